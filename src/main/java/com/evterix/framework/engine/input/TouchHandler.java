/*
 * Holds the shared pointer arrays that the subclasses' handleTouch fills through setPointer and
 * that readers poll by slot.
 */
package com.evterix.framework.engine.input;

import android.view.MotionEvent;

/**
 * Records the pointers of the touch events: slot i holds whether pointer i is down and where.
 * Touch events arrive on the UI thread; the game thread only reads the arrays.
 */
public abstract class TouchHandler
{
	/** Number of pointers tracked */
	public static final int MAX_POINTERS = 10;

	public final boolean[] down = new boolean[MAX_POINTERS];
	public final float[] x = new float[MAX_POINTERS];
	public final float[] y = new float[MAX_POINTERS];

	/**
	 * Records the pointer changes of one touch event.
	 */
	public abstract void handleTouch(MotionEvent event);

	/**
	 * Lifts every pointer.
	 */
	public void release() {
		for (int i = 0; i < MAX_POINTERS; i++) {
			down[i] = false;
		}
	}

	/**
	 * Sets pointer id down or up at (px, py); ids outside the slots are ignored.
	 */
	protected void setPointer(int id, boolean isDown, float px, float py) {
		// Ids of 10 and up are dropped, so such a pointer leaves no trace in the arrays.
		if (id < 0 || id >= MAX_POINTERS) return;
		x[id] = px;
		y[id] = py;
		// A pointer that goes up keeps its last x and y, so only down tells whether a slot is
		// live.
		down[id] = isDown;
	}
}
