package com.evterix.behavior;

import com.evterix.b.animation.TimedAnimation;
import com.evterix.framework.actor.GameObject;

/**
 * Data class representing a queued attack.
 * Holds the TimedAnimation and the time it was triggered.
 */
class HitRecord extends GameObject
{
	/** Timestamp when the hit was queued */
	public float time;
	/** The animation associated with this attack */
	public TimedAnimation animation;
}
