package com.evterix.behavior;

import com.game.ScreenMetrics;
import com.evterix.entity.DownPlatformEntity;
import com.evterix.framework.actor.GameObject;
import com.evterix.framework.actor.Recyclable;
import com.evterix.framework.actor.UpdatePhase;
import com.evterix.framework.actor.Vector2;

/**
 * Component that simulates gravity.
 * Sets a constant downward velocity on an entity while it is falling,
 * unless it is stunned or dying; otherwise its velocity is cleared.
 */
public class Gravity extends Recyclable 
{
	/**
	 * Fall speed is constant with no acceleration: a falling entity always moves at this speed.
	 */
	private static final Vector2 maxFallSpeed = new Vector2(0.0f, ScreenMetrics.toUnits(300));
	private Vector2 fallVelocity;
	private Vector2 step;

	public Gravity() {
		super();
		fallVelocity = new Vector2(maxFallSpeed);
		step = new Vector2();
		setPhase(UpdatePhase.MOVEMENT.ordinal());
	}

	@Override
	public void reset() {
		fallVelocity.copy(maxFallSpeed);
	}
	
	@Override
	public void update(float deltaTime, GameObject parentObject) {
        super.update(deltaTime, parentObject);
        // The cast requires the owner to be a DownPlatformEntity.
        DownPlatformEntity actor = (DownPlatformEntity)parentObject;
        // Stunned or dying entities keep their velocity untouched.
        if (actor.stunned || actor.dying) return;
        
    	if (actor.isFalling()) {
    		// Speed 300 with deltaTime 0.02 moves 6 units. A non-falling entity has its whole
    		// velocity zeroed, x included.
    		actor.getVelocity().copy(fallVelocity);
    		step.copy(actor.getVelocity());
			step.scale(deltaTime);
    		actor.getPosition().addVector(step);
    	}
    	else actor.getVelocity().setZero();
	}

}
