/*
 * Pooled record linking an actor to its bounding shape and two shape lists for one detection pass;
 * reset clears every reference so a released pair holds no actor.
 */
package com.game;

import com.evterix.behavior.Shape;
import com.evterix.framework.actor.Actor;
import com.evterix.framework.pool.AllocationTracker;
import com.evterix.framework.pool.FixedSizeArray;

/**
 * Keeps two collision lists for an {@link Actor}.
 *
 */
class CollisionPair extends AllocationTracker
{
	final CollisionDetector owner;
	public Actor sprite;
	public Shape shape;
	public FixedSizeArray listA,listB;
	
	CollisionPair(CollisionDetector owner)
	{
		this.owner = owner;
	}

	public void reset() {
		sprite = null;
		shape = null;
		listA = null;
		listB = null;
	}
}
