package com.game;

import com.evterix.behavior.Constraint;

import java.util.Comparator;

/**
 * Orders collision pairs by the x position of their shape's left edge; null pairs sort last.
 */
public final class CollisionTimeComparator implements Comparator {

	/**
	 * shared scratch constraint, filled in for each pair before measuring
	 */
	private static Constraint sharedInfo = new Constraint();
	
	/**
	 * Compares the x position of the shape's left edge of both pairs.
	 */
	public int compareCollisionTime(CollisionPair a, CollisionPair b)
	{
		// Null pairs sort after all non-null pairs.
		if(a==null && b!=null) return 1;
		else if(a!=null && b==null) return -1;
		else if(a==null) return 0;
		
		// One static scratch object: a's edge must be read into dist before the object is refilled
		// for b.
		sharedInfo.flipHorizontal = a.sprite.getVelocity().x<0;
		sharedInfo.flipVertical = a.sprite.getVelocity().y<0;
		sharedInfo.mirrorWidth = a.sprite.width;
		sharedInfo.mirrorHeight = a.sprite.height;
		
		float dist = a.sprite.getPosition().x + a.shape.leftFor(sharedInfo); 
		sharedInfo.flipHorizontal = b.sprite.getVelocity().x<0;
		sharedInfo.flipVertical = b.sprite.getVelocity().y<0;
		sharedInfo.mirrorWidth = b.sprite.width;
		sharedInfo.mirrorHeight = b.sprite.height;
		
		dist -= b.sprite.getPosition().x + b.shape.leftFor(sharedInfo); 

		// An edge of 120 for a and 90 for b gives dist 30, so a sorts after b.
		if(dist<0) return -1;
		else if(dist>0) return 1;
		else return 0;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareCollisionTime((CollisionPair)o1, (CollisionPair)o2);
	}
}
