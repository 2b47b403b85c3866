/*
 * Drives a hopping actor in the movement phase. It counts time spent resting on the ground and
 * launches a hop once that rest reaches one second. It applies its own gravity every frame, then
 * moves the actor through Momentum.move and sets IDLE or MOVE.
 */
package com.evterix.behavior;

import com.game.ScreenMetrics;
import com.evterix.framework.actor.Actor;
import com.evterix.framework.actor.ActorState;
import com.evterix.framework.actor.GameObject;
import com.evterix.framework.actor.Recyclable;
import com.evterix.framework.actor.UpdatePhase;
import com.evterix.framework.actor.Vector2;

/**
 * Component that makes an actor hop: after resting a second on the ground it
 * jumps up, falls back under its own gravity, and moves by its velocity.
 */
public class Hopper extends Recyclable
{
	/** Rest on the ground before a hop, in seconds */
	private static final float REST_TIME = 1.0f;
	/** Upward speed of a hop in pixels per second (scaled to units) */
	private static final int HOP_SPEED = 500;
	/** Downward acceleration in pixels per second squared (scaled to units) */
	private static final int GRAVITY = 1200;
	/** Time rested since landing */
	private float restTimer;
	/** Frame displacement */
	private Vector2 step;

	public Hopper() {
		super();
		step = new Vector2();
		setPhase(UpdatePhase.MOVEMENT.ordinal());
		reset();
	}

	@Override
	public void reset() {
		restTimer = 0.0f;
		step.setZero();
	}

	@Override
	public void update(float deltaTime, GameObject parentObject) {
		Actor actor = (Actor)parentObject;
		if (actor.dying) return;
		Vector2 vel = actor.getVelocity();

		// TerrainCollision marks each landing (landedRecently stays true a moment after it). The tile
		// probe only meets the ground once the actor has sunk into it, so vel.y is zero only on
		// some resting frames: not moving up counts as resting, which keeps the state steady.
		boolean resting = vel.y >= 0.0f && actor.landedRecently();
		if (resting) {
			// The timer only grows on resting frames and is cleared only when a hop fires; at 60
			// frames per second about 60 resting frames are needed.
			restTimer += deltaTime;
			if (restTimer >= REST_TIME) {
				restTimer = 0.0f;
				// The hop frame counts as moving, so the state switches to MOVE at once.
				resting = false;
				vel.y = -ScreenMetrics.toUnits(HOP_SPEED);
			}
		}
		// Gravity also pulls a resting actor, so it keeps touching the ground and the landing mark
		// stays fresh.
		vel.y += ScreenMetrics.toUnits(GRAVITY) * deltaTime;

		// Gravity was added before the move, so on the hop frame the actor rises at the hop speed
		// less one frame of gravity.
		Momentum.move(actor, step, deltaTime);

		actor.setState(resting ? ActorState.IDLE : ActorState.MOVE);
	}
}
