/*
 * Watches the owning actor's x after collisions. The first time that x passes the limit while the
 * actor is not dying, it reports the end through onCollision with side 9. After that it does
 * nothing until reset.
 */
package com.evterix.behavior;

import com.evterix.framework.actor.Actor;
import com.evterix.framework.actor.GameObject;
import com.evterix.framework.actor.Recyclable;
import com.evterix.framework.actor.UpdatePhase;

/**
 * Component that reports the end of the level: once the owner passes the limit x,
 * it calls the owner's onCollision(9, null) once.
 */
public class Despawn extends Recyclable
{
	/** The side code of passing the end line */
	public static final int SIDE_END = 9;
	private int limitX;
	/** Set once the end was reported; reset clears it */
	private boolean fired;

	public Despawn() {
		super();
		setPhase(UpdatePhase.POST_COLLISION.ordinal());
		reset();
	}

	@Override
	public void reset() {
		// No limit until setLimitX.
		limitX = Integer.MAX_VALUE;
		fired = false;
	}

	public void setLimitX(int x) {
		limitX = x;
	}

	@Override
	public void update(float deltaTime, GameObject parentObject) {
		// fired limits the report to once, since a hero past the line would otherwise be told on
		// every frame.
		if (fired) return;
		Actor actor = (Actor)parentObject;
		// A dying hero does not win.
		if (actor.dying) return;
		if (actor.getPosition().x > limitX) {
			fired = true;
			actor.onCollision(SIDE_END, null);
		}
	}
}
