package com.evterix.b.animation;

import com.evterix.framework.actor.Actor;

/**
 * Makes the actor invulnerable while the animation runs and ends the effect when the duration expires.
 *
 */
public class VisibilityAnimation extends TimedAnimation {

	public VisibilityAnimation(float duration) {
		super(duration);
	}

	@Override
	public void applyProgress(float dt, float progress, Actor entity) {
		// Cleared only by the progress-1 call made on completion. stop() leaves it set.
		entity.invulnerable = true;
		if (progress >= 1) {
			entity.invulnerable = false;
		}
	}
}
