package com.evterix.behavior;

import com.evterix.framework.actor.Actor;

/**
 * Listener notified when all queued attacks have finished.
 */
public interface HitListener {

   /**
    * Receives the actor whose queued attacks have all finished.
    */
   void onHit(Actor source);

}
