/*
 * Pool of 512 Vector2 objects; release zeroes each one before it goes back, so a returned vector
 * reads (0,0).
 */
package com.evterix.framework.actor;

import com.evterix.framework.pool.BasePool;

public class Vector2Pool extends BasePool
{
    public Vector2Pool()
    {
        super(512);
    }
    
    @Override
    public void release(Object item)
    {
        Vector2 instance = (Vector2)item;
        instance.setZero();
        super.release(item);
    }
    
    @Override
    protected void fill()
    {
        for (int i = 0; i < getPoolSize(); i++)
        {
            getPool().add(new Vector2());
        }
    }
}
