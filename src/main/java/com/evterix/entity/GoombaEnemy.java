/*
 * Enemy that differs from BaseEnemy only in its sprite column and its colliders. It keeps the
 * full-size collision box on layer 2 and has no overlap box. onCollision only forwards to
 * BaseEnemy, so the stomp, the flattening and the removal work unchanged.
 */
package com.evterix.entity;

import com.evterix.behavior.AnimationPlayer;
import com.evterix.behavior.Collider;
import com.evterix.behavior.ContactTracker;
import com.evterix.framework.actor.Actor;
import com.evterix.framework.actor.ActorState;
import com.evterix.framework.pool.FixedSizeArray;
import com.evterix.framework.sprite.Frame;
import com.evterix.framework.sprite.Timeline;
import com.evterix.mariocat.R;

public class GoombaEnemy extends BaseEnemy {

	@Override
	public void onCollision(int index, Actor other) {
		super.onCollision(index, other);
	}
	
	@Override
	protected void setupAnimations(AnimationPlayer player) {
		// These frames differ from BaseEnemy's only in the first grid argument, 3 instead of 2.
		Timeline t = new Timeline(ActorState.IDLE.ordinal(), 1);
		Frame f = new Frame(graphics.getEntry(R.drawable.sprite_monster), 3, 0, 5, 4, 3, 0.1f);
		t.addFrame(f);
		player.addTimeline(t);

		t = new Timeline(ActorState.MOVE.ordinal(), 2);
		f = new Frame(graphics.getEntry(R.drawable.sprite_monster), 3, 0, 5, 4, 3, 0.2f);
		t.addFrame(f);
		f = new Frame(graphics.getEntry(R.drawable.sprite_monster), 3, 1, 5, 4, 3, 0.2f);
		t.addFrame(f);
		t.setWrapping(true);
		player.addTimeline(t);
	}

	/**
	 * With no overlap list, BaseEnemy's top-third layer-8 box is absent; null goes to both the
	 * tracker and the actor.
	 */
	@Override
	protected void setupBounds(ContactTracker tracker) {
		FixedSizeArray<Collider> collisionList = new FixedSizeArray<Collider>(1);
		Collider bounds = new Collider(0, 0, width, height, 2);
		collisionList.add(bounds);
		tracker.setContacts(collisionList, null);
		
		setCollisionList(collisionList);
		setOverlapList(null);
	}

}
