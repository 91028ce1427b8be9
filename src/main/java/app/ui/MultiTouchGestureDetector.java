/*
 * Tracks which pointer drives a drag when several fingers are down. onTouchEvent updates the
 * active pointer id on down, up, cancel and secondary pointer-up, then recomputes its index. It
 * then hands the event to TouchGestureDetector, whose drag and fling logic reads coordinates
 * through getActiveX and getActiveY, both of which read that index.
 */
package app.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;

@TargetApi(Build.VERSION_CODES.ECLAIR)
public abstract class MultiTouchGestureDetector extends TouchGestureDetector {
	
	/**
	 * -1 matches MotionEvent.INVALID_POINTER_ID, meaning no pointer is active.
	 */
	public int activePointerId = -1;
	public int activePointerIndex = 0;

	public MultiTouchGestureDetector(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			activePointerId = ev.getPointerId(0);
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			activePointerId = MotionEvent.INVALID_POINTER_ID;
			break;

		case MotionEvent.ACTION_POINTER_UP:
			final int pointerIndex = ViewUtils.getPointerIndex(ev.getAction());
			final int pointerId = ev.getPointerId(pointerIndex);
			if (pointerId == activePointerId) {
				// This was our active pointer going up. Choose a new
				// active pointer and adjust accordingly.
				final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
				activePointerId = ev.getPointerId(newPointerIndex);
				// Resetting the last focus to the new pointer's position keeps the next move from
				// reporting the gap between the two fingers as a drag.
				lastFocusX = ev.getX(newPointerIndex);
				lastFocusY = ev.getY(newPointerIndex);
			}
			break;
		}

		// With no active pointer this looks up id 0 instead. findPointerIndex returns -1 when the
		// id is absent, and the getters then fall back.
		activePointerIndex = ev.findPointerIndex(activePointerId != MotionEvent.INVALID_POINTER_ID ? activePointerId
				: 0);
		return super.onTouchEvent(ev);
	}

	@Override
	public float getActiveX(MotionEvent ev) {
		// If the index is out of range, the catch returns the first pointer's coordinate instead.
		try {
			return ev.getX(activePointerIndex);
		} catch (Exception e) {
			return ev.getX();
		}
	}

	@Override
	public float getActiveY(MotionEvent ev) {
		try {
			return ev.getY(activePointerIndex);
		} catch (Exception e) {
			return ev.getY();
		}
	}
}
