/*
 * Moves an actor by velocity times frame time in the movement phase. The static move is also used
 * by Hopper, PatrolWalk and PlayerControl, each passing its own scratch vector.
 */
package com.evterix.behavior;

import com.evterix.framework.actor.Actor;
import com.evterix.framework.actor.GameObject;
import com.evterix.framework.actor.Recyclable;
import com.evterix.framework.actor.UpdatePhase;
import com.evterix.framework.actor.Vector2;

/**
 * Component that moves an actor by its velocity each frame.
 */
public class Momentum extends Recyclable
{
	/** Frame displacement */
	private Vector2 step;

	public Momentum() {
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
		if (actor.dying) return;
		move(actor, step, deltaTime);
	}

	/**
	 * Moves the actor by its velocity over deltaTime, using step as scratch. The scale signs tell
	 * TerrainCollision the direction of motion.
	 */
	static void move(Actor actor, Vector2 step, float deltaTime) {
		// Example: velocity (100, -50) with deltaTime 0.02 gives a step and scale of (2, -1),
		// which is added to the position.
		step.copy(actor.getVelocity());
		step.scale(deltaTime);
		actor.setScale(step.x, step.y);
		actor.getPosition().addVector(step);
	}
}
