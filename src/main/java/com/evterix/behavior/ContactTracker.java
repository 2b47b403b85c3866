package com.evterix.behavior;

import com.game.CollisionDetector;
import com.evterix.framework.actor.Actor;
import com.evterix.framework.actor.GameObject;
import com.evterix.framework.actor.Recyclable;
import com.evterix.framework.actor.UpdatePhase;
import com.evterix.framework.actor.Vector2;
import com.evterix.framework.pool.FixedSizeArray;

/**
 * Component that gathers an actor's two shape lists into one bounding shape
 * and hands them to the collision detector at the end of each frame.
 */
public class ContactTracker extends Recyclable {
    private FixedSizeArray collisionList;
    private FixedSizeArray overlapList;
    /**
     * Bounds covering every shape of both lists. An extent of zero means there is nothing to
     * register.
     */
    private ShapeBounds bounds = new ShapeBounds(0, 0, 0);

    public ContactTracker() {
        super();
        setPhase(UpdatePhase.FRAME_END.ordinal());
        reset();
    }

    @Override
    public void reset() {
        // The lists are the caller's own arrays, so clearing them here also empties them for the
        // caller.
        if (collisionList != null) {
            collisionList.clear();
        }
        if (overlapList != null) {
            overlapList.clear();
        }
        collisionList = null;
        overlapList = null;
        bounds.setOrigin(Vector2.ZERO);
        bounds.setExtent(0);
    }

    @Override
    public void update(float deltaTime, GameObject parentObject) {
        Actor actor = (Actor)parentObject;
        if (actor.dying) return;
        CollisionDetector detector = game.collisionDetector;

        // Skips registration when there is no detector or the bounds are empty.
        if (detector == null || this.bounds.getExtent() <= 0) return;

        detector.register(actor, bounds, collisionList, overlapList);

    }

    public void setContacts(FixedSizeArray collisionList, FixedSizeArray overlapList) {

        // Identity check only: passing the same arrays with changed contents does not rebuild the
        // bounds.
        if (this.overlapList == overlapList && this.collisionList == collisionList)
            return;  // ignore and return, the same data was just previously applied

        this.collisionList = collisionList;
        this.overlapList = overlapList;

        // rebuild the bounds from the shapes of both lists
        bounds.clear();
        if (collisionList != null) {
            for (int i = 0, l = collisionList.getSize(); i<l; i++)  {
                bounds.add((Shape)collisionList.get(i));
            }
        }
        if (this.overlapList != null) {
            for (int i = 0, l = this.overlapList.getSize(); i<l; i++)  {
                bounds.add((Shape)this.overlapList.get(i));
            }
        }
    }

}
