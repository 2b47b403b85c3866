/*
 * Class and capacity pair that ActorRegistry's constructor turns into one ComponentPool.
 */
package com.evterix.framework.actor;

class PoolSpec
{
    final ActorRegistry owner; 
    public Class type;
    public int capacity;
    
    public PoolSpec(ActorRegistry owner, Class type, int capacity)
    {
        this.owner = owner;
        this.type = type;
        this.capacity = capacity;
    }
}
