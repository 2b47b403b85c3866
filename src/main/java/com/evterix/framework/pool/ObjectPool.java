package com.evterix.framework.pool;

import com.evterix.framework.actor.GameObject;

/**
 * Pool of preallocated objects, capacity 32 unless given. Objects go back in through release and
 * come out through acquire.
 */
public abstract class ObjectPool extends GameObject {
    private FixedSizeArray pool;
    private int poolSize;

    public ObjectPool() {
        initPool(32);
    }

    public ObjectPool(int size) {
        initPool(size);
    }

    /**
     * fill() runs inside this constructor. Field initializers of the subclass have not run yet
     * when it is called.
     */
    private void initPool(int size) {
        poolSize = size;
        pool = new FixedSizeArray(poolSize);
        fill();
    }

    @Override
    public void reset() {}

    /**
     * Call when the object is not needed anymore.
     * 
     * @param object
     *            The object to push back to the pool.
     */
    public void release(Object object) {
        // Once the pool already holds poolSize items, further releases are dropped.
        pool.add(object);
    }

    /**
     * Called once the pool array has been created, to populate it.
     */
    protected abstract void fill();

    /**
     * Gets an object from the pool. You have to cast the object yourself.
     * 
     * @return The object (null if empty).
     */
    protected Object acquire() {
        // With assertions off, an empty pool returns null.
        Object item = pool.pop();
        assert item != null : "Object pool of type " + this.getClass().getSimpleName() + " exhausted!!";
        return item;
    }

    /**
     * @return The pool (in case you need to do some optimizations on it)
     */
    protected FixedSizeArray getPool() {
        return pool;
    }

    /**
     * @return The pool capacity
     */
    public int getPoolSize() {
        return poolSize;
    }

    /**
     * Clears the pool
     */
    public void clear() {
        pool.clear();
    }
}
