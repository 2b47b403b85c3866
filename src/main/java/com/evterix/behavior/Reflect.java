/*
 * Reverses the horizontal velocity on a wall hit and keeps the speed: 60 becomes -60.
 */
package com.evterix.behavior;

import com.evterix.framework.actor.Vector2;

/**
 * Terrain collision that turns the actor around when it hits a wall.
 */
public class Reflect extends TerrainCollision
{
	@Override
	protected float bounceX(Vector2 curVelocity) {
		return -curVelocity.x;
	}
}
