/*
 * Tracks one pointer in slot 0; getX and getY read the first pointer, so the down and up of extra
 * fingers fall to default and change nothing.
 */
package com.evterix.framework.engine.input;

import android.view.MotionEvent;

/**
 * Touch handler for one pointer, kept in slot 0.
 */
public class SingleTouchHandler extends TouchHandler
{
	@Override
	public void handleTouch(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			setPointer(0, true, event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setPointer(0, false, event.getX(), event.getY());
			break;
		default:
			break;
		}
	}
}
