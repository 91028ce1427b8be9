/*
 * Contract for a detector that consumes touch events and reports gestures to a GestureListener.
 */
package app.ui;

import android.view.MotionEvent;

public interface GestureDetector {
	
	boolean onTouchEvent(MotionEvent ev);

	boolean isEnabled();

	boolean isInProgress();

	void setListener(GestureListener listener);
}
