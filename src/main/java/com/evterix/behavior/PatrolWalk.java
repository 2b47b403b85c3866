/*
 * Sets the horizontal velocity of a patrolling actor in the movement phase, then moves it through
 * Momentum.move. The speed is chosen once, on the first update, and reused whenever the horizontal
 * velocity is found at zero. When both patrol bounds are set, they force the direction at each
 * end. reset clears the bounds and the chosen speed.
 */
package com.evterix.behavior;

import com.game.ScreenMetrics;
import com.evterix.framework.actor.Actor;
import com.evterix.framework.actor.GameObject;
import com.evterix.framework.actor.Recyclable;
import com.evterix.framework.actor.UpdatePhase;
import com.evterix.framework.actor.Vector2;

/**
 * Component that walks an actor left or right, turning at optional patrol bounds.
 * The vertical velocity is kept, so gravity still pulls a walking actor down.
 */
public class PatrolWalk extends Recyclable
{
	/** Walking speed in pixels per second (scaled to units) when the actor has none */
	private static final int DEFAULT_SPEED = 60;
	/** true walks right, false walks left */
	private boolean reversed;
	private int leftBound;
	private int rightBound;
	private boolean hasLeftBound;
	private boolean hasRightBound;
	/** Set on the first update, when the walking speed is chosen */
	private boolean started;
	private float speed;
	/** Frame displacement */
	private Vector2 step;

	public PatrolWalk() {
		super();
		step = new Vector2();
		setPhase(UpdatePhase.MOVEMENT.ordinal());
		reset();
	}

	@Override
	public void reset() {
		reversed = false;
		leftBound = 0;
		rightBound = 0;
		hasLeftBound = false;
		hasRightBound = false;
		started = false;
		speed = 0.0f;
		step.setZero();
	}

	public void setReversed(boolean reversed) {
		this.reversed = reversed;
	}

	public void setLeftBound(int x) {
		leftBound = x;
		hasLeftBound = true;
	}

	public void setRightBound(int x) {
		rightBound = x;
		hasRightBound = true;
	}

	@Override
	public void update(float deltaTime, GameObject parentObject) {
		Actor actor = (Actor)parentObject;
		if (actor.dying) return;
		Vector2 vel = actor.getVelocity();
		Vector2 position = actor.getPosition();

		if (actor.invulnerable) {
			// A stomped enemy stops walking but still falls.
			vel.x = 0.0f;
		} else {
			// A zero velocity after start, such as one left by the invulnerable branch, restarts
			// walking in the direction given by reversed, not in the last direction walked.
			if (!started || vel.x == 0.0f) {
				if (!started) {
					// A preset speed (MushroomEnemy sets 150) is kept, otherwise the default.
					speed = vel.x != 0.0f ? Math.abs(vel.x) : ScreenMetrics.toUnits(DEFAULT_SPEED);
					started = true;
				}
				vel.x = reversed ? speed : -speed;
			}
			// The bounds are given in either order: Platform passes its far end as the left one.
			if (hasLeftBound && hasRightBound) {
				// With only one bound set the actor never turns. Example: bounds 300 and 100 give
				// min 100 and max 300; at x 98 the velocity becomes positive, at 302 negative.
				int min = Math.min(leftBound, rightBound);
				int max = Math.max(leftBound, rightBound);
				if (position.x <= min) {
					vel.x = Math.abs(vel.x);
				} else if (position.x >= max) {
					vel.x = -Math.abs(vel.x);
				}
			}
		}

		Momentum.move(actor, step, deltaTime);
	}
}
