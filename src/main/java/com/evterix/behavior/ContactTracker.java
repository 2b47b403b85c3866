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
    private FixedSizeArray lastContacts;
    private FixedSizeArray currentContacts;
    /**
     * Bounds covering every shape of both lists. An extent of zero means there is nothing to
     * register.
     */
    private ShapeBounds contactNormal = new ShapeBounds(0, 0, 0);

    public ContactTracker() {
        super();
        setPhase(UpdatePhase.FRAME_END.ordinal());
        reset();
    }

    @Override
    public void reset() {
        // The lists are the caller's own arrays, so clearing them here also empties them for the
        // caller.
        if (lastContacts != null) {
            lastContacts.clear();
        }
        if (currentContacts != null) {
            currentContacts.clear();
        }
        lastContacts = null;
        currentContacts = null;
        contactNormal.setOrigin(Vector2.ZERO);
        contactNormal.setExtent(0);
    }

    @Override
    public void update(float deltaTime, GameObject parentObject) {
        Actor dbg = (Actor)parentObject;
        if (dbg.dying) return;
        CollisionDetector provider = game.collisionDetector;

        // Skips registration when there is no detector or the bounds are empty.
        if (provider == null || this.contactNormal.getExtent() <= 0) return;

        provider.register(dbg, contactNormal, lastContacts, currentContacts);

    }

    public void setContacts(FixedSizeArray lastContacts, FixedSizeArray currentContacts) {

        // Identity check only: passing the same arrays with changed contents does not rebuild the
        // bounds.
        if (this.currentContacts == currentContacts && this.lastContacts == lastContacts)
            return;  // ignore and return, the same data was just previously applied

        this.lastContacts = lastContacts;
        this.currentContacts = currentContacts;

        // rebuild the bounds from the shapes of both lists
        contactNormal.clear();
        if (lastContacts != null) {
            for (int i = 0, l = lastContacts.getSize(); i<l; i++)  {
                contactNormal.add((Shape)lastContacts.get(i));
            }
        }
        if (this.currentContacts != null) {
            for (int i = 0, l = this.currentContacts.getSize(); i<l; i++)  {
                contactNormal.add((Shape)this.currentContacts.get(i));
            }
        }
    }

}
