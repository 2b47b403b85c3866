/*
 * Passes the size 64 to BasePool, and fill creates one new Contact for each slot of that pool
 * size.
 */
package com.evterix.framework.actor;

import com.evterix.framework.pool.BasePool;

/**
 * Holds 64 preallocated contacts.
 */
public class ContactPool extends BasePool
{
    public ContactPool()
    {
        super(64);
    }

    @Override
    protected void fill()
    {
        for (int i = 0; i < getPoolSize(); i++)
        {
            getPool().add(new Contact());
        }
    }
}
