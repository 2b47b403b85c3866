package com.evterix.b.animation;

import com.game.SlowMotionTimer;
import com.evterix.behavior.animation.easing.Easing;
import com.evterix.behavior.animation.easing.EasingCurve;
import com.evterix.framework.actor.Actor;
import com.evterix.framework.actor.GameObject;

/**
 * A timed animation is defined over a time span. It will apply the animation's logic to the associated {@link GameObject} for a time span and then terminate. 
 *
 */
public abstract class TimedAnimation extends GameObject {

	protected float startTime;
	protected boolean finished;
	protected SlowMotionTimer timer;
	protected boolean running;
	protected float progress;
	protected float duration;
	protected Easing easing;

	/**
	 * Creates a new instance with the given duration.
	 * 
	 * @param duration The duration of the animation, expressed in seconds.
	 */
	public TimedAnimation(float duration) {
		// reset() runs before duration is assigned and leaves it alone. It reads game.timedEffect, so
		// the game must already exist when an animation is constructed.
		reset();
		this.duration = duration;
		easing = new EasingCurve();
	}

	@Override
	public void reset() {
		super.reset();
		startTime = 0;
		progress = 0;
		finished = false;
		running = false;
		timer = game.timedEffect;
	}
	
	/**
	 * This method will be called on each frame with the progress of the animation, which ranges from 0 to 1. This progress is calculated using the current {@link Easing} function.
	 * 
	 * @param dt The elapsed time since the last frame.
	 * @param progress The progress of the animation.
	 * @param actor The actor on which the animation logic is to be applied.
	 */
	public abstract void applyProgress(float dt, float progress, Actor actor);

	/**
	 * Responsible for updating the elapsed time and calling {@link TimedAnimation#applyProgress(float, float, Actor)}.
	 * 
	 * @param dt The elapsed time since the last frame.
	 * @param actor The game object to cast to {@link Actor}.
	 */
	@Override
	public void update(float dt, GameObject actor) {
		super.update(dt, actor);

		// A zero or negative duration makes update do nothing, and it keeps the division below
		// from using a zero duration.
		if (running && duration > 0) {
			float current = timer.getElapsed();
			Actor entity = (Actor) actor;
			// Time is measured against the shared timer from startTime, not by summing dt. For
			// example, start 3.0 and duration 2 give time 0.25 at 3.5.
			if (current < startTime + duration) {
				float time = (current - startTime) / duration;
				// Clamped so curves that overshoot still pass applyProgress a value in [0, 1].
				progress = Math.min(Math.max(easing.ease(time), 0), 1);

				// call the hook
				applyProgress(dt, progress, entity);
			}
			else {
				// terminate the animation
				if (progress < 1) {
					// draw to the exact 100% before terminating
					applyProgress(dt, 1, entity);
				}
				progress = 1;
				finished = true;
				running = false;
			}
		}
	}
	
	/**
	 * Starts the animation.
	 */
	public void start() {
		// Calling start again re-bases the animation on the timer's current value.
		startTime = timer.getElapsed();
		running = true;
	}
	
	/**
	 * This rewinds progress without calling applyProgress, so whatever the subclass last applied
	 * stays in place.
	 */
	public void stop() {
		progress = 0;
		finished = false;
		running = false;
	}
	
	/**
	 * 
	 * @return true if the animation is no longer running.
	 */
	public boolean isFinished() {
		return finished;
	}
	
	public float getProgress() {
		return progress;
	}
}
