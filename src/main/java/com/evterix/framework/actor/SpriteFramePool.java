/*
 * Pool of 45 Frame objects, created in fill; release resets each frame before handing it to the
 * base pool.
 */
package com.evterix.framework.actor;

import com.evterix.framework.pool.BasePool;
import com.evterix.framework.sprite.Frame;

public class SpriteFramePool extends BasePool
{
    public SpriteFramePool()
    {
        super(45);
    }
    
    @Override
    public void release(Object item)
    {
        Frame instance = (Frame)item;
        instance.reset();
        super.release(item);
    }
    
    @Override
    protected void fill()
    {
        for (int i = 0; i < getPoolSize(); i++)
        {
            getPool().add(new Frame());
        }
    }
}
