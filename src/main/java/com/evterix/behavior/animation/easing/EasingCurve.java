/*
 * Returns its input unchanged, so 0.25 of the time gives 0.25 progress.
 */
package com.evterix.behavior.animation.easing;

/**
 * Linear easing: progress equals the time fraction.
 */
public class EasingCurve implements Easing {
	@Override
	public float ease(float time) {
		return time;
	}
}
