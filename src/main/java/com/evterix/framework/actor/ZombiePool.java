/*
 * Pool whose fill makes getPoolSize() zombies through Zombie's implicit constructor, which runs
 * Actor's; release resets each zombie before it goes back.
 */
package com.evterix.framework.actor;

import com.evterix.entity.Zombie;
import com.evterix.framework.pool.BasePool;

public class ZombiePool extends BasePool
{
    @Override
    public void release(Object item)
    {
        Zombie instance = (Zombie)item;
        instance.reset();
        super.release(item);
    }
    
    @Override
    protected void fill()
    {
        for (int i = 0; i < getPoolSize(); i++)
        {
            getPool().add(new Zombie());
        }
    }
}
