/*
 * Stores the int sort key that ObjectList compares; the components here set an UpdatePhase
 * ordinal.
 */
package com.evterix.framework.actor;

/**
 * A game object with an update phase; ObjectList runs its children in phase order.
 */
public abstract class PhasedObject extends GameObject
{
    private int phase;

    public void setPhase(int phase) { this.phase = phase; }
    public int getPhase() { return phase; }
}
