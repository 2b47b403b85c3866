package com.evterix.behavior;

import com.evterix.b.animation.TimedAnimation;
import com.evterix.framework.actor.Actor;
import com.evterix.framework.actor.GameObject;
import com.evterix.framework.actor.Recyclable;
import com.evterix.framework.actor.UpdatePhase;
import com.evterix.framework.pool.FixedSizeArray;

/**
 * Component that plays an actor's queued attack animations one after another
 * and notifies a listener once all of them have finished.
 */
public class AttackController extends Recyclable 
{
	/**
	 * Orders the queued hits when they are sorted.
	 */
	private HitComparator hitComparator = new HitComparator(this);
    /** Queued hits */
    private com.evterix.framework.pool.FixedSizeArray hits;
    /** Callback to execute once the queue has been played */
    private HitListener pending;
    /** Flag indicating if the controller is currently processing an attack */
    private boolean active = false;

    public AttackController()
    {
        super();
        // Room for five queued hits.
        hits = new com.evterix.framework.pool.FixedSizeArray(5);
    	setPhase(UpdatePhase.ANIMATION.ordinal());
        hits.setComparator(hitComparator);
        reset();
    }
    
    @Override
    public void reset()
    {
        super.reset();
        pending = null;
        active = false;
        hits.clear();
    }

    @Override
    public void update(float deltaTime, GameObject parentObject) {
    	super.update(deltaTime, parentObject);

        // Sorted every frame, so index 0 is the head in comparator order.
        hits.sort(true);

        // Nothing plays until setListener sets active. trigger() alone only queues.
        if (hits.getSize() > 0 && active)  {
            final HitRecord hit = (HitRecord)hits.get(0);
            if (hit != null) {

                final TimedAnimation anim = hit.hitbox;
                final Actor dbg = (Actor)parentObject;
                anim.update(deltaTime, dbg);

                // Only the head plays. When it finishes it is removed, and the next hit starts on
                // a later frame.
                if(anim.getProgress() == 0.0f)  {
                    anim.start(); // start hit time
                }
                else if(anim.isFinished()) {
                    hits.removeAt(0);
                    if (hits.getSize() == 0) {
                        active = false;
                    }
                    // The listener fires once, when the last queued hit finishes, not once per
                    // hit.
                    if (hits.getSize() == 0 && pending != null)
                    	pending.onHit(dbg);
                }
            }
        }
        // An empty queue always ends the active state, including one set active by setListener
        // with nothing queued.
        if (hits.getSize() == 0) {
        	active = false;
        }
    }

    /**
     * Queues an attack animation; ignored while the queue is being played.
     */
    public void trigger(TimedAnimation hitbox) {
    	// Queuing is closed during playback, and null animations are dropped.
    	if (active || hitbox == null) return;
        HitRecord hitTimer = new HitRecord();
        hitTimer.hitbox = hitbox;
        hitTimer.time = game.timedEffect.getElapsed();
        // Stopped when queued. update() starts it once its progress reads zero.
        hitbox.stop();
        hits.add(hitTimer);
    }

    public void setListener(HitListener listener) {
    	pending = listener;
    	active = true;
    }

}
