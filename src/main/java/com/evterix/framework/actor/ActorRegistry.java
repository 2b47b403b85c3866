/*
 * Owns the component and actor pools, all allocated in full in the constructor, and serves class
 * lookups for obtaining and releasing. Each pool list is sorted once by class hash through its
 * comparator. A lookup sets a reusable probe pool's type and asks the list for its index, so no
 * object is created per lookup. releaseActor is the return path: it hands back the actor's
 * components, resets the actor and pools it under its own class.
 */
package com.evterix.framework.actor;

import com.evterix.behavior.AnimationPlayer;
import com.evterix.behavior.AttackController;
import com.evterix.behavior.ContactTracker;
import com.evterix.behavior.Despawn;
import com.evterix.behavior.Gravity;
import com.evterix.behavior.Gravity2;
import com.evterix.behavior.Hopper;
import com.evterix.behavior.Invulnerability;
import com.evterix.behavior.Knockback;
import com.evterix.behavior.PatrolWalk;
import com.evterix.behavior.Patroller;
import com.evterix.behavior.PlayerControl;
import com.evterix.behavior.Reflect;
import com.evterix.behavior.Shooter;
import com.evterix.behavior.StompCheck;
import com.evterix.behavior.TerrainCollision;
import com.evterix.entity.BaseEnemy;
import com.evterix.entity.BrickEntity;
import com.evterix.entity.CoinEntity;
import com.evterix.entity.DownPlatformEntity;
import com.evterix.entity.FireEntity;
import com.evterix.entity.FixedPlatform;
import com.evterix.entity.FlowerEntity;
import com.evterix.entity.GoombaEnemy;
import com.evterix.entity.MushroomEnemy;
import com.evterix.entity.PlatformEntity;
import com.evterix.entity.Platform;
import com.evterix.entity.PlayerEntity;
import com.evterix.entity.QuestionBrick;
import com.evterix.entity.Zombie;
import com.evterix.framework.pool.FixedSizeArray;

// the object pools for all component and actor types, sorted so a pool
// can be looked up by the class it holds
public class ActorRegistry extends GameObject
{
    private FixedSizeArray componentPools;
    private FixedSizeArray actorPools;
    /**
     * Probe pools whose type is overwritten on each lookup; each holds one Object from its fill.
     */
    private ComponentPool componentQuery;
    private ComponentPool actorQuery;
    private ComponentPoolComparator componentComparator;
    private ActorPoolComparator actorComparator;
    
    public ActorRegistry()
    {
        componentComparator = new ComponentPoolComparator();
        actorComparator = new ActorPoolComparator();
        // Each Zombie spawn takes one each of Reflect, ContactTracker, AnimationPlayer, Gravity2
        // and PatrolWalk from these pools.
        PoolSpec[] components = 
        {
            new PoolSpec(this, (AttackController.class), 256),
            new PoolSpec(this, (TerrainCollision.class), 8),
            new PoolSpec(this, (ContactTracker.class), 186),
            new PoolSpec(this, (Gravity2.class), 186),
            new PoolSpec(this, (Invulnerability.class), 128),
            new PoolSpec(this, (Reflect.class), 30),
            new PoolSpec(this, (PatrolWalk.class), 30),
            new PoolSpec(this, (StompCheck.class), 30),
            new PoolSpec(this, (PlayerControl.class), 8),
            new PoolSpec(this, (Knockback.class), 8),            
            new PoolSpec(this, (AnimationPlayer.class), 372),
            new PoolSpec(this, (Despawn.class), 8),
            new PoolSpec(this, (Patroller.class), 30),            
            new PoolSpec(this, (Gravity.class), 30),
            new PoolSpec(this, (Shooter.class), 32),            
            new PoolSpec(this, (Hopper.class), 64),          
        };
        
        // PlayerEntity and Zombie each have a pool of one instance.
        PoolSpec[] actors = 
        {
            new PoolSpec(this, (MushroomEnemy.class), 24),
            new PoolSpec(this, (BrickEntity.class), 128),
            new PoolSpec(this, (PlatformEntity.class), 128),            
            new PoolSpec(this, (CoinEntity.class), 128),
            new PoolSpec(this, (PlayerEntity.class), 1),
            new PoolSpec(this, (BaseEnemy.class), 64),
            new PoolSpec(this, (GoombaEnemy.class), 64),
            new PoolSpec(this, (QuestionBrick.class), 128),
            new PoolSpec(this, (Platform.class), 12),
            new PoolSpec(this, (Zombie.class), 1),
            new PoolSpec(this, (FixedPlatform.class), 32),
            new PoolSpec(this, (DownPlatformEntity.class), 32),            
            new PoolSpec(this, (FlowerEntity.class), 32), 
            new PoolSpec(this, (FireEntity.class), 64), 
        };
        
        componentPools = new FixedSizeArray(components.length, componentComparator);
        for (int i = 0; i < components.length; i++)
        {
            PoolSpec pool = components[i];
            componentPools.add(new ComponentPool(pool.type, pool.capacity));
        }
        // Sorted into the comparator's class-hash order before any lookup runs.
        componentPools.sort(true);
        componentQuery = new ComponentPool(Object.class, 1);
        
        actorPools = new FixedSizeArray(actors.length, actorComparator);
        for (int i = 0; i < actors.length; i++)
        {
            PoolSpec pool = actors[i];
            actorPools.add(new ComponentPool(pool.type, pool.capacity));
        }
        actorPools.sort(true);
        actorQuery = new ComponentPool(Object.class, 1);
    }
    
    @Override
    public void reset()
    {
        for (int i = 0; i < actorPools.getSize(); i++) ((ComponentPool)actorPools.get(i)).clear();
        for (int i = 0; i < componentPools.getSize(); i++) ((ComponentPool)componentPools.get(i)).clear();
        componentPools.clear();
        actorPools.clear();
        componentQuery = null;
        actorQuery = null;
        componentComparator = null;
        actorComparator = null;        
    }   
    
    public ComponentPool componentPoolFor(Class type)
    {
        // Lookups compare class hash codes, so the pool must be registered for the exact class
        // passed, such as item.getClass() in releaseComponent.
        componentQuery.type = type;
        int idx = componentPools.indexOf(componentQuery, false);
        return (idx != -1) ? (ComponentPool)componentPools.get(idx) : null;
    }
    
    public void releaseComponent(Recyclable item)
    {
        ComponentPool pool = componentPoolFor(item.getClass());
        assert pool != null; 
        if (pool != null)
        {            
          // The component is reset and its flag cleared before it goes back, so the next acquirer
          // gets it already reset.
          item.reset();
          item.recycled = false;
          pool.release(item);            
        }
    }
    
    public void releaseActor(Actor item)
    {
        item.commitUpdates(); 
        int max = item.getCount();
        for (int i = 0; i < max; i++)
        {
            Recyclable component = (Recyclable)item.get(i);
            // Components already flagged recycled are skipped. The rest go back to their pools
            // before reset, which empties the actor's list through removeAll.
            if (!component.recycled) releaseComponent(component);
        }
        item.removeAll();
        item.commitUpdates();
        item.reset(); 
        // The actor goes to the pool for its runtime class, so a Zombie returns to the one-slot
        // Zombie pool.
        actorPoolFor(item.getClass()).release(item);
    }    
    
    public Recyclable obtainComponent(Class type)
    {
        ComponentPool pool = componentPoolFor(type);
        assert pool != null; 
        // With assertions off, a class without a pool yields null here rather than failing.
        return (pool != null) ? (Recyclable)pool.acquire() : null;
    }
    
    public ComponentPool actorPoolFor(Class type)
    {
        actorQuery.type = type;
        int idx = actorPools.indexOf(actorQuery, false);
        return (idx != -1) ? (ComponentPool)actorPools.get(idx) : null;
    }
    
    public Actor obtainActor(Class type)
    {
        ComponentPool pool = actorPoolFor(type);
        assert pool != null; 
        // Gives the same null result as obtainComponent when the class has no actor pool.
        return (pool != null) ? (Actor)pool.acquire() : null;
    }    
}
