/*
 * Builds the default detector for a context and attaches the listener before returning it.
 */
package app.ui;

import android.content.Context;

public final class GestureDetectors {
	
	public static GestureDetector createGestureDetector(Context context, GestureListener listener) {
		GestureDetector detector = new DefaultGestureDetector(context);
		detector.setListener(listener);
		return detector;
	}
}
