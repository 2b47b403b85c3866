/*
 * Base for pooled components; releaseActor releases only those whose recycled flag is false.
 */
package com.evterix.framework.actor;

public abstract class Recyclable extends PhasedObject
{
    public boolean recycled = false;    
}
