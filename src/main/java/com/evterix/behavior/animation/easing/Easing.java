/*
 * Any curve class can implement ease and be passed wherever an Easing is expected.
 */
package com.evterix.behavior.animation.easing;

/**
 * Maps the time fraction of an animation to its progress.
 */
public interface Easing {
	float ease(float time);
}
