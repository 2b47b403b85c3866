/*
 * Mushroom actor that QuestionBrickListener creates above a brick. spawn takes animation, reflect,
 * gravity, contact tracker and patrol walk components from the registry. It gives the actor a
 * single 32 by 32 overlap box on layer 3 and no collision list, then sets a horizontal velocity of
 * 150. Every collision reported to onCollision makes it die at once and adds one to the level's
 * mushroom count.
 */
package com.evterix.entity;

import com.evterix.behavior.AnimationPlayer;
import com.evterix.behavior.Collider;
import com.evterix.behavior.ContactTracker;
import com.evterix.behavior.Gravity2;
import com.evterix.behavior.PatrolWalk;
import com.evterix.behavior.Reflect;
import com.evterix.framework.actor.Actor;
import com.evterix.framework.actor.ActorRegistry;
import com.evterix.framework.actor.ActorState;
import com.evterix.framework.actor.Team;
import com.evterix.framework.pool.FixedSizeArray;
import com.evterix.framework.sprite.Frame;
import com.evterix.framework.sprite.TileCache;
import com.evterix.framework.sprite.Timeline;
import com.evterix.mariocat.R;

public class MushroomEnemy extends Actor {
	/**
	 * Assigned at the start of spawn, before setupAnimations reads it.
	 */
	private TileCache graphics;

	private void setupAnimations(final AnimationPlayer player) {

		Timeline t = new Timeline(ActorState.IDLE.ordinal(), 1);
		// Idle and move both show the same single mushroom frame.
		Frame f = new Frame(graphics.getEntry(R.drawable.mushroom), 1f);
		t.addFrame(f);

		Timeline t2 = new Timeline(ActorState.MOVE.ordinal(), 1);
		Frame f2 = new Frame(graphics.getEntry(R.drawable.mushroom), 1f);
		t2.addFrame(f2);

		player.addTimeline(t);
		player.addTimeline(t2);
	}

	/**
	 * graphics must be set before setupAnimations reads it. Size is set only after commitUpdates.
	 */
	public void spawn(final int xIn, final int yIn) {

		graphics = game.tileCache;

		ActorRegistry registry = game.registry;

		AnimationPlayer player = (AnimationPlayer) registry.obtainComponent(AnimationPlayer.class);
		setupAnimations(player);
		add(player);

		Reflect reflect = (Reflect) registry.obtainComponent(Reflect.class);

		ContactTracker tracker = (ContactTracker) registry.obtainComponent(ContactTracker.class);
		FixedSizeArray<Collider> overlapList = new FixedSizeArray<Collider>(1);
		// Raw 32 units, not scaled by ScreenMetrics, matching the width and height assigned after
		// commitUpdates.
		Collider bounds = new Collider(0, 0, 32, 32, 3);
		overlapList.add(bounds);
		tracker.setContacts(null, overlapList);

		setCollisionList(null);
		setOverlapList(overlapList);

		add(reflect);
		Gravity2 gravity = (Gravity2) registry.obtainComponent(Gravity2.class);

		add(gravity);
		add(tracker);

		PatrolWalk walk = (PatrolWalk) registry.obtainComponent(PatrolWalk.class);
		// setReversed reads walkDirection, not the velocity set on the next line.
		walk.setReversed(walkDirection.x >= 0);
		getVelocity().set(150, 0);


		add(walk);

		commitUpdates();

		height = 32;
		width = 32;

		getPosition().set(xIn, yIn);

		team = Team.ENEMY;

		// Starts in IDLE even though a MOVE timeline exists.
		setState(ActorState.IDLE);
	}

	@Override
	public void onCollision(int index, Actor other) {
		super.onCollision(index, other);
		// Reacts to any collider index: it lowers priority and sets invulnerable before die, and
		// counts the mushroom after.
		priority--;
		invulnerable = true;
		die();
		game.level.getStats().mushrooms++;
	}
}
