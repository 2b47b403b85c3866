/*
 * Solid brick that bounces and pays out when hit from below. place runs initBrick, then sets the
 * position and builds the bounce paths from it. initBrick adds a thin layer-7 overlap strip along
 * the bottom, an animation player, an attack controller and an invulnerability component with a
 * 0.2 cooldown. On a layer-7 collision the brick switches to LOSE_COIN, triggers the upward then
 * the downward spring and plays the coin or the bump sound. It then installs a
 * QuestionBrickListener, which reads and clears spawnMushroom and spawnCoin; reset restores their
 * defaults.
 */
package com.evterix.entity;

import com.game.ScreenMetrics;
import com.evterix.b.animation.MoveAnimation;
import com.evterix.behavior.AnimationPlayer;
import com.evterix.behavior.AttackController;
import com.evterix.behavior.Collider;
import com.evterix.behavior.Invulnerability;
import com.evterix.framework.actor.Actor;
import com.evterix.framework.actor.ActorRegistry;
import com.evterix.framework.actor.ActorState;
import com.evterix.framework.actor.SolidActor;
import com.evterix.framework.actor.Vector2;
import com.evterix.framework.audio.Sound;
import com.evterix.framework.audio.SoundPlayer;
import com.evterix.framework.pool.FixedSizeArray;
import com.evterix.framework.sprite.Frame;
import com.evterix.framework.sprite.TileCache;
import com.evterix.framework.sprite.Timeline;
import com.evterix.mariocat.R;

public class QuestionBrick extends SolidActor {

	private TileCache graphics;
	/**
	 * Both paths are set in updateBounce, from the rest position to tempPos and back.
	 */
	private MoveAnimation upwardSpring = new MoveAnimation(0.1f);
	private MoveAnimation downwardSpring = new MoveAnimation(0.1f);
	/**
	 * Apex of the bounce, half the brick height above the rest position; both springs use it.
	 */
	private Vector2 tempPos = new Vector2();
	private Sound coinSound;

	private Sound bumpSound;

	Sound mushroomSound;
	/**
	 * The listener checks this before spawnCoin, so a brick with both flags set gives the mushroom
	 * on one hit and the coin on a later one.
	 */
	public boolean spawnMushroom = false;
	boolean spawnCoin = true;

	public QuestionBrick() {
		// Slot 102.
		super(102);
	}

	private void setupAnimations(AnimationPlayer player) {

		// Idle loops through four frames at 0.5 each.
		Timeline t = new Timeline(ActorState.IDLE.ordinal(), 4);
		Frame f = new Frame(graphics.getEntry(R.drawable.question_brick_new), 0, 0, 1, 4, 3, 0.5f);
		t.addFrame(f);
		f = new Frame(graphics.getEntry(R.drawable.question_brick_new), 0, 1, 1, 4, 3, 0.5f);
		t.addFrame(f);
		f = new Frame(graphics.getEntry(R.drawable.question_brick_new), 0, 2, 1, 4, 3, 0.5f);
		t.addFrame(f);
		f = new Frame(graphics.getEntry(R.drawable.question_brick_new), 0, 3, 1, 4, 3, 0.5f);
		t.addFrame(f);

		t.setWrapping(true);

		Timeline t2 = new Timeline(ActorState.LOSE_COIN.ordinal(), 1);
		Frame f2 = new Frame(graphics.getEntry(R.drawable.tilemap1), 4, 2, 11, 12, 3, 0.4f);
		t2.addFrame(f2);

		player.addTimeline(t);
		player.addTimeline(t2);
	}

	/**
	 * Colliders use the locals h and w, because height and width are assigned only after
	 * commitUpdates.
	 */
	private void initBrick() {

		int h = (int) ScreenMetrics.toUnits(48);
		int w = (int) ScreenMetrics.toUnits(48);

		graphics = game.tileCache;

		ActorRegistry registry = game.registry;

		FixedSizeArray<Collider> overlapList = new FixedSizeArray<Collider>(1);
		// thin strip along the bottom edge of the brick
		Collider bottomStrip = new Collider(0, h - ScreenMetrics.toUnits(5), w, ScreenMetrics.toUnits(5));
		bottomStrip.setLayer(7);
		overlapList.add(bottomStrip);
		setOverlapList(overlapList);

		AnimationPlayer player = (AnimationPlayer) registry.obtainComponent(AnimationPlayer.class);
		setupAnimations(player);
		AttackController attack = (AttackController) registry.obtainComponent(AttackController.class);
		Invulnerability invulner = (Invulnerability) registry.obtainComponent(Invulnerability.class);
		invulner.setCooldown(0.2f);
		add(attack);
		add(invulner);
		add(player);
		commitUpdates();

		height = h;
		width = w;
		setState(ActorState.IDLE);
		className = "QuestionBrick";
		// With no sound player, the three sounds stay null.
		if (game.sounds != null) {
			coinSound = game.sounds.load(R.raw.brockcoin);
			bumpSound = game.sounds.load(R.raw.bump);
			mushroomSound = game.sounds.load(R.raw.mushroom_come_out);
		}
	}

	private void updateBounce() {
		Vector2 pos = getPosition();
		tempPos.copy(pos);
		// Needs height, so it depends on initBrick having run; a height of 48 puts the apex 24
		// above.
		tempPos.add(0, -height / 2f);
		upwardSpring.setPath(pos, tempPos);
		downwardSpring.setPath(tempPos, pos);
	}

	@Override
	public void reset() {
		super.reset();
		spawnMushroom = false;
		spawnCoin = true;
		coinSound = null;
		bumpSound = null;
		mushroomSound = null;
	}

	/**
	 * The order matters: initBrick sets height, and the position must be in place before
	 * updateBounce reads it.
	 */
	public void place(int x, int y) {
		initBrick();
		getPosition().set(x, y);
		updateBounce();
	}

	@Override
	public void onCollision(int index, Actor other) {
		super.onCollision(index, other);
		switch (index) {
		// Only the layer-7 bottom strip triggers a bounce; other indices are ignored.
		case 7:
			setState(ActorState.LOSE_COIN);
			AttackController controller = (AttackController) findByClass(AttackController.class);
			// Stays true during the bounce; QuestionBrickListener sets it back to false.
			onFloor = true;
			controller.trigger(upwardSpring);
			controller.trigger(downwardSpring);
			if (game.sounds != null) {
				SoundPlayer player = game.sounds;
				// Plays the coin sound while a coin is still owed and the bump sound once it is
				// paid out.
				if (spawnCoin) {
					player.play(coinSound, false, 1);
				} else {
					player.play(bumpSound, false, 1);
				}
			}
			// A fresh listener is installed on every hit.
			controller.setListener(new QuestionBrickListener(this));
			setHidden(false);
			break;
		default:
			break;
		}
	}
}
