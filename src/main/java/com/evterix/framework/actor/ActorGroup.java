/*
 * Keeps the game's actors in an update list plus a parked list, which holds those the filter (a
 * RadiusFilter by default) rejects for their distance from the camera center. Removal takes two
 * steps: removeActor and clearActors queue actors, and commitUpdates, which runs at the start of
 * each update, drops them from the parked list and hands them to the registry's pools. The focused
 * actor reference is cleared whenever that actor is removed.
 */
package com.evterix.framework.actor;

import com.game.ScrollCamera;
import com.evterix.framework.pool.FixedSizeArray;

// manage a group of actors  
public class ActorGroup extends ObjectManager
{
    private FixedSizeArray parkedActors;
    private FixedSizeArray removedActors;
    private boolean updating;
    private static final ActorComparator comparator = new ActorComparator();
    private Actor focusedActor;
    /**
     * RadiusFilter squares this. With a radius of 800, an actor whose squared distance from
     * viewCenter is 640000 or more gets parked unless its timer is -1.
     */
    float radius;
    /**
     * Camera center, refreshed at the start of each update and read by RadiusFilter.
     */
    Vector2 viewCenter;
    private ActorFilter actorFilter;
    
    public ActorGroup(float radius)
    {
        // The active list, the parked list and the removal queue each hold 384.
        super(384);
        this.radius = radius;
        parkedActors = new FixedSizeArray(384);
        parkedActors.setComparator(comparator);
        removedActors = new FixedSizeArray(384);
        updating = false;
        viewCenter = new Vector2();
        actorFilter = new RadiusFilter(this);
    }
    
    public final Actor getActorAt(int index)
    {
        return (Actor)getObjects().get(index);
    }
    
    // actors the filter accepts are moved out of the update list (or queued for release when
    // pending removal) and moved back once the filter no longer accepts them
    @Override
    public void update(float deltaTime, GameObject who) 
    { 
        commitUpdates(); 
        ScrollCamera camera = GameObject.game.scrollCamera;
        viewCenter.set(camera.getCenterX(), camera.getCenterY());

        updating = true;
        
        FixedSizeArray updated = getObjects();        
        int count = updated.getSize();   
        if (count > 0) 
        {
            Object[] items = updated.getItems();
            // Walking backwards means the element swapWithLast brings into idx has already been
            // visited, so removing in place skips none. With [A,B,C], parking B leaves [A,C] and
            // the loop goes on to A.
            for (int idx = count - 1; idx >= 0; idx--)
            {
                Actor actor = (Actor)items[idx];
                if (actorFilter != null && actorFilter.accepts(actor))
                {
                    updated.swapWithLast(idx);
                    updated.pop();
                    if (actor.pendingRemoval)
                        removedActors.add(actor);
                    else            
                        parkedActors.add(actor);
                }
                else actor.update(deltaTime, this); 
            }
        } 
        
        parkedActors.sort(false);
        
        int size = parkedActors.getSize();        
        if (size > 0)
        {
            Object[] items = parkedActors.getItems();
            for (int idx = size - 1; idx >= 0; idx--)
            {
                Actor actor = (Actor)items[idx];
                // A null filter returns every parked actor to the update list.
                if (actorFilter == null || !actorFilter.accepts(actor))
                {
                    actor.update(deltaTime, this);    
                    parkedActors.swapWithLast(idx);
                    parkedActors.pop();
                    updated.add(actor);                        
                }
            }
        }
        
        updating = false;
    }
    
    @Override
    public void add(GameObject item)
    {
        // Non-actors are dropped silently, which keeps the casts in getActorAt valid.
        if (item instanceof Actor) super.add(item); 
    }
    
    public void removeActor(Actor who)
    {
        // Queued first so the next commitUpdates returns the actor to its pool after it leaves the
        // list.
        removedActors.add(who);
        remove(who);
    }
    
    @Override
    public GameObject get(int idx)
    {
        return getActorAt(idx);
    }
    
    @Override
    public void commitUpdates()
    {
        super.commitUpdates();
        ActorRegistry registry = GameObject.game.registry;
        int count = removedActors.getSize();
        // Without a registry the queue is kept and drained on a later call.
        if (registry != null && count > 0)
        {
            Object[] actors = removedActors.getItems();
            for (int i = 0; i < count; i++)
            {
                // An actor removed while parked leaves the parked list too, so it cannot rejoin.
                parkedActors.remove(actors[i], true);
                registry.releaseActor((Actor)actors[i]);
            }
            removedActors.clear();
        }
    }
    
    @Override
    public void remove(GameObject item)
    {
        super.remove(item);
        if (item == focusedActor) focusedActor = null;
    }
    
    public void setFocusedActor(Actor focusedActor) { this.focusedActor = focusedActor; }
    
    public void clearActors()
    {
        // Must not run during update, which is iterating both lists.
        assert updating == false;
        FixedSizeArray list = this.getObjects();
        for (int i = list.getSize() - 1; i >= 0; i--)
        {
            Actor actor = (Actor)list.get(i);
            this.removedActors.add(actor);            
            list.removeAt(i);
        }
        for (int i = this.parkedActors.getSize() - 1; i >= 0; i--)
        {
            Actor actor = (Actor)this.parkedActors.get(i);
            this.removedActors.add(actor);            
            this.parkedActors.removeAt(i);
        } 
        commitUpdates();
        focusedActor = null;
    }
    public Actor getFocusedActor() { return focusedActor; }    
}
