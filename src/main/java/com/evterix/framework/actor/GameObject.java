package com.evterix.framework.actor;

import com.game.GameWorld;
import com.evterix.framework.pool.AllocationTracker;

public abstract class GameObject extends AllocationTracker
{
    /**
     * One world shared by every object through this static field, created when the class loads.
     */
    public static GameWorld game = new GameWorld(); 
    
    // advance the state of this object, parent is the object running the update
    public void update(float deltaTime, GameObject parent) {}
    
    // reset this object to its initial state for re-use
    public void reset() {}
}
