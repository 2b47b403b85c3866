/*
 * Mutable two-float vector whose operations change it in place; Actor keeps its vectors for life
 * and resets them with setZero and set.
 */
package com.evterix.framework.actor;

import com.evterix.framework.pool.AllocationTracker;

// basic 2d vector and simple operations
public final class Vector2 extends AllocationTracker
{
    public static final Vector2 ZERO = new Vector2(0,0); 
    
    public float x;
    public float y;
    
    /**
     * Both fields start at 0, the Java default for float.
     */
    public Vector2()
    {
        
    }
    
    public Vector2(float x, float y)
    {
        this.set(x, y);
    }
    
    public Vector2(Vector2 other)
    {
        this.copy(other);
    }
    
    /**
     * For (3,4) this gives 25.
     */
    public final float lengthSquared()
    {
        return (x * x + y * y);
    }
    
    public final void scale(float s)
    {
        x *= s;
        y *= s;
    }
    
    public final void add(float x, float y)
    {
        this.x += x;
        this.y += y;        
    }
    
    public final void addVector(Vector2 v)
    {
        this.x += v.x;
        this.y += v.y;        
    }
    
    public final void setZero()
    {
        set(0, 0);
    }
    
    public final void set(float x, float y)
    {
        this.x = x;
        this.y = y;    
    }
    
    public final void subtract(Vector2 rhs)
    {
        this.x -= rhs.x;
        this.y -= rhs.y;
    }
    
    public final void copy(Vector2 rhs)
    {
        this.x = rhs.x;
        this.y = rhs.y;
    }
    
    /**
     * The squared distance avoids a square root; from (0,0) to (3,4) it is 25, and RadiusFilter
     * compares it with the squared radius.
     */
    public final float distanceSquared(Vector2 rhs)
    {
        float dx = this.x - rhs.x;
        float dy = this.y - rhs.y;
        return dx * dx + dy * dy;
    }
}
