/*
 * Works out the content area from the axis label sizes or from fixed offsets on every draw, maps
 * values to pixels through one transformer per y axis, and scrolls by shifting the view port
 * sideways. A move or centre asked for before the chart has a width is kept and carried out on the
 * next draw.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

/**
 * Stand-in for MPAndroidChart's BarLineChartBase: a chart with an x axis and a left and a right y
 * axis. It can show part of the x range (setVisibleXRange) and be scrolled sideways by dragging;
 * a tap highlights the nearest entry, a second tap on it clears the highlight.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected Transformer mLeftAxisTransformer;
    protected Transformer mRightAxisTransformer;
    protected YAxisRenderer mAxisRendererLeft;
    protected YAxisRenderer mAxisRendererRight;
    protected XAxisRenderer mXAxisRenderer;
    protected boolean mDragEnabled = true;
    protected boolean mScaleEnabled = true;
    protected boolean mDoubleTapToZoomEnabled = true;
    protected boolean mHighlightPerDragEnabled = true;
    protected boolean mPinchZoomEnabled = false;
    /**
     * Stored only: unlike the library, the y range is never refitted to the entries in view.
     */
    protected boolean mAutoScaleMinMaxEnabled = false;
    protected boolean mDrawGridBackground = false;
    protected boolean mDrawBorders = false;
    protected Paint mGridBackgroundPaint;
    protected Paint mBorderPaint;
    protected float mMinOffset = 15f;
    protected boolean mCustomViewPortEnabled = false;
    protected float[] mCustomOffsets = new float[4];
    protected float mVisibleXRangeMinimum = 0f;
    protected float mVisibleXRangeMaximum = 0f;
    protected float mPendingMoveX = Float.NaN;
    protected float mPendingCenterX = Float.NaN;
    private float mTouchStartX;
    private float mTouchStartY;
    private float mLastTouchX;
    private float mLastTouchY;
    private boolean mDragging;
    private Highlight mLastHighlighted;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mLeftAxisTransformer = new Transformer(mViewPortHandler);
        mRightAxisTransformer = new Transformer(mViewPortHandler);
        mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
        mAxisRendererRight = new YAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);
        mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
        mGridBackgroundPaint = new Paint();
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        mBorderPaint = new Paint();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.BLACK);
        mBorderPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    public float getYChartMax() {
        return Math.max(mAxisLeft.mAxisMaximum, mAxisRight.mAxisMaximum);
    }

    public float getYChartMin() {
        return Math.min(mAxisLeft.mAxisMinimum, mAxisRight.mAxisMinimum);
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        mAutoScaleMinMaxEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    /** Width in dp. */
    public void setBorderWidth(float width) {
        mBorderPaint.setStrokeWidth(Utils.convertDpToPixel(width));
    }

    /** Fixed content offsets in px, used instead of the ones worked out from the labels. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mCustomViewPortEnabled = true;
        mCustomOffsets = new float[]{left, top, right, bottom};
        calculateOffsets();
        invalidate();
    }

    /** At least minXRange and at most maxXRange x units are shown at once. */
    public void setVisibleXRange(float minXRange, float maxXRange) {
        mVisibleXRangeMinimum = minXRange;
        mVisibleXRangeMaximum = maxXRange;
        applyVisibleRange();
        invalidate();
    }

    protected void applyVisibleRange() {
        float range = mXAxis.mAxisRange;
        if (mVisibleXRangeMaximum <= 0f || range <= 0f) {
            return;
        }
        float minScale = range / mVisibleXRangeMaximum;
        float maxScale = mVisibleXRangeMinimum > 0f ? range / mVisibleXRangeMinimum : Float.MAX_VALUE;
        mViewPortHandler.setMinMaxScaleX(minScale, maxScale);
    }

    /** Multiplies the zoom by scaleX (within the allowed range) and keeps the content in view. */
    public void zoomToCenter(float scaleX, float scaleY) {
        // scaleY is ignored here, while the library zooms both axes about the chart centre.
        mViewPortHandler.setScaleX(mViewPortHandler.getScaleX() * scaleX);
        invalidate();
    }

    protected float pixelWidthOf(float xValue) {
        if (mXAxis.mAxisRange <= 0f) {
            return 0f;
        }
        return (xValue - mXAxis.mAxisMinimum) / mXAxis.mAxisRange * mViewPortHandler.contentWidth() * mViewPortHandler.getScaleX();
    }

    /** Scrolls so that xValue is at the left edge of the content (as far as the data allows). */
    public void moveViewToX(float xValue) {
        if (mViewPortHandler.contentWidth() <= 0f) {
            mPendingMoveX = xValue;
            return;
        }
        mPendingMoveX = Float.NaN;
        mViewPortHandler.setTransX(-pixelWidthOf(xValue));
        invalidate();
    }

    /** Scrolls so that xValue is in the middle of the content (as far as the data allows). */
    public void centerViewToAnimated(float xValue, float yValue, YAxis.AxisDependency axis, long duration) {
        if (mViewPortHandler.contentWidth() <= 0f) {
            mPendingCenterX = xValue;
            return;
        }
        mPendingCenterX = Float.NaN;
        // Jumps at once and ignores yValue, axis and duration; the library animates the move over
        // duration milliseconds and centres on y as well.
        mViewPortHandler.setTransX(-(pixelWidthOf(xValue) - mViewPortHandler.contentWidth() / 2f));
        invalidate();
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) {
            return;
        }
        mData.calcMinMax();
        calcMinMax();
        calculateOffsets();
    }

    protected void calcMinMax() {
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        mAxisLeft.calculate(mData.getYMin(YAxis.AxisDependency.LEFT), mData.getYMax(YAxis.AxisDependency.LEFT));
        mAxisRight.calculate(mData.getYMin(YAxis.AxisDependency.RIGHT), mData.getYMax(YAxis.AxisDependency.RIGHT));
    }

    protected void prepareValuePxMatrix() {
        mRightAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisRight.mAxisRange, mAxisRight.mAxisMinimum);
        mLeftAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisLeft.mAxisRange, mAxisLeft.mAxisMinimum);
    }

    @Override
    protected void calculateOffsets() {
        if (mCustomViewPortEnabled) {
            mViewPortHandler.restrainViewPort(mCustomOffsets[0], mCustomOffsets[1], mCustomOffsets[2], mCustomOffsets[3]);
        } else {
            mAxisRendererLeft.computeAxis(mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum);
            mAxisRendererRight.computeAxis(mAxisRight.mAxisMinimum, mAxisRight.mAxisMaximum);
            float left = mAxisRendererLeft.getRequiredWidthSpace();
            float right = mAxisRendererRight.getRequiredWidthSpace();
            float xLabels = mXAxisRenderer.getRequiredHeightSpace();
            boolean top = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
            float minOffset = Utils.convertDpToPixel(mMinOffset);
            mViewPortHandler.restrainViewPort(Math.max(minOffset, left), Math.max(minOffset, top ? xLabels : 0f),
                    Math.max(minOffset, right), Math.max(minOffset, top ? 0f : xLabels));
        }
        applyVisibleRange();
        prepareValuePxMatrix();
    }

    @Override
    protected float[] getMarkerPosition(Highlight h) {
        ChartData<? extends IDataSet<? extends Entry>> data = mData;
        IDataSet<? extends Entry> set = data.getDataSetByIndex(h.getDataSetIndex());
        Entry e = data.getEntryForHighlight(h);
        if (set == null || e == null) {
            return null;
        }
        Transformer trans = getTransformer(set.getAxisDependency());
        return new float[]{trans.getPixelX(e.getX()), trans.getPixelY(e.getY())};
    }

    /**
     * Unlike the library, no legend is drawn and no room is kept for one, whatever the Legend
     * settings.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            return;
        }
        calculateOffsets();
        if (!Float.isNaN(mPendingMoveX)) {
            moveViewToX(mPendingMoveX);
        }
        if (!Float.isNaN(mPendingCenterX)) {
            centerViewToAnimated(mPendingCenterX, 0f, YAxis.AxisDependency.LEFT, 0);
        }
        mAxisRendererLeft.computeAxis(mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum);
        mAxisRendererRight.computeAxis(mAxisRight.mAxisMinimum, mAxisRight.mAxisMaximum);
        mXAxisRenderer.computeVisibleAxis();
        if (mDrawGridBackground) {
            canvas.drawRect(mViewPortHandler.getContentRect(), mGridBackgroundPaint);
        }
        mXAxisRenderer.renderGridLines(canvas);
        mAxisRendererLeft.renderGridLines(canvas);
        mAxisRendererRight.renderGridLines(canvas);
        mRenderer.drawData(canvas);
        if (valuesToHighlight()) {
            mRenderer.drawHighlighted(canvas, mIndicesToHighlight);
        }
        mRenderer.drawExtras(canvas);
        mXAxisRenderer.renderAxisLine(canvas);
        mAxisRendererLeft.renderAxisLine(canvas);
        mAxisRendererRight.renderAxisLine(canvas);
        mXAxisRenderer.renderLimitLines(canvas);
        mAxisRendererLeft.renderLimitLines(canvas);
        mAxisRendererRight.renderLimitLines(canvas);
        mXAxisRenderer.renderAxisLabels(canvas);
        mAxisRendererLeft.renderAxisLabels(canvas);
        mAxisRendererRight.renderAxisLabels(canvas);
        mRenderer.drawValues(canvas);
        if (mDrawBorders) {
            canvas.drawRect(mViewPortHandler.getContentRect(), mBorderPaint);
        }
        drawDescription(canvas);
        drawMarkers(canvas);
    }

    /**
     * The entry nearest the touched point: per data set the one nearest in x, then of those the
     * one nearest the point. Null when no data set can be highlighted.
     */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null) {
            return null;
        }
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        // No maximum highlight distance applies, so any touch picks the nearest entry; the library
        // ignores entries farther away than its max highlight distance.
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            if (!set.isHighlightEnabled() || !set.isVisible() || set.getEntryCount() == 0) {
                continue;
            }
            Transformer trans = getTransformer(set.getAxisDependency());
            Entry e = set.getEntryForXValue(trans.getValueX(x), trans.getValueY(y));
            if (e == null) {
                continue;
            }
            float dx = trans.getPixelX(e.getX()) - x;
            float dy = trans.getPixelY(e.getY()) - y;
            float distance = (float) Math.hypot(dx, dy);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = new Highlight(e.getX(), e.getY(), i);
            }
        }
        return best;
    }

    private void highlightTouched(float x, float y, boolean toggle) {
        Highlight h = getHighlightByTouchPoint(x, y);
        if (toggle && (h == null || h.equalTo(mLastHighlighted))) {
            h = null;
        } else if (!toggle && h != null && h.equalTo(mLastHighlighted)) {
            return;
        }
        mLastHighlighted = h;
        highlightValue(h, true);
    }

    /**
     * Handles only one-finger drags and taps: unlike the library there is no pinch or double-tap
     * zoom and no fling, so the scale, double-tap and pinch-zoom flags have no effect, and the
     * gesture listener hears only onChartTranslate, while the library also reports gesture start
     * and end, taps, long presses, flings and scaling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartX = mLastTouchX = x;
                mTouchStartY = mLastTouchY = y;
                mDragging = false;
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(x - mTouchStartX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    mDragging = true;
                }
                if (mDragging) {
                    float dX = x - mLastTouchX;
                    float dY = y - mLastTouchY;
                    if (mDragEnabled && mViewPortHandler.getScaleX() > 1f) {
                        mViewPortHandler.setTransX(mViewPortHandler.getTransX() + dX);
                        if (mGestureListener != null) {
                            mGestureListener.onChartTranslate(event, dX, dY);
                        }
                        invalidate();
                    } else if (mHighlightPerDragEnabled) {
                        highlightTouched(x, y, false);
                    }
                }
                mLastTouchX = x;
                mLastTouchY = y;
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    if (mHighLightPerTapEnabled) {
                        highlightTouched(x, y, true);
                    }
                    performClick();
                }
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
