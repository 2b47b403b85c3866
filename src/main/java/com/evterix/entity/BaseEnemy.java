/*
 * Builds a walking enemy and handles its stomp. spawn sets the size, the position and an optional
 * leftward direction. It then calls initEnemy, which takes pooled components from the registry,
 * attaches them, commits them and enters MOVE. initEnemy calls the overridable setupBounds and
 * setupAnimations, so subclasses change only the shape and the sprites. On the first collision
 * while onFloor is false, onCollision flattens the enemy, counts a stomp, and triggers stompDelay
 * on the AttackController with a BaseEnemyRemovalListener. That listener kills the enemy once its
 * priority has dropped to zero or below.
 */
package com.evterix.entity;

import com.game.ScreenMetrics;
import com.evterix.b.animation.VisibilityAnimation;
import com.evterix.behavior.AnimationPlayer;
import com.evterix.behavior.AttackController;
import com.evterix.behavior.Collider;
import com.evterix.behavior.ContactTracker;
import com.evterix.behavior.Gravity2;
import com.evterix.behavior.PatrolWalk;
import com.evterix.behavior.Reflect;
import com.evterix.framework.actor.Actor;
import com.evterix.framework.actor.ActorRegistry;
import com.evterix.framework.actor.ActorState;
import com.evterix.framework.actor.Team;
import com.evterix.framework.actor.Vector2;
import com.evterix.framework.audio.SoundPlayer;
import com.evterix.framework.pool.FixedSizeArray;
import com.evterix.framework.sprite.Frame;
import com.evterix.framework.sprite.TileCache;
import com.evterix.framework.sprite.Timeline;
import com.evterix.framework.audio.Sound;
import com.evterix.mariocat.R;

public class BaseEnemy extends Actor {

	/**
	 * Protected so that subclass setupAnimations can read it; initEnemy assigns it before calling
	 * setupAnimations.
	 */
	protected TileCache graphics;
	private Sound stompSound;

	/**
	 * Triggered on the AttackController at the moment of the stomp, together with the removal
	 * listener.
	 */
	private VisibilityAnimation stompDelay;

	private void initEnemy() {

		float s = ScreenMetrics.unitScale;

		// Size must be set before setupBounds, because the colliders copy width and height; a
		// unitScale of 2 gives an 80 by 80 box.
		width = 40 * s;
		height = 40 * s;

		team = Team.ENEMY;

		ActorRegistry registry = game.registry;

		graphics = game.tileCache;

		Reflect reflect = (Reflect) registry.obtainComponent(Reflect.class);

		ContactTracker tracker = (ContactTracker) registry.obtainComponent(ContactTracker.class);

		// Runs after width and height are assigned, so the colliders match the scaled size.
		setupBounds(tracker);

		AnimationPlayer player = (AnimationPlayer) registry.obtainComponent(AnimationPlayer.class);
		// Reads graphics, which is assigned a few lines above.
		setupAnimations(player);

		Gravity2 gravity = (Gravity2) registry.obtainComponent(Gravity2.class);
		add(gravity);

		PatrolWalk walk = (PatrolWalk) registry.obtainComponent(PatrolWalk.class);
		// Direction comes from walkDirection.x: non-negative means reversed, and spawn sets it to
		// -1 when moving left.
		walk.setReversed(walkDirection.x >= 0);
		add(walk);
		
		AttackController controller = (AttackController) registry.obtainComponent(AttackController.class);
		add(controller);

		add(player);
		add(reflect);
		add(tracker);

		// Called once, after every component has been added and before the state is set.
		commitUpdates();
		
		setState(ActorState.MOVE);
		
		stompDelay = new VisibilityAnimation(0.5f);
		
		// Without a sound player, stompSound stays null and onCollision plays nothing.
		if (game.sounds != null) {
			stompSound = game.sounds.load(R.raw.stomp);
		}
		
	}
	
	@Override
	public void reset() {
		super.reset();
		// initEnemy loads the sound again on the next spawn.
		stompSound = null;
	}

	public void spawn(int x, int y, boolean movingLeft) {
		
		float s = ScreenMetrics.unitScale;

		width = 40 * s;
		height = 40 * s;

		getPosition().set(x, y);

		// walkDirection is replaced only for a leftward spawn; otherwise initEnemy reads whatever
		// value it already holds.
		if (movingLeft) {
			walkDirection = new Vector2(-1f, 0f);
		}
		initEnemy();
	}

	@Override
	public void onCollision(int index, Actor other) {
		super.onCollision(index, other);
		// onCollision sets onFloor to true below, so a later collision skips this block while
		// onFloor stays true.
		if (!onFloor) {
			if (stompSound != null) {
				SoundPlayer player = game.sounds;
				if (player != null) {
					player.play(stompSound, false, 1);
				}
			}

			onFloor = true;
			// BaseEnemyRemovalListener calls die only when priority is zero or below.
			priority--;
			invulnerable = true;
			// flatten the stomped enemy onto its base
			getPosition().y = getPosition().y + height - ScreenMetrics.toUnits(10);
			game.level.getStats().stomps++;
			height = ScreenMetrics.toUnits(10);
			// Relies on the AttackController that initEnemy added.
			AttackController controller = (AttackController) findByClass(AttackController.class); 
			controller.trigger(stompDelay);
			controller.setListener(new BaseEnemyRemovalListener(this));
		}
	}

	/**
	 * Idle is one frame; move is two frames that loop.
	 */
	protected void setupAnimations(AnimationPlayer player) {

		Timeline t = new Timeline(ActorState.IDLE.ordinal(), 1);
		Frame f = new Frame(graphics.getEntry(R.drawable.sprite_monster), 2, 0, 5, 4, 3, 0.1f);
		t.addFrame(f);
		player.addTimeline(t);

		t = new Timeline(ActorState.MOVE.ordinal(), 2);
		f = new Frame(graphics.getEntry(R.drawable.sprite_monster), 2, 0, 5, 4, 3, 0.2f);
		t.addFrame(f);
		f = new Frame(graphics.getEntry(R.drawable.sprite_monster), 2, 1, 5, 4, 3, 0.2f);
		t.addFrame(f);
		t.setWrapping(true);
		player.addTimeline(t);
	}

	/**
	 * The collision box covers the whole enemy on layer 2; the overlap box covers only the top
	 * third on layer 8, for example 13.3 of a 40-unit height. The tracker and the actor receive
	 * the same lists.
	 */
	protected void setupBounds(ContactTracker tracker) {
		FixedSizeArray<Collider> collisionList = new FixedSizeArray<Collider>(1);
		Collider bounds = new Collider(0, 0, width, height, 2);
		collisionList.add(bounds);

		FixedSizeArray<Collider> overlapList = new FixedSizeArray<Collider>(1);
		bounds = new Collider(0, 0, width, height / 3f, 8);
		overlapList.add(bounds);
		tracker.setContacts(collisionList, overlapList);

		setCollisionList(collisionList);
		setOverlapList(overlapList);
	}
}
