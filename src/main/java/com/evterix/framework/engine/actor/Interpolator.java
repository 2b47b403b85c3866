/*
 * Clamps t over duration to 0..1: a t past the duration gives end, a negative t gives start, and
 * duration 0 with a positive t gives end.
 */
package com.evterix.framework.engine.actor;

/**
 * Linear blend between two values over a duration.
 */
public class Interpolator {
	/**
	 * The value at time t of a change from start to end over duration, e.g. 1 to 0.25 over 0.5
	 * gives 0.625 at 0.25.
	 */
	public static float interpolate(float start, float end, float duration, float t) {
		return start + (end - start) * Math.min(1, Math.max(0, t / duration));
	}
}
