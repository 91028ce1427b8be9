/*
 * Horizontal swipe-to-reveal row. The first child is measured to the row's width, and the other
 * children are laid out after it, past the right edge, so scrolling the content by up to menuWidth
 * pixels brings them into view. A horizontal drag is intercepted once it passes the touch slop,
 * and scrollX then follows the finger. On release the end position goes to the OverScroller, and
 * computeScroll applies its animation frame by frame. menuWidth is set in onMeasure and is the
 * bound that dragging, expanding and the half-way snap all use.
 */
package cn.galvilio.uikit.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

/**
 * Row whose first child fills the width and whose other children (the menu buttons) sit to its
 * right. Swiping left slides the menu in; it stays open past half its width, else it closes.
 */
public class SwipeMenuLayout extends ViewGroup {
    /**
     * When false, touches go to the children and to default view handling, and the row cannot be
     * swiped.
     */
    public boolean swipeEnable = true;
    public int menuWidth;
    public float downX;
    public float lastX;
    public boolean dragging;
    public final int touchSlop;
    public final OverScroller scroller;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new OverScroller(context);
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
        if (!swipeEnable) {
            // Closes at once so a disabled row is never left showing its menu.
            quickClose();
        }
    }

    public boolean isSwipeEnable() {
        return swipeEnable;
    }

    public void smoothClose() {
        // Animates from the current scrollX back to 0 over 250 ms; postInvalidateOnAnimation
        // starts the computeScroll loop that applies it.
        scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 250);
        postInvalidateOnAnimation();
    }

    public void smoothExpand() {
        scroller.startScroll(getScrollX(), 0, menuWidth - getScrollX(), 0, 250);
        postInvalidateOnAnimation();
    }

    public void quickClose() {
        // Stops any running animation first; otherwise computeScroll would keep moving the content
        // after the jump to 0.
        scroller.forceFinished(true);
        scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        menuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            // Only index 0 gets an exact full width; the others use their own layout width, and
            // their measured widths add up to menuWidth, e.g. buttons of 200 and 160 px give 360.
            int childWidthSpec = i == 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    : getChildMeasureSpec(widthMeasureSpec, 0, lp.width);
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0, lp.height);
            child.measure(childWidthSpec, childHeightSpec);
            height = Math.max(height, child.getMeasuredHeight());
            if (i > 0) {
                menuWidth += child.getMeasuredWidth();
            }
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
        // Menu buttons take the row's full height.
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && child.getLayoutParams().height == LayoutParams.MATCH_PARENT) {
                child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Children are placed edge to edge from x = 0, so with a 1080 px row the buttons above
            // sit at 1080-1280 and 1280-1440, off screen until scrollX grows.
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on down lets the children still receive the press, e.g. for
                // clicks.
                downX = lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance from the down point is checked; past the slop the
                // gesture is taken over and the parent is asked not to take it back.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    scroller.forceFinished(true);
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                downX = lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left raises scrollX, held in 0..menuWidth, e.g. scrollX 100
                // with lastX 500 and x 440 gives 160. After an intercept, lastX is still the down
                // point, so the first move applies the whole distance travelled.
                int x = (int) Math.max(0, Math.min(menuWidth, getScrollX() + (lastX - ev.getX())));
                scrollTo(x, 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // With menuWidth 360 the row opens for scrollX 181 and closes for 180; integer
                // division makes the midpoint 180.
                if (getScrollX() > menuWidth / 2) {
                    smoothExpand();
                } else {
                    smoothClose();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public void computeScroll() {
        // Returns true while the animation runs; each frame applies the new X and asks for the
        // next frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }
}
