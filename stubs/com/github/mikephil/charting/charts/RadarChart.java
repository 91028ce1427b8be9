/*
 * Draws only the spokes and each set's outline inside a fixed 10 dp padding, unlike the library's
 * RadarChart, which by default also draws the web's rings, labels and values and sizes its padding
 * to the legend and labels.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

/**
 * Stand-in for MPAndroidChart's RadarChart: one spoke per entry, a web of rings and each data set
 * drawn as a polygon whose corners lie at their values along the spokes.
 */
public class RadarChart extends Chart<RadarData> {
    private final YAxis mYAxis = new YAxis(YAxis.AxisDependency.LEFT);
    private float mRotationAngle = 270f;
    private final Paint mWebPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RadarChart(Context context) {
        super(context);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        super.init();
        mWebPaint.setStyle(Paint.Style.STROKE);
        mWebPaint.setColor(Color.rgb(122, 122, 122));
        mWebPaint.setStrokeWidth(Utils.convertDpToPixel(0.75f));
        mDataPaint.setStyle(Paint.Style.STROKE);
        mDataPaint.setStrokeWidth(Utils.convertDpToPixel(2f));
    }

    public YAxis getYAxis() {
        return mYAxis;
    }

    public float getRotationAngle() {
        return mRotationAngle;
    }

    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }

    /** Degrees between two spokes. */
    public float getSliceAngle() {
        // With no data or no entries this gives 360, unlike the library, which divides by the
        // largest set's entry count without such a check.
        int count = mData == null || mData.getMaxEntryCountSet() == null ? 0 : mData.getMaxEntryCountSet().getEntryCount();
        return count == 0 ? 360f : 360f / count;
    }

    public float getRadius() {
        return Math.min(mViewPortHandler.contentWidth(), mViewPortHandler.contentHeight()) / 2f;
    }

    /** Pixels per value unit along a spoke. */
    public float getFactor() {
        // A zero range gives 0 here, unlike the library, which divides by the range without this
        // check.
        return mYAxis.mAxisRange == 0f ? 0f : getRadius() / mYAxis.mAxisRange;
    }

    public float getYChartMin() {
        return mYAxis.mAxisMinimum;
    }

    public float getYChartMax() {
        return mYAxis.mAxisMaximum;
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) {
            return;
        }
        mData.calcMinMax();
        mYAxis.calculate(mData.getYMin(), mData.getYMax());
        calculateOffsets();
    }

    @Override
    protected void calculateOffsets() {
        float offset = Utils.convertDpToPixel(10f);
        mViewPortHandler.restrainViewPort(offset, offset, offset, offset);
    }

    @Override
    protected float[] getMarkerPosition(Highlight h) {
        Entry e = mData.getEntryForHighlight(h);
        IDataSet<? extends Entry> set = mData.getDataSetByIndex(h.getDataSetIndex());
        if (e == null || set == null) {
            return null;
        }
        int index = 0;
        while (index < set.getEntryCount() && set.getEntryForIndex(index) != e) {
            index++;
        }
        MPPointF out = MPPointF.getInstance();
        Utils.getPosition(getCenterOffsets(), (e.getY() - getYChartMin()) * getFactor(),
                getSliceAngle() * index + mRotationAngle, out);
        return new float[]{out.x, out.y};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getMaxEntryCountSet() == null) {
            return;
        }
        MPPointF center = getCenterOffsets();
        MPPointF p = MPPointF.getInstance();
        int spokes = mData.getMaxEntryCountSet().getEntryCount();
        for (int i = 0; i < spokes; i++) {
            Utils.getPosition(center, getRadius(), getSliceAngle() * i + mRotationAngle, p);
            canvas.drawLine(center.x, center.y, p.x, p.y, mWebPaint);
        }
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Utils.getPosition(center, (set.getEntryForIndex(i).getY() - getYChartMin()) * getFactor(),
                        getSliceAngle() * i + mRotationAngle, p);
                if (i == 0) {
                    path.moveTo(p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
            path.close();
            mDataPaint.setColor(set.getColor());
            canvas.drawPath(path, mDataPaint);
        }
        drawMarkers(canvas);
    }
}
