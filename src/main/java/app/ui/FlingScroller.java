/*
 * Adapts the platform OverScroller to the BaseScroller contract. Position, fling, finish and
 * force-finish calls are forwarded to one OverScroller built from the given context.
 * computeScrollOffset is not overridden here; the subclass supplies it.
 */
package app.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class FlingScroller extends BaseScroller {
	
	public final OverScroller scroller;
	public boolean flinging = false;

	public FlingScroller(Context context) {
		scroller = new OverScroller(context);
	}

	@Override
	public void forceFinished(boolean enabled) {
		scroller.forceFinished(enabled);
	}

	@Override
	public int getCurrX() {
		return scroller.getCurrX();
	}

	@Override
	public int getCurrY() {
		return scroller.getCurrY();
	}

	@Override
	public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY,
			int overX, int overY) {
		// overX and overY are the overscroll distances allowed past the min and max bounds.
		scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
	}

	@Override
	public boolean isFinished() {
		return scroller.isFinished();
	}
}
