package app.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Adds pinch zoom to the drag and fling detection: the listener's onMove gets each scale step
 * with its focus point.
 */
public class DefaultGestureDetector extends MultiTouchGestureDetector {

	public final ScaleGestureDetector scaleDetector;

	public DefaultGestureDetector(Context context) {
		super(context);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scaleFactor = detector.getScaleFactor();
				if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
					return false;
				}
				listener.onMove(scaleFactor, detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
	}

	/**
	 * True while a pinch is going on.
	 */
	@Override
	public boolean isEnabled() {
		return scaleDetector.isInProgress();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		scaleDetector.onTouchEvent(ev);
		return super.onTouchEvent(ev);
	}
}
