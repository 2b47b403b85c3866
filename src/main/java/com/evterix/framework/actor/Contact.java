/*
 * Holds public fields only, filled by its user; ContactPool preallocates 64 of them.
 */
package com.evterix.framework.actor;

/**
 * A tile met by a probe: its gid and its box in world pixels.
 */
public class Contact extends GameObject
{
    public int gid;
    public float x;
    public float y;
    public float width;
    public float height;
}
