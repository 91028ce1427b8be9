package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Stand-in for MPAndroidChart's XAxisRenderer: labels of the visible x range below (or above) the
 * content, vertical grid lines and the axis line.
 */
public class XAxisRenderer extends AxisRenderer {
    protected XAxis mXAxis;

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, trans, xAxis);
        mXAxis = xAxis;
    }

    /** Computes labels for the part of the axis the viewport shows. */
    public void computeVisibleAxis() {
        if (mViewPortHandler.contentWidth() <= 0f) {
            computeAxis(mXAxis.mAxisMinimum, mXAxis.mAxisMaximum);
            return;
        }
        float min = Math.max(mXAxis.mAxisMinimum, mTrans.getValueX(mViewPortHandler.contentLeft()));
        float max = Math.min(mXAxis.mAxisMaximum, mTrans.getValueX(mViewPortHandler.contentRight()));
        computeAxis(min, max);
    }

    public float getRequiredHeightSpace() {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) {
            return 0f;
        }
        applyLabelPaint();
        return Utils.calcTextHeight(mAxisLabelPaint, "Q") + mXAxis.getYOffset() * 2f;
    }

    private boolean onTop() {
        return mXAxis.getPosition() == XAxis.XAxisPosition.TOP || mXAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE;
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) {
            return;
        }
        applyLabelPaint();
        mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
        float textHeight = Utils.calcTextHeight(mAxisLabelPaint, "Q");
        // Any position other than TOP and TOP_INSIDE, BOTH_SIDED included, puts the labels only
        // below the content, unrotated, whereas MPAndroidChart draws BOTH_SIDED labels on both
        // sides and applies the label rotation angle.
        float y = onTop() ? mViewPortHandler.contentTop() - mXAxis.getYOffset()
                : mViewPortHandler.contentBottom() + mXAxis.getYOffset() + textHeight;
        for (int i = 0; i < mXAxis.mEntryCount; i++) {
            float x = mTrans.getPixelX(mXAxis.mEntries[i]);
            if (!mViewPortHandler.isInBoundsX(x)) {
                continue;
            }
            String label = mXAxis.getFormattedLabel(i);
            // Every label is clamped to the chart width here, while the library adjusts only the
            // first and last label.
            if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                float half = Utils.calcTextWidth(mAxisLabelPaint, label) / 2f;
                x = Math.max(half, Math.min(mViewPortHandler.mChartWidth - half, x));
            }
            c.drawText(label, x, y, mAxisLabelPaint);
        }
    }

    @Override
    public void renderGridLines(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawGridLinesEnabled()) {
            return;
        }
        applyGridPaint();
        for (int i = 0; i < mXAxis.mEntryCount; i++) {
            float x = mTrans.getPixelX(mXAxis.mEntries[i]);
            if (mViewPortHandler.isInBoundsX(x)) {
                c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mGridPaint);
            }
        }
    }

    @Override
    public void renderAxisLine(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawAxisLineEnabled()) {
            return;
        }
        applyAxisLinePaint();
        float y = onTop() ? mViewPortHandler.contentTop() : mViewPortHandler.contentBottom();
        c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mAxisLinePaint);
    }

    @Override
    public void renderLimitLines(Canvas c) {
        // Only the lines are drawn, without the limit line labels MPAndroidChart draws beside
        // them.
        for (LimitLine l : mXAxis.getLimitLines()) {
            if (!l.isEnabled()) {
                continue;
            }
            mLimitLinePaint.setColor(l.getLineColor());
            mLimitLinePaint.setStrokeWidth(l.getLineWidth());
            mLimitLinePaint.setPathEffect(l.getDashPathEffect());
            float x = mTrans.getPixelX(l.getLimit());
            if (mViewPortHandler.isInBoundsX(x)) {
                c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mLimitLinePaint);
            }
        }
    }
}
