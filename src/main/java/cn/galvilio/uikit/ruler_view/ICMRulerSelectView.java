/*
 * Stores the value twice: currentTenths counts 0.1 steps, and offset counts pixels scrolled past
 * minScale, with one step equal to stepWidth pixels. Dragging and flinging move offset through
 * scrollToOffset, which rounds to the nearest step and reports each change with onScrollResult.
 * When the finger lifts slowly or a fling ends, settle snaps offset to that step and reports
 * onChooseResult. The setters go through setCurrentTenths, which clamps and snaps without
 * reporting anything.
 */
package cn.galvilio.uikit.ruler_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.OverScroller;

import java.util.Locale;

import formatter.ValueFormatter;

/**
 * Horizontal ruler from minScale to maxScale with ten small steps (0.1) per scale unit. The value
 * under the centre line is reported with one decimal while scrolling and again once it settles.
 */
public class ICMRulerSelectView extends View {
    public int minScale = 0;
    public int maxScale = 100;
    /** Current value in tenths of a scale unit. */
    public int currentTenths = 0;
    /**
     * When true, touches are not taken at all.
     */
    public boolean stopScroll = false;
    public boolean drawScaleText = true;
    public ValueFormatter valueFormatter;
    public OnChooseResulterListener listener;
    public final Paint smallPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint largePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float density;
    /** Pixels between two small steps. */
    public final float stepWidth;
    public final OverScroller scroller;
    public VelocityTracker velocityTracker;
    /**
     * Finger x of the last touch event, used to turn each move into a pixel delta.
     */
    public float lastX;
    /** Scroll offset in pixels from minScale. */
    public float offset;

    public ICMRulerSelectView(Context context) {
        this(context, null);
    }

    public ICMRulerSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        // 8dp per step, so one whole scale unit spans 80dp.
        stepWidth = 8 * density;
        scroller = new OverScroller(context);
        smallPaint.setColor(Color.LTGRAY);
        smallPaint.setStrokeWidth(1 * density);
        largePaint.setColor(Color.GRAY);
        largePaint.setStrokeWidth(2 * density);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * density);
        centerPaint.setColor(Color.rgb(0x3A, 0xB5, 0x4A));
        centerPaint.setStrokeWidth(3 * density);
    }

    public interface OnChooseResulterListener {
        void onScrollResult(String result);

        void onChooseResult(String result);
    }

    public void setOnChooseResulterListener(OnChooseResulterListener listener) {
        this.listener = listener;
    }

    public void setStopScroll(boolean stopScroll) {
        this.stopScroll = stopScroll;
    }

    public void setMinScale(int minScale) {
        this.minScale = minScale;
        // Re-clamps the current value to the new range and recomputes offset.
        setCurrentTenths(currentTenths);
    }

    public void setMaxScale(int maxScale) {
        this.maxScale = maxScale;
        setCurrentTenths(currentTenths);
    }

    /** Puts the ruler at the value (rounded to 0.1, kept within the scale) without reporting. */
    public void setFirstScale(float value) {
        // Stops a running fling, so computeScroll does not move the ruler away again.
        scroller.forceFinished(true);
        // Rounds to the nearest tenth; for example, 52.34 becomes 523.
        setCurrentTenths(Math.round(value * 10f));
    }

    public void setScaleNumTextSize(int sizePx) {
        textPaint.setTextSize(sizePx);
        invalidate();
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
        invalidate();
    }

    public void setLargeScaleColor(int color) {
        largePaint.setColor(color);
        // The centre line shares the colour of the long ticks.
        centerPaint.setColor(color);
        invalidate();
    }

    public void setDrawScaleText(boolean drawScaleText) {
        this.drawScaleText = drawScaleText;
        invalidate();
    }

    public float getCurrentValue() {
        return currentTenths / 10f;
    }

    private void setCurrentTenths(int tenths) {
        // Clamped in tenths: with minScale 30 and maxScale 150, 2000 becomes 1500 and 200 becomes
        // 300.
        currentTenths = Math.max(minScale * 10, Math.min(maxScale * 10, tenths));
        // Offset is derived from the value, so the chosen tick lands under the centre line. For
        // example, 300 tenths with minScale 30 gives offset 0.
        offset = (currentTenths - minScale * 10) * stepWidth;
        invalidate();
    }

    private String resultText() {
        // Locale.US keeps a dot as the decimal separator; 523 tenths gives "52.3".
        return String.format(Locale.US, "%.1f", getCurrentValue());
    }

    /** Moves to an offset in pixels and reports the value under the centre if it changed. */
    private void scrollToOffset(float newOffset, boolean report) {
        // Pixel width of the whole range, which is the largest offset allowed.
        float max = (maxScale - minScale) * 10 * stepWidth;
        offset = Math.max(0f, Math.min(max, newOffset));
        // Rounds to the nearest step: an offset of 4.6 steps past minScale 30 gives 305 tenths.
        int tenths = minScale * 10 + Math.round(offset / stepWidth);
        // Only a change of step is reported, so small moves within one step stay silent.
        if (tenths != currentTenths) {
            currentTenths = tenths;
            if (report && listener != null) {
                listener.onScrollResult(resultText());
            }
        }
        invalidate();
    }

    private void settle() {
        // Snaps offset to the exact pixel of the current step, removing any part-step drag.
        setCurrentTenths(currentTenths);
        if (listener != null) {
            listener.onChooseResult(resultText());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is 64dp unless the parent fixes it or limits it lower; the width always takes
        // the size in the spec.
        int height = resolveSize((int) (64 * density), heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (stopScroll) {
            return false;
        }
        // The tracker is obtained at the first event and recycled at up or cancel, so each gesture
        // has its own.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running fling.
                scroller.forceFinished(true);
                lastX = event.getX();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over horizontal drags.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left raises offset and therefore the value.
                scrollToOffset(offset + (lastX - event.getX()), true);
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getXVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // Releases slower than 300dp per second settle at once; faster ones start a fling.
                if (Math.abs(velocity) > 300 * density) {
                    // Velocity is negated because offset moves opposite to the finger. The fling
                    // is bounded to the same range, from 0 to the full width in pixels.
                    scroller.fling((int) offset, 0, -velocity, 0, 0, (int) ((maxScale - minScale) * 10 * stepWidth), 0, 0);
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
        // Runs during drawing while the scroller is active. Each frame moves the ruler and reports
        // any change of step.
        if (scroller.computeScrollOffset()) {
            scrollToOffset(scroller.getCurrX(), true);
            if (scroller.isFinished()) {
                // Once the fling stops, the value is snapped and reported as chosen.
                settle();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float bottom = getHeight();
        float smallHeight = 12 * density;
        float largeHeight = 24 * density;
        // Only ticks within half a view width on either side of the centre are drawn, clamped to
        // the ends of the scale.
        int first = Math.max(minScale * 10, (int) Math.floor((offset - centerX) / stepWidth) + minScale * 10);
        int last = Math.min(maxScale * 10, (int) Math.ceil((offset + centerX) / stepWidth) + minScale * 10);
        for (int t = first; t <= last; t++) {
            // When offset matches currentTenths, that value's tick lands exactly on centerX.
            float x = centerX + (t - minScale * 10) * stepWidth - offset;
            // Every tenth step is a whole scale unit and gets a long tick, so t / 10 is exact
            // there.
            if (t % 10 == 0) {
                canvas.drawLine(x, 0, x, largeHeight, largePaint);
                if (drawScaleText) {
                    int number = t / 10;
                    String text = valueFormatter != null ? valueFormatter.format(number) : String.valueOf(number);
                    // Labels sit under the long tick, one text size plus 4dp below its end.
                    canvas.drawText(text, x, largeHeight + textPaint.getTextSize() + 4 * density, textPaint);
                }
            } else {
                canvas.drawLine(x, 0, x, smallHeight, smallPaint);
            }
        }
        // The centre line is 8dp longer than a long tick and is cut off at the view's bottom.
        canvas.drawLine(centerX, 0, centerX, Math.min(bottom, largeHeight + 8 * density), centerPaint);
    }
}
