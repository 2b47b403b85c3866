/*
 * Actor states; their ordinals also key animation timelines, as in Zombie.
 */
package com.evterix.framework.actor;

public enum ActorState
{
    INVALID,
    IDLE,
    MOVE,
    DOWN,
    JUMP,
    DEATH,
    HIDE,
    FLY,
    LOSE_COIN,
}
