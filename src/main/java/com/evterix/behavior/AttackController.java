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
    private FixedSizeArray<HitRecord> hits;
    /** Callback to execute once the queue has been played */
    private HitListener listener;
    /** Flag indicating if the controller is currently processing an attack */
    private boolean active = false;

    public AttackController()
    {
        super();
        // Room for five queued hits.
        hits = new FixedSizeArray<HitRecord>(5);
    	setPhase(UpdatePhase.ANIMATION.ordinal());
        hits.setComparator(hitComparator);
        reset();
    }
    
    @Override
    public void reset()
    {
        super.reset();
        listener = null;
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
            final HitRecord hit = hits.get(0);
            if (hit != null) {

                final TimedAnimation anim = hit.animation;
                final Actor actor = (Actor)parentObject;
                anim.update(deltaTime, actor);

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
                    if (hits.getSize() == 0 && listener != null)
                    	listener.onHit(actor);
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
    public void trigger(TimedAnimation animation) {
    	// Queuing is closed during playback, and null animations are dropped.
    	if (active || animation == null) return;
        HitRecord record = new HitRecord();
        record.animation = animation;
        record.time = game.timedEffect.getElapsed();
        // Stopped when queued. update() starts it once its progress reads zero.
        animation.stop();
        hits.add(record);
    }

    public void setListener(HitListener listener) {
    	this.listener = listener;
    	active = true;
    }

}
