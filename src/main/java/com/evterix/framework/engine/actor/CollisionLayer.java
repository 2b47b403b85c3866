/*
 * Named layers compared by ordinal: NONE is 0 and COIN is 1.
 */
package com.evterix.framework.engine.actor;

/**
 * An actor's collisionLayer ordinal. Actors start at 0, so COIN is not the first.
 */
public enum CollisionLayer {
	NONE,
	COIN
}
