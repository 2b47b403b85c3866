package com.evterix.behavior;

import com.game.CollisionDetector;
import com.evterix.framework.actor.Actor;
import com.evterix.framework.actor.Contact;
import com.evterix.framework.actor.GameObject;
import com.evterix.framework.actor.Recyclable;
import com.evterix.framework.actor.SolidActor;
import com.evterix.framework.actor.Team;
import com.evterix.framework.actor.UpdatePhase;
import com.evterix.framework.actor.Vector2;
import com.evterix.framework.pool.FixedSizeArray;
import com.evterix.framework.tilemap.LevelScene;

/**
 * Component responsible for resolving collisions between actors and the static environment ({@link LevelScene})
 * as well as the solid actors of the game.
 * Handles movement resolution (snapping) and hit resolution between actors.
 *
 */
public class TerrainCollision extends Recyclable
{

    /**
     * Creates a new TerrainCollision component and registers it for the COLLISION_DETECTION update phase.
     */
    public TerrainCollision()  {
        super();
        setPhase(UpdatePhase.COLLISION_DETECTION.ordinal());
    }

	@Override
	public void reset() {
	}

	/**
	 * Resolves an actor hit by delegating to the provided Invulnerability component.
	 *
	 * @param result   The direction of collision (above, below, etc.).
	 * @param hitter   The actor dealing the hit.
	 * @param receiver The actor receiving the hit.
	 */
	private void applyHit(int result, Actor hitter, Actor receiver) {
		// Only a nonzero result reaches the receiver. The receiver must have an Invulnerability
		// component, because the lookup result is used without a null check.
		if (result != 0) {
			// Resolve the hit using the Invulnerability component of the receiver
			((Invulnerability)receiver.findByClass(Invulnerability.class)).tryHit(receiver, hitter, result);
		}
	}

	private int collideActors(Actor hitter, Actor receiver) {
        FixedSizeArray collisionList = hitter.getCollisionList();
        FixedSizeArray overlappingList = receiver.getOverlapList();
        // A missing list on either actor counts as no collision. The null constraints mean shapes
        // are tested unflipped.
        int result = (collisionList == null || overlappingList == null) ? 0 :
                CollisionDetector.findCollision(
                        collisionList,
                        overlappingList,
                        hitter.getPosition(),
                        receiver.getPosition(),
                        null,
                        null
                );
        return result;
    }

    /**
     * Physics constraint override: Default implementation returns 0.0f (full stop).
     * Subclasses can override to implement bounce.
     *
     * @param curVelocity Current velocity.
     * @return The new X velocity.
     */
    protected float bounceX(Vector2 curVelocity) {
		return 0.0f;
	}

	/**
     * Physics constraint override: Default implementation returns 0.0f (full stop).
     * Subclasses can override to implement custom bounce logic.
     *
     * @param curVelocity Current velocity.
     * @return The new Y velocity.
     */
    protected float bounceY(Vector2 curVelocity) {
		return 0.0f;
	}

	/**
	 * Snaps an actor's position to the edge of the colliding tile (Contact).
	 *
	 * @param actor    The actor to snap.
	 * @param contact  The contact/tile information.
	 * @param vertical True if snapping vertical axis, false for horizontal.
	 * @return The new coordinate position (x or y depending on vertical flag).
	 */
	public float snapToTile(Actor actor, Contact contact, boolean vertical) {
		Vector2 scale = actor.getScale();
        if (vertical) {
			// Moving down, the actor's bottom is placed on the tile top. Moving up, its top goes
			// to the tile bottom. For a tile at y 64, tile height 32 and actor height 16, down
			// gives 48 and up gives 96.
			return scale.y > 0.0f ? contact.y - actor.height : (contact.y) + (contact.height);
		}
		else {
			// The left-moving case adds 1, leaving a unit gap. The vertical snap has no such gap.
			return scale.x > 0.0f ? contact.x - actor.width : contact.x + contact.width + 1.0f;
		}
	}

	@Override
    public void update(float deltaTime, GameObject parentObject) {

		super.update(deltaTime, parentObject);
        Actor actor = (Actor)parentObject;
        if (actor.dying) return;
        Vector2 pos;
        Vector2 vel = actor.getVelocity();
        float leftX;
        float topY;
        float rightX;
        float bottomY;
        float dx;
        float dy;
        Contact contactY = null;
        Contact contactX = null;

        LevelScene scene = game.tileMap;

        dx = vel.x * deltaTime;
        dy = vel.y * deltaTime;

        pos = actor.getPosition();

        leftX = pos.x;
        topY = pos.y;
        rightX = leftX + actor.width;
        bottomY = topY + actor.height;
        // The candidate position is the current one minus the frame displacement: x 100, velocity
        // 50, deltaTime 0.1 gives 95.
        float leftXnew = leftX - dx;
        float topYnew = topY - dy;
        float rightXnew = leftXnew + actor.width;
        float bottomYnew = topYnew + actor.height;

        Vector2 scale = actor.getScale();
        // Direction comes from the scale set by movement components, not from velocity. A zero
        // scale on an axis skips that axis's tile probe.
        if (scale.x > 0.0f)
        	contactX = scene.findCollision(rightX-1, topYnew, 0, actor.height, actor);  // check right side
        else if (scale.x < 0.0f)
        	contactX = scene.findCollision(leftX, topYnew, 0, actor.height, actor);

		if (scale.y > 0.0f) {
			contactY = scene.findCollision(leftXnew, bottomY - 1, actor.width, 0, actor); // check bottom side
		} else if (scale.y < 0.0f) {
			contactY = scene.findCollision(leftXnew, topY, actor.width, 0, actor); // check top side
		}

        float newLeftX = leftX;
        float newTopY = topY;
        float newVelX = vel.x;
        float newVelY = vel.y;

        if (contactX != null) {
            newLeftX = snapToTile(actor, contactX, false);
            newVelX = bounceX(vel);
            game.contactPool.release(contactX);
            actor.setStompCooldown(game.timedEffect.getElapsed());
        }

        if (contactY != null) {
            newTopY = snapToTile(actor, contactY, true);
			newVelY = bounceY(vel);
            game.contactPool.release(contactY);
            if (vel.y > 0.0f ) {
            	actor.setLandingTime(game.timedEffect.getElapsed());
            }
        }

        // Actors of team NONE skip the solid-actor checks.
        if (actor.team != Team.NONE && game.platforms != null) {

            int l = game.platforms.getCount();
            for(int i=0;i<l;i++) {
                SolidActor solid = (SolidActor) game.platforms.get(i);
                int collision = solid.checkCollision(leftX, rightX, topY, bottomY, leftXnew, rightXnew, topYnew, bottomYnew);

                // Because of else-if, the 0x1 bit wins over 0x10. The axis position takes the
                // candidate value, overriding any tile snap on that axis.
                if ((collision & 0x1) == 0x1) {
					newVelX = bounceX(vel);
                    actor.setStompCooldown(game.timedEffect.getElapsed());
                    newLeftX = leftXnew;
                }
                else if ((collision & 0x10) == 0x10) {
					newVelY = bounceY(vel);
                	if (vel.y > 0.0f) {
                		actor.setLandingTime(game.timedEffect.getElapsed());
                	}
					// Each slot code below also records the solid's hashCode as the last collision
					// id.
					if (solid.slot == 100) {
						actor.recordHit(game.timedEffect.getElapsed(), solid);
						actor.lastCollisionId = solid.hashCode();
					}
					if (solid.slot == 103) {
						actor.onPlatform = true;
						actor.lastCollisionId = solid.hashCode();
					}
					if (solid.slot == 104) {
						solid.setLandedOnTime(game.timedEffect.getElapsed());
						actor.onPlatform = true;
						actor.lastCollisionId = solid.hashCode();
					}
                    newTopY = topYnew;
                }
                
                // Any nonzero result also runs the shape test, with this actor as hitter and the
                // solid as receiver.
                if (collision != 0) {
                	int result = collideActors(actor, solid);
                	if(result !=0) {
                		applyHit(result, actor, solid);
                	}
                }

            }

        }

        // Results are written only after every solid is checked, so all checks use the pre-move
        // edges.
        actor.getPosition().x = newLeftX;
        actor.getPosition().y = newTopY;
        actor.getVelocity().x = newVelX;
        actor.getVelocity().y = newVelY;

        // Player whose center passes the bottom of the map
        if (actor.team == Team.PLAYER) {
        	// Centre past map height triggers onCollision(2, null). For example, height 32 and top
        	// 470 on a 480-high map gives 486.
        	float halfHeight = actor.height/2.0f;
        	if (halfHeight + newTopY > game.screenMetrics.gridRows) {
        		actor.onCollision(2, null);
        	}
        }
    }

}
