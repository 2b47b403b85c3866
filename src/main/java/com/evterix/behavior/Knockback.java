/*
 * Bounces the hero after a stomp. startEffect records a pending bounce for side 8 only. The next
 * update in the post-physics phase then replaces the vertical velocity with an upward speed,
 * overriding the gravity just added.
 */
package com.evterix.behavior;

import com.game.ScreenMetrics;
import com.evterix.framework.actor.Actor;
import com.evterix.framework.actor.GameObject;
import com.evterix.framework.actor.Recyclable;
import com.evterix.framework.actor.UpdatePhase;

/**
 * Component that bounces the hero up after it lands on an enemy's top.
 * The bounce is applied on the next update, after gravity and before the hero moves.
 */
public class Knockback extends Recyclable
{
	/** The stomp side of the hero's lower band landing on an enemy's top band */
	private static final int SIDE_TOP = 8;
	/** Upward speed of the bounce in pixels per second (scaled to units) */
	private static final int BOUNCE_SPEED = 400;
	/** Set by startEffect, cleared when the bounce is applied */
	private boolean pending;

	public Knockback() {
		super();
		// After Gravity2 (PHYSICS) and before PlayerControl (MOVEMENT).
		setPhase(UpdatePhase.POST_PHYSICS.ordinal());
	}

	@Override
	public void reset() {
		pending = false;
	}

	/**
	 * Called for every stomp side; only side 8 bounces.
	 */
	public void startEffect(int side) {
		if (side == SIDE_TOP) {
			pending = true;
		}
	}

	@Override
	public void update(float deltaTime, GameObject parentObject) {
		if (!pending) return;
		// The pending flag is cleared before the dying check, so a bounce queued for a dying hero
		// is dropped rather than kept.
		pending = false;
		Actor actor = (Actor)parentObject;
		if (actor.dying) return;
		actor.getVelocity().y = -ScreenMetrics.toUnits(BOUNCE_SPEED);
	}
}
