/*
 * Adds a downward acceleration to the owner's velocity during the physics phase and caps the fall
 * speed. Moving the position is left to a movement component that runs later. The multiplier set
 * by applyGravity lasts until reset puts it back to 1.
 */
package com.evterix.behavior;

import com.game.ScreenMetrics;
import com.evterix.framework.actor.Actor;
import com.evterix.framework.actor.GameObject;
import com.evterix.framework.actor.Recyclable;
import com.evterix.framework.actor.UpdatePhase;
import com.evterix.framework.actor.Vector2;

/**
 * Component that accelerates an actor downward, up to a maximum fall speed.
 * It only changes the velocity; a movement component moves the position.
 */
public class Gravity2 extends Recyclable
{
	/** Downward acceleration in pixels per second squared (scaled to units) */
	private static final int GRAVITY = 1500;
	/** Maximum fall speed in pixels per second (scaled to units) */
	private static final int MAX_FALL_SPEED = 900;
	/** Multiplier of the acceleration, 1 by default */
	private float scale = 1.0f;

	public Gravity2() {
		super();
		setPhase(UpdatePhase.PHYSICS.ordinal());
	}

	@Override
	public void reset() {
		scale = 1.0f;
	}

	/**
	 * Sets the multiplier of the acceleration: 1.4 makes the actor fall faster.
	 */
	public void applyGravity(float scale) {
		this.scale = scale;
	}

	@Override
	public void update(float deltaTime, GameObject parentObject) {
		Actor actor = (Actor)parentObject;
		if (actor.dying) return;
		Vector2 vel = actor.getVelocity();
		// The units are read here, not in static fields, so a later ScreenMetrics.measure counts.
		float maxFall = ScreenMetrics.toUnits(MAX_FALL_SPEED);
		// y grows downward here, so a positive change means falling; at scale 1.4 the frame's gain
		// is 1.4 times the base.
		vel.y += ScreenMetrics.toUnits(GRAVITY) * scale * deltaTime;
		// Only downward speed is capped, so a jump's upward speed is not limited here.
		if (vel.y > maxFall) {
			vel.y = maxFall;
		}
	}
}
