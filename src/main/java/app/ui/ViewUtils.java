/*
 * Static helpers for touch and animation code: decoding which pointer an action refers to, and
 * posting a runnable for the next animation frame.
 */
package app.ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

public class ViewUtils {
	
	public static int getPointerIndex(int action) {
		return extractPointerIndex(action);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static int extractPointerIndex(int action) {
		// An action of 0x0106 (pointer-up for index 1) masks to 0x0100 and shifts right by 8 to
		// give 1.
		return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
	}
	
	public static void postOnAnimationCompat(View view, Runnable runnable) {
		postOnAnimationJellyBean(view, runnable);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static void postOnAnimationJellyBean(View view, Runnable runnable) {
		// View.postOnAnimation runs the runnable on the next animation frame and is available only
		// from API 16.
		view.postOnAnimation(runnable);
	}
}
