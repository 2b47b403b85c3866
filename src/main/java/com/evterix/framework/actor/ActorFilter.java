/*
 * Test that ActorGroup.update uses to move actors out of, and back into, its update list.
 */
package com.evterix.framework.actor;

public interface ActorFilter
{
    public boolean accepts(Actor item);
}
