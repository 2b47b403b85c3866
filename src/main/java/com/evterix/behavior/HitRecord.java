package com.evterix.behavior;

import com.evterix.b.animation.TimedAnimation;
import com.evterix.framework.actor.GameObject;

/**
 * Data class representing a queued attack.
 * Holds the TimedAnimation (hitbox) and the time it was triggered.
 */
class HitRecord extends GameObject
{
	/** Timestamp when the hit was queued */
	public float time;
	/** The animation/hitbox associated with this attack */
	public TimedAnimation hitbox;
}
