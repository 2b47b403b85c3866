package com.game;

import android.content.Context;
import android.util.DisplayMetrics;

import com.evterix.framework.actor.GameObject;

/**
 * sets up the screen for the logical grid and measurements
 */
public class ScreenMetrics extends GameObject
{
	//==========================< instance fields >===============================
	public float scaleFactor = 1;
	public Context context;
	
	// in pixels
	public int minSide;
	public int maxSide;
	public int minPixels;
	public int maxPixels;
	public int gridRows;
	public int gridColumns;
	
	//===========================< static fields >================================
	/**
	 * a tenth of the short side of the screen in pixels
	 */
	public static float unitSize;
	
	/**
	 * Base unit size in pixels reference for all graphics scaling and positioning
	 */
	public static float baseUnit = 48.0f;
	
	/**
	 * scaling factor for unit based operations
	 */
	public static float unitScale = 1;
	
	/**
	 * convert int to scaled units
	 */
	public static float toUnits(int value)
	{
		// With unitScale 1.5, a value of 10 becomes 15.
		return value * unitScale;
	}

	//==========================< constructors >==================================
	public ScreenMetrics(Context context)
	{
		this.context = context;
		// Values reflect the display at construction until measure runs again.
		measure();
	}
	
	//==========================< public methods >================================
	public void measure()
	{
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		
		// find out the number of pixels along both sides
		maxSide = Math.max(metrics.widthPixels, metrics.heightPixels);
		// Sides are taken regardless of orientation, so portrait and landscape give the same
		// values.
		minSide = Math.min(metrics.widthPixels, metrics.heightPixels);
		
		if(maxSide!=800)
		{	// the result is not used
			int scaled = (int)(((float)maxSide / minSide) * minSide);
		} 
		maxPixels = maxSide;
		minPixels = minSide;
		
		// now let's compute a fixed unit size as a base reference for all sizes and dimensions
		unitSize = minSide / 10.0f; 
		// A short side of 480 gives unitSize 48 and scale 1; a short side of 720 gives unitSize 72
		// and scale 1.5.
		unitScale = unitSize / baseUnit;
	}
}
