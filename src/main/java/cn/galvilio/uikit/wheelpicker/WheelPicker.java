/*
 * Vertical picker driven by one float offset: item i is centred when offset equals i times
 * itemHeight, so drawing, flinging and selection all derive from that value. Touch moves change
 * offset through moveTo, which clamps it and reports it. On release the wheel either flings the
 * OverScroller or settles at once, and computeScroll drives the scroller and settles when it
 * stops. settle rounds to the nearest item, snaps to it and tells both listeners. Only a settle
 * reached from a non-idle scrollState reports a selection, so selection made from code stays
 * silent.
 */
package cn.galvilio.uikit.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of items: five rows show, the middle one is the selected item. Dragging or
 * flinging turns the wheel; when it comes to rest on an item the listeners are told.
 * Selecting from code (setSelectedItemPosition, setSelectedByContent) tells no listener.
 */
public class WheelPicker extends View {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SCROLLING = 2;
    public static final int VISIBLE_ITEMS = 5;

    public List data = new ArrayList();
    public int selectedPosition;
    /** Scroll offset in pixels; item i is centred at offset i * itemHeight. */
    public float offset;
    public final float itemHeight;
    public final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final OverScroller scroller;
    public VelocityTracker velocityTracker;
    public float lastY;
    /**
     * Changed only through setScrollState, which tells the change listener only when the state
     * actually changes.
     */
    public int scrollState = SCROLL_STATE_IDLE;
    public WheelItemSelectedListener itemSelectedListener;
    public OnWheelChangeListener wheelChangeListener;

    public interface WheelItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    public interface OnWheelChangeListener {
        void onWheelScrolled(int offset);

        void onWheelSelected(int position);

        void onWheelScrollStateChanged(int state);
    }

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemHeight = 40 * density;
        scroller = new OverScroller(context);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setTextSize(20 * density);
        selectedPaint.setColor(Color.rgb(0x33, 0x33, 0x33));
        itemPaint.setTextAlign(Paint.Align.CENTER);
        itemPaint.setTextSize(17 * density);
        itemPaint.setColor(Color.rgb(0xAA, 0xAA, 0xAA));
    }

    public void setData(List data) {
        // A null list becomes empty; the old selection is kept but clamped, e.g. position 7 with a
        // new 5-item list becomes 4.
        this.data = data == null ? new ArrayList() : data;
        scroller.forceFinished(true);
        setSelectedItemPosition(Math.min(selectedPosition, Math.max(0, this.data.size() - 1)), false);
        requestLayout();
    }

    public List getData() {
        return data;
    }

    public int getCurrentItemPosition() {
        return selectedPosition;
    }

    public void setSelectedItemPosition(int position, boolean animated) {
        // An empty wheel always rests at item 0 with offset 0.
        if (data.isEmpty()) {
            selectedPosition = 0;
            offset = 0;
            invalidate();
            return;
        }
        position = Math.max(0, Math.min(data.size() - 1, position));
        selectedPosition = position;
        if (animated) {
            // Animates from the current offset, truncated to whole pixels, to the item's offset.
            // scrollState is left as it is, so from idle the end of this animation reports no
            // selection.
            scroller.startScroll(0, (int) offset, 0, (int) (position * itemHeight - offset), 250);
            postInvalidateOnAnimation();
        } else {
            scroller.forceFinished(true);
            offset = position * itemHeight;
            invalidate();
        }
    }

    /** Selects the first item whose text equals content; nothing happens when there is none. */
    public void setSelectedByContent(String content) {
        for (int i = 0; i < data.size(); i++) {
            // Items are compared by their String.valueOf text, so a null item matches only "null".
            if (String.valueOf(data.get(i)).equals(content)) {
                setSelectedItemPosition(i, false);
                return;
            }
        }
    }

    public void setOnItemSelectedListener(WheelItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.wheelChangeListener = listener;
    }

    private void setScrollState(int state) {
        if (scrollState != state) {
            scrollState = state;
            if (wheelChangeListener != null) {
                wheelChangeListener.onWheelScrollStateChanged(state);
            }
        }
    }

    private float maxOffset() {
        // Offset of the last item, or 0 when the list is empty; both the clamp in moveTo and the
        // fling range use it.
        return Math.max(0, data.size() - 1) * itemHeight;
    }

    private void moveTo(float newOffset) {
        offset = Math.max(0f, Math.min(maxOffset(), newOffset));
        if (wheelChangeListener != null) {
            wheelChangeListener.onWheelScrolled((int) offset);
        }
        invalidate();
    }

    /** Snaps to the nearest item and tells the listeners which one it is. */
    private void settle() {
        if (data.isEmpty()) {
            setScrollState(SCROLL_STATE_IDLE);
            return;
        }
        // Example: itemHeight 120 px and offset 190 give 1.58, rounded to 2, and the snap below
        // moves offset to 240.
        int position = Math.round(offset / itemHeight);
        // Non-animated, so this also stops the scroller before the listeners hear of the position.
        setSelectedItemPosition(position, false);
        setScrollState(SCROLL_STATE_IDLE);
        if (wheelChangeListener != null) {
            wheelChangeListener.onWheelSelected(selectedPosition);
        }
        if (itemSelectedListener != null) {
            itemSelectedListener.onItemSelected(this, data.get(selectedPosition), selectedPosition);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 80 dp wide and five items tall; resolveSize lets the parent's specs override
        // both.
        int width = resolveSize((int) (80 * getResources().getDisplayMetrics().density), widthMeasureSpec);
        int height = resolveSize((int) (itemHeight * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here also keeps the velocity tracker from being created.
        if (!isEnabled() || data.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from stealing vertical drags from the wheel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                setScrollState(SCROLL_STATE_DRAGGING);
                // Moving the finger up raises offset and brings later items to the centre.
                moveTo(offset + (lastY - event.getY()));
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in pixels per second; the tracker is recycled right after reading,
                // so each gesture starts with a new one.
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // The threshold is 400 dp/s, e.g. 1200 px/s at density 3. A tap has near-zero
                // velocity and settles, which reports the current item again.
                if (Math.abs(velocity) > 400 * getResources().getDisplayMetrics().density) {
                    setScrollState(SCROLL_STATE_SCROLLING);
                    // Velocity is negated because an upward fling (negative Y velocity) must raise
                    // offset; the bounds 0..maxOffset keep the fling on the list.
                    scroller.fling(0, (int) offset, 0, -velocity, 0, 0, 0, (int) maxOffset());
                    postInvalidateOnAnimation();
                } else {
                    settle();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            moveTo(scroller.getCurrY());
            if (scroller.isFinished()) {
                // A fling ends here in settle; an animation started from code while idle does not.
                if (scrollState != SCROLL_STATE_IDLE) {
                    settle();
                }
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // The range of items whose centres can fall inside the view; it is clamped to the list
        // below.
        int first = (int) Math.floor((offset - centerY) / itemHeight);
        int last = (int) Math.ceil((offset + centerY) / itemHeight);
        for (int i = Math.max(0, first); i <= Math.min(data.size() - 1, last); i++) {
            // Example: height 600, itemHeight 120, offset 240: item 2 lands at y 300, the centre,
            // and is drawn with the selected paint.
            float y = centerY + i * itemHeight - offset;
            boolean selected = Math.abs(y - centerY) < itemHeight / 2f;
            Paint paint = selected ? selectedPaint : itemPaint;
            // Shifts the baseline so the text's vertical middle sits on y, since ascent is
            // negative.
            float baseline = y - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(String.valueOf(data.get(i)), centerX, baseline, paint);
        }
    }
}
