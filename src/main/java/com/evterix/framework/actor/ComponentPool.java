/*
 * Pool that creates all poolSize instances of type up front through its no-argument constructor.
 * An instantiation failure prints the stack trace and leaves that slot unfilled, and a null type
 * fills nothing.
 */
package com.evterix.framework.actor;

import com.evterix.framework.pool.BasePool;

public class ComponentPool extends BasePool
{
    public Class type;
    
    public ComponentPool(Class type, int poolSize)
    {
        super(poolSize);
        this.type = type;
        fill();
    }

    @Override
    protected void fill()
    {
        if (type != null)
        {
            for (int i = 0; i < this.getPoolSize(); i++)
            {
                try {
                    getPool().add(type.newInstance());
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                }
            }
        }
    }    
}
