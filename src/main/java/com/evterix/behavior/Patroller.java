package com.evterix.behavior;

import com.game.ScreenMetrics;
import com.evterix.framework.actor.Actor;
import com.evterix.framework.actor.GameObject;
import com.evterix.framework.actor.Recyclable;
import com.evterix.framework.actor.UpdatePhase;
import com.evterix.framework.actor.Vector2;

/**
 * Component that implements a simple patrol for enemies.
 * The actor moves along the y axis, turning near the map's vertical bounds,
 * and is kept inside the map horizontally.
 */
public class Patroller extends Recyclable 
{
	/** Patrol speed in pixels per second (scaled to units) */
	private static final int patrolSpeed = (int) ScreenMetrics.toUnits(110);
    /** Velocity vector used for vertical patrolling/turning */
    private static final Vector2 turnVelocity = new Vector2(0.0f, patrolSpeed);
    /** Margin from y = 0 to trigger a turn */
    private static final int edgeMargin = (int)ScreenMetrics.toUnits(50);
    /** Margin from the map's far vertical edge to trigger a turn */
    private static final int wallMargin = (int)ScreenMetrics.toUnits(50);
    /** Frame displacement */
    private Vector2 step;

    public Patroller() 
    {
        setPhase(UpdatePhase.MOVEMENT.ordinal());
        step = new Vector2();
        // The instance vector is a copy, never the shared static one.
        step.copy(turnVelocity);
    }

    /**
     * Only x is clamped, to 0..map width minus actor width. Vertical limits are handled by the
     * turn logic in update().
     */
    private void clampToMap(Vector2 position, Actor actor) {
        float x = position.x;  // this is the actor's left edge x coord
        float y = position.y;

        if (x < 0) {
            x = 0;
            position.set(x, y);
        } else if (x >= game.screenMetrics.gridColumns - actor.width) {
            x = game.screenMetrics.gridColumns - actor.width;  // subtract off the actor width to prevent overflow beyond the right side of the map
            position.set(x, y);
        }
    }

    @Override
    public void reset() 
    {
    	super.reset();
    	// This writes the shared static, so it affects every Patroller. The value written equals
    	// its initial one.
    	turnVelocity.set(0.0f, patrolSpeed);
    }

    @Override
    public void update(float deltaTime, GameObject parentObject) 
    {
    	super.update(deltaTime, parentObject);
        
    	Actor actor = (Actor)parentObject;
    	// Dying or invulnerable actors are not moved at all this frame.
    	if (actor.dying || actor.invulnerable) return;
    	Vector2 velocity = actor.getVelocity();
    	Vector2 position = actor.getPosition();

        if (velocity.y != 0.0f) {
            // Turns happen only while heading toward an edge, so an actor that has already turned
            // is not flipped again while still inside the margin.
            if (velocity.y < 0.0f && position.y < edgeMargin) {
                // near y = 0; reverse
                velocity.y = patrolSpeed;
            } else if (velocity.y > 0.0f && position.y + actor.height > game.screenMetrics.gridRows - wallMargin) {
                // near the map's far vertical edge; reverse
                velocity.y = -patrolSpeed;
            }
        } else {
            // not moving; reset velocity to initial speed
            velocity.copy(turnVelocity);
        }
        
        // The actor's velocity stays per-second, while this vector becomes the frame displacement:
        // speed 100 with deltaTime 0.02 gives 2. Its signs go to setScale, which TerrainCollision
        // reads as the movement direction.
        step.copy(velocity);
        step.scale(deltaTime);
        actor.setScale(step.x, step.y);
        position.addVector(step);
        clampToMap(position, actor);
        actor.setPosition(position);
    }
}
