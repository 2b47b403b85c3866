/*
 * Tracks up to ten pointers from Android's multi-touch events, writing each into the slot of its
 * pointer id through setPointer.
 */
package com.evterix.framework.engine.input;

import android.view.MotionEvent;

/**
 * Touch handler for several pointers, each kept in the slot of its pointer id.
 */
public class MultiTouchHandler extends TouchHandler
{
	@Override
	public void handleTouch(MotionEvent event) {
		int action = event.getActionMasked();
		// The action index names the pointer that went down or up; a move ignores it and reads
		// every pointer instead.
		int index = event.getActionIndex();
		int id = event.getPointerId(index);

		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			setPointer(id, true, event.getX(index), event.getY(index));
			break;
		case MotionEvent.ACTION_MOVE:
			// A move event carries every pointer that is down.
			for (int i = 0, count = event.getPointerCount(); i < count; i++) {
				setPointer(event.getPointerId(i), true, event.getX(i), event.getY(i));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			setPointer(id, false, event.getX(index), event.getY(index));
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancel lifts all pointers but leaves their last positions in x and y.
			release();
			break;
		default:
			break;
		}
	}
}
