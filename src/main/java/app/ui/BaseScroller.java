package app.ui;

/**
 * Scroller behind a fling of a zoomable view; subclasses wrap a platform scroller.
 */
public abstract class BaseScroller {

	/**
	 * Whether the fling still moves; subclasses that can advance their scroller do it here.
	 */
	public boolean computeScrollOffset() {
		return !isFinished();
	}

	public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY,
			int maxY, int overX, int overY);

	public abstract void forceFinished(boolean finished);

	public abstract boolean isFinished();

	public abstract int getCurrX();

	public abstract int getCurrY();
}
