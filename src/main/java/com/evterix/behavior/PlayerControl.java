/*
 * Turns the pad state published by Input into the hero's velocity each movement phase and moves
 * the hero through Momentum.move. It keeps the hero at x 0 or more, then picks the JUMP, MOVE or
 * IDLE state from the result. A dying or winning hero skips all of it, state included.
 */
package com.evterix.behavior;

import com.game.ScreenMetrics;
import com.evterix.framework.actor.Actor;
import com.evterix.framework.actor.ActorState;
import com.evterix.framework.actor.GameObject;
import com.evterix.framework.actor.Recyclable;
import com.evterix.framework.actor.UpdatePhase;
import com.evterix.framework.actor.Vector2;
import com.evterix.framework.engine.input.Direction;
import com.evterix.framework.engine.input.Input;

/**
 * Component that moves the hero from the control pad: walks left or right,
 * jumps when standing on something, and moves the hero by its velocity.
 */
public class PlayerControl extends Recyclable
{
	/** Walking speed in pixels per second (scaled to units) */
	private static final int WALK_SPEED = 200;
	/** Upward speed of a jump in pixels per second (scaled to units) */
	private static final int JUMP_SPEED = 620;
	/** Frame displacement */
	private Vector2 step;

	public PlayerControl() {
		super();
		step = new Vector2();
		setPhase(UpdatePhase.MOVEMENT.ordinal());
	}

	@Override
	public void reset() {
		step.setZero();
	}

	@Override
	public void update(float deltaTime, GameObject parentObject) {
		Actor actor = (Actor)parentObject;
		// A dying or winning hero is moved by its animations.
		if (actor.dying || actor.winning) return;
		Vector2 vel = actor.getVelocity();
		Vector2 position = actor.getPosition();

		float walk = ScreenMetrics.toUnits(WALK_SPEED);
		// Horizontal speed is set, not accelerated, so releasing the pad stops the hero in the
		// same frame.
		if (Input.direction == Direction.RIGHT) {
			vel.x = walk;
		} else if (Input.direction == Direction.LEFT) {
			vel.x = -walk;
		} else {
			vel.x = 0.0f;
		}

		// landedRecently stays true for a moment after each landing. A hero already moving up does not
		// jump again, so holding the button gives one jump.
		if (Input.jump && actor.landedRecently() && vel.y >= 0.0f) {
			vel.y = -ScreenMetrics.toUnits(JUMP_SPEED);
		}

		Momentum.move(actor, step, deltaTime);
		// The hero cannot leave the map on the left.
		if (position.x < 0.0f) {
			// Only the position is clamped and vel.x stays, so walking left at the edge still
			// shows MOVE.
			position.x = 0.0f;
		}

		// The state reads the velocity after the move, so the jump frame itself already shows
		// JUMP.
		if (!actor.landedRecently() || vel.y < 0.0f) {
			actor.setState(ActorState.JUMP);
		} else if (vel.x != 0.0f) {
			actor.setState(ActorState.MOVE);
		} else {
			actor.setState(ActorState.IDLE);
		}
	}
}
