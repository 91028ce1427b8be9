/*
 * Callbacks a detector invokes with a scale factor, drag deltas, or a fling's start point and
 * velocity.
 */
package app.ui;

public interface GestureListener {
	
	void onMove(float scaleFactor, float focusX, float focusY);

	void onDrag(float dx, float dy);

	void onFling(float startX, float startY, float velocityX, float velocityY);
}
