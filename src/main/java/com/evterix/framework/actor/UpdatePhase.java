/*
 * Named stages of a frame update, from THINK through FRAME_END.
 */
package com.evterix.framework.actor;

public enum UpdatePhase
{
   THINK,  
   PHYSICS,
   POST_PHYSICS, 
   MOVEMENT,
   COLLISION_DETECTION,
   COLLISION_RESPONSE,
   POST_COLLISION,
   ANIMATION,
   PRE_DRAW,
   DRAW,
   FRAME_END
}
