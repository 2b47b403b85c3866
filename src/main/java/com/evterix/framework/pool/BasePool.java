package com.evterix.framework.pool;

/**
 * An object pool that makes acquire() public.
 * 
 */
public abstract class BasePool extends ObjectPool {
    public BasePool() {}

    public BasePool(int size) {
        super(size);
    }

    /**
     * Makes acquire public; the behaviour is unchanged.
     */
    @Override
    public Object acquire() {
        return super.acquire();
    }

}
