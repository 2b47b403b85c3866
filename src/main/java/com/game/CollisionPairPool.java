package com.game;

import com.evterix.framework.pool.BasePool;

/**
 * Pool of {@link CollisionPair} objects used by the {@link CollisionDetector}.
 *
 */
class CollisionPairPool extends BasePool
{
	final CollisionDetector owner;

	public CollisionPairPool(CollisionDetector owner, int size) 
	{
		// The base pool is sized before fill fills it.
		super(size);
		this.owner = owner;
	}
	
	/**
	 * clears the pair before returning it to the pool
	 */
	@Override
	public void release(Object obj)
	{
		((CollisionPair)obj).reset();
		super.release(obj);
	}

	@Override
	protected void fill() {
		CollisionPair cp;
		
		// Fills the pool with getPoolSize() pairs, all bound to the same detector.
		for(int i=0; i<getPoolSize(); i++)
		{
			cp = new CollisionPair(owner);
			getPool().add(cp);
		}
	}
}
