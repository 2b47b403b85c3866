/*
 * A brick block that bounces when struck and either breaks into debris or releases a coin. spawn
 * must come first: it runs init for size, collider, components, timelines and sounds, then places
 * the brick, applies the hidden flag and builds both bounce paths from that position. onCollision
 * breaks a visible brick for a powered-up collidee; otherwise it bounces the brick and installs a
 * BrickListener. That listener clears hasCoin, which the coin branch reads and reset restores.
 */
package com.evterix.entity;

import com.game.ScreenMetrics;
import com.evterix.behavior.AnimationPlayer;
import com.evterix.behavior.AttackController;
import com.evterix.behavior.Collider;
import com.evterix.behavior.Invulnerability;
import com.evterix.b.animation.MoveAnimation;
import com.evterix.framework.actor.Actor;
import com.evterix.framework.actor.ActorRegistry;
import com.evterix.framework.actor.ActorState;
import com.evterix.framework.actor.SolidActor;
import com.evterix.framework.actor.Vector2;
import com.evterix.framework.pool.FixedSizeArray;
import com.evterix.framework.audio.Sound;
import com.evterix.framework.sprite.Frame;
import com.evterix.framework.sprite.TileCache;
import com.evterix.framework.sprite.Timeline;
import com.evterix.mariocat.R;

public class BrickEntity extends SolidActor {

	private Sound coinSound, bumpSound, breakSound;

	private TileCache sprite;

	/**
	 * The two bounce halves, 0.1 s each, share the offset point built in updateBounce.
	 */
	private MoveAnimation upBounce = new MoveAnimation(0.1F);

	private MoveAnimation downBounce = new MoveAnimation(0.1F);

	private Vector2 offset = new Vector2();

	boolean hasCoin = true;

	/**
	 * Indexed together with impulseY: debris piece i starts with velocity (impulseX[i],
	 * impulseY[i]), and both arrays hold four entries to match the break loop.
	 */
	private float[] impulseX = { -ScreenMetrics.toUnits(100),
			-ScreenMetrics.toUnits(100), ScreenMetrics.toUnits(100),
			ScreenMetrics.toUnits(120) };

	private float[] impulseY = { -ScreenMetrics.toUnits(500),
			-ScreenMetrics.toUnits(600), -ScreenMetrics.toUnits(600),
			-ScreenMetrics.toUnits(500) };

	public BrickEntity() {
		super(101);
	}

	private void buildAnimations(AnimationPlayer controller) {
		Timeline idle = new Timeline(ActorState.IDLE.ordinal(), 4);

		idle.addFrame(new Frame(sprite.getEntry(R.drawable.mapsheet), 1, 0, 16,
				16, 3, 0.8F));
		idle.addFrame(new Frame(sprite.getEntry(R.drawable.mapsheet), 1, 1, 16,
				16, 3, 0.15F));
		idle.addFrame(new Frame(sprite.getEntry(R.drawable.mapsheet), 1, 2, 16,
				16, 3, 0.15F));
		idle.addFrame(new Frame(sprite.getEntry(R.drawable.mapsheet), 1, 3, 16,
				16, 3, 0.15F));

		idle.setWrapping(true);

		Timeline hide = new Timeline(ActorState.HIDE.ordinal(), 1);
		// Built from width and height, so init has to set those fields before it calls
		// buildAnimations.
		hide.addFrame(new Frame(true, 0, 0, (int) width, (int) height, 0.4f));
		hide.setWrapping(true);

		Timeline lose = new Timeline(ActorState.LOSE_COIN.ordinal(), 1);
		lose.addFrame(new Frame(sprite.getEntry(R.drawable.mapsheet), 0, 4, 16,
				16, 3, 0.4F));

		controller.addTimeline(idle);
		controller.addTimeline(hide);
		controller.addTimeline(lose);
	}

	private void init() {
		// These locals shadow the fields and are copied into width and height before the collider
		// and the hide timeline read them.
		int height = (int) ScreenMetrics.toUnits(48);
		int width = (int) ScreenMetrics.toUnits(48);
		this.height = height;
		this.width = width;
		sprite = game.tileCache;

		FixedSizeArray overlapList = new FixedSizeArray(1);
		Collider collider = new Collider(0, 0, width, height);
		collider.setLayer(7);
		overlapList.add(collider);
		setOverlapList(overlapList);

		ActorRegistry registry = game.registry;
		AnimationPlayer controller = (AnimationPlayer) registry
				.obtainComponent(AnimationPlayer.class);
		buildAnimations(controller);

		AttackController attackController = (AttackController) registry
				.obtainComponent(AttackController.class);
		Invulnerability invulnerability = (Invulnerability) registry
				.obtainComponent(Invulnerability.class);
		invulnerability.setCooldown(0.2F);

		add(controller);
		add(invulnerability);
		add(attackController);

		commitUpdates();
		setState(ActorState.IDLE);
		className = "Brick";

		// Without a sound system the three sounds stay null; every play call below is guarded by
		// the same check.
		if (game.sounds != null) {
			coinSound = game.sounds.load(R.raw.coin);
			bumpSound = game.sounds.load(R.raw.bump);
			breakSound = game.sounds.load(R.raw.breakblock);
		}
	}

	private void updateBounce() {
		Vector2 position = getPosition();
		offset.copy(position);
		// The bounce point sits half a height away from the rest point along negative y. With
		// height 48 it is 24 units away, so each 0.1 s half moves at 240 units per second.
		offset.add(0, -height / 2);
		upBounce.setPath(position, offset);
		downBounce.setPath(offset, position);
	}

	@Override
	public void reset() {
		super.reset();
		hasCoin = true;
	}

	public void spawn(int x, int y, boolean hidden) {
		init();
		getPosition().set(x, y);
		// Applied after init, so a hidden brick ends in HIDE instead of the IDLE state init set.
		setHidden(hidden);
		updateBounce();
	}

	@Override
	public void onCollision(int id, Actor collidee) {
		super.onCollision(id, collidee);
		switch (id) {
		case 7:
			// A hidden brick never breaks here; it takes the other branch, which reveals
			// it.
			if (collidee.poweredUp && !hidden) {
				game.level.getStats().bricksBroken++;
				visible = false;
				die();
				// A piece is skipped when the registry returns none, so fewer than four pieces can
				// appear.
				for (int i = 0; i < 4; i++) {
					PlatformEntity debris = (PlatformEntity) game.registry.obtainActor(PlatformEntity.class);
					if (debris != null) {
						debris.spawn(getCenterX(), getCenterY());
						debris.getVelocity().set(impulseX[i], impulseY[i]);
						game.ground.add(debris);
					}
				}

				if (game.sounds != null) {
					game.sounds.play(breakSound, false, 1);
					game.sounds.play(coinSound, false, 1);
				}
			}
			else {
				// Only the first bump yields a coin, while hasCoin is still true. Every bump
				// bounces.
				setState(ActorState.LOSE_COIN);
				AttackController attackController = (AttackController) findByClass(AttackController.class);
				// Up then down, triggered in that order on the same controller.
				attackController.trigger(upBounce);
				attackController.trigger(downBounce);

				if (hasCoin) {
					if (game.sounds != null) {
						game.sounds.play(coinSound, false, 1);
						game.sounds.play(bumpSound, false, 1);
					}

					CoinEntity coin = (CoinEntity) game.registry.obtainActor(CoinEntity.class);
					if (coin != null) {
						coin.setUp((int) getPosition().x,(int) (getPosition().y - height));
						game.ground.add(coin);
						coin.activateCoin();
					}

				}
				else {
					if (game.sounds != null) {
						game.sounds.play(bumpSound, false, 1);
					}
				}
				// Installed after this bump's coin check, so hasCoin turns false only once a hit
				// reaches the listener; later bumps play only the bump sound.
				attackController.setListener(new BrickListener(this));
				setHidden(false);
			}
			break;
		}
	}

	@Override
	public void setHidden(boolean value) {
		super.setHidden(value);
		// Hidden bricks let actors pass through and use collision mode 2. Revealing restores mode
		// 0 but leaves the current state unchanged.
		if (value) {
			setState(ActorState.HIDE);
			passThrough = true;
			collisionMode = 2;
		}
		else {
			passThrough = false;
			collisionMode = 0;
		}
	}
}
