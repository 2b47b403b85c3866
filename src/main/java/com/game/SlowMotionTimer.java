package com.game;

import com.evterix.framework.actor.GameObject;
import com.evterix.framework.engine.actor.Interpolator;

/**
 * A timer that can be slowed for effect as the elapsed times scale
 *
 */
public class SlowMotionTimer extends GameObject
{
	/**
	 * whether the slow down eases in and out over half a second
	 */
	private boolean easeInOut;
	
	private float elapsed;
	private float totalTime;
	/**
	 * While positive, elapsed stays frozen and lastDelta is 0.
	 */
	private float pauseRemaining;
	private float lastDelta;
	private float lastStep;
	
	private float effectStart;
	private float effectDuration;
	private float slowFactor; 
	
	public SlowMotionTimer()
	{
		reset();
	}
	
	@Override
	public void reset() {
		elapsed = 0;
		totalTime = 0;
		pauseRemaining = 0;
		lastDelta = 0;
		lastStep = 0;
		
		slowFactor = 1;
		effectDuration = 0;
		effectStart = 0;
		easeInOut= false;
	}

	@Override
	public void update(float dt, GameObject parent) 
	{
		float scale = 1;
		totalTime += dt;
		lastStep = dt;
		
		if(pauseRemaining > 0)
		{
			pauseRemaining -= dt;
			lastDelta = 0;
		}
		else
		{
			// An effectStart of 0 means no effect, so an effect starting at totalTime 0 never
			// applies.
			if(effectStart>0)	// if a slowDown is set up
			{
				float tt = totalTime - effectStart;
				if(tt > effectDuration)
				{
					effectStart = 0;
				}
				else
				{
					if(easeInOut)
					{
						if(tt <= 0.5f)
						{
							// Eases from normal speed to slowFactor over the first half second.
							scale = Interpolator.interpolate(1.0f, slowFactor, 0.50f, tt);
						}
						else if(effectDuration-tt < 0.5f)
						{
							tt = effectDuration-tt; // time remaining
							tt = 0.5f - tt;	// time into the final half second
							// Duration 3 and tt 2.8 leave 0.2 seconds, which is 0.3 seconds into
							// the final half second.
							scale = Interpolator.interpolate(slowFactor, 1.0f, 0.50f, tt);
						}
						else
						{
							scale = slowFactor;
						}
					}
					else // easeInOut == false
					{
						scale = slowFactor;	
					}
				}
			}
			
			// Elapsed advances by the scaled step: slowFactor 0.25 and dt 0.016 add 0.004.
			elapsed += dt*scale;
			lastDelta = dt * scale;
		}
	}
	
	
	public float getElapsed()
	{
		return elapsed;
	}
	
	
	
}
