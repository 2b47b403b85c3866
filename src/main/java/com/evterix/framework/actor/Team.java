/*
 * Sides for actors; Actor.collide acts only across different teams.
 */
package com.evterix.framework.actor;

public enum Team
{
    NONE,
    PLAYER,
    ENEMY
}
