/*
 * Turns a stream of touch events into drag and fling callbacks. Down starts a velocity tracker and
 * records the focus point. A move becomes a drag once the finger has travelled at least the touch
 * slop, and each drag reports the delta since the last reported point. Up turns a fast enough drag
 * into a fling, and both cancel and up release the tracker. Subclasses supply all coordinates
 * through getActiveX and getActiveY.
 */
package app.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public abstract class TouchGestureDetector implements GestureDetector {
	
	public final float 			touchSlop;
	public final float			minFlingVelocity;
	public VelocityTracker		velocityTracker;
	public GestureListener 		listener;
	public float 				lastFocusX;
	public float 				lastFocusY;
	public boolean 				isDragging;
	

	public TouchGestureDetector(Context context) {
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		touchSlop = configuration.getScaledTouchSlop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Switches on the raw action, so pointer-down and pointer-up events for extra fingers,
		// which carry an index in the action bits, match no case here.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			velocityTracker = VelocityTracker.obtain();
			if (null != velocityTracker) {
				velocityTracker.addMovement(ev);
			}

			lastFocusX = getActiveX(ev);
			lastFocusY = getActiveY(ev);
			isDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			final float x = getActiveX(ev);
			final float y = getActiveY(ev);
			// Moving from (100,100) to (103,104) is a distance of 5. With a slop of 8 no drag
			// starts and the focus is not updated, so the distance keeps building from the down
			// point.
			final float dx = x - lastFocusX, dy = y - lastFocusY;
			if (!isDragging) {
				// Use Pythagoras to see if drag length is larger than
				// touch slop
				isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
			}
			if (isDragging) {
				// The listener must be set before the first drag, because it is called without a
				// null check.
				listener.onDrag(dx, dy);
				// The focus moves only while dragging, so each drag delta is relative to the
				// previous reported point.
				lastFocusX = x;
				lastFocusY = y;

				if (velocityTracker != null) {
					velocityTracker.addMovement(ev);
				}
			}
			break;

		case MotionEvent.ACTION_CANCEL:
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;

		case MotionEvent.ACTION_UP:
			if (isDragging) {
				if (velocityTracker != null) {
					lastFocusX = getActiveX(ev);
					lastFocusY = getActiveY(ev);

					// Add the movement to the velocity tracker
					velocityTracker.addMovement(ev);
					// A unit of 1000 gives velocity in pixels per second, the same scale as
					// minFlingVelocity.
					velocityTracker.computeCurrentVelocity(1000);
					final float vX = velocityTracker.getXVelocity(), vY = velocityTracker.getYVelocity();
					if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
						// Velocities are negated before being passed on, so a finger moving right
						// reports a negative velocityX.
						listener.onFling(lastFocusX, lastFocusY, -vX, -vY);
					}
				}
			}
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		}

		// Reports every event as consumed, whatever its action.
		return true;
	}

	@Override
	public void setListener(GestureListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean isInProgress() {
		return this.isDragging;
	}

	public float getActiveX(MotionEvent ev) {
		throw null;
	}

	public float getActiveY(MotionEvent ev) {
		throw null;
	}
}
