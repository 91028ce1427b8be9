package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Stand-in for MPAndroidChart's BarChartRenderer: one bar per entry from 0 to its value, bar width
 * in x units; a highlighted bar is drawn again in its colour at the highlight alpha.
 */
public class BarChartRenderer extends DataRenderer {
    protected BarChart mChart;

    public BarChartRenderer(BarChart chart, ViewPortHandler viewPortHandler) {
        super(viewPortHandler);
        mChart = chart;
        mRenderPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Each entry becomes one bar from 0 to its y here, even stacked ones, which the library splits
     * into one segment per stack value.
     */
    protected RectF barRect(IBarDataSet set, BarEntry e, float barWidth) {
        Transformer trans = mChart.getTransformer(set.getAxisDependency());
        float half = barWidth / 2f;
        float left = trans.getPixelX(e.getX() - half);
        float right = trans.getPixelX(e.getX() + half);
        float top = trans.getPixelY(Math.max(e.getY(), 0f));
        float bottom = trans.getPixelY(Math.min(e.getY(), 0f));
        return new RectF(left, Math.max(top, mViewPortHandler.contentTop()), right, Math.min(bottom, mViewPortHandler.contentBottom()));
    }

    @Override
    public void drawData(Canvas c) {
        BarData data = mChart.getBarData();
        if (data == null) {
            return;
        }
        int save = c.save();
        c.clipRect(mViewPortHandler.getContentRect());
        for (IBarDataSet set : data.getDataSets()) {
            if (!set.isVisible()) {
                continue;
            }
            for (int i = 0; i < set.getEntryCount(); i++) {
                RectF r = barRect(set, set.getEntryForIndex(i), data.getBarWidth());
                if (r.right < mViewPortHandler.contentLeft() || r.left > mViewPortHandler.contentRight()) {
                    continue;
                }
                mRenderPaint.setColor(set.getColor(i));
                c.drawRect(r, mRenderPaint);
            }
        }
        c.restoreToCount(save);
    }

    @Override
    public void drawValues(Canvas c) {
        BarData data = mChart.getBarData();
        if (data == null) {
            return;
        }
        for (IBarDataSet set : data.getDataSets()) {
            if (!set.isVisible() || !set.isDrawValuesEnabled()) {
                continue;
            }
            applyValueTextStyle(set);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                RectF r = barRect(set, e, data.getBarWidth());
                if (mViewPortHandler.isInBoundsX(r.centerX())) {
                    // The label sits 4 dp above the bar top even for negative bars; the library
                    // uses 4.5 dp and puts negative values below the bar.
                    c.drawText(set.getValueFormatter().getBarLabel(e), r.centerX(), r.top - Utils.convertDpToPixel(4f), mValuePaint);
                }
            }
        }
    }

    @Override
    public void drawExtras(Canvas c) {
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        BarData data = mChart.getBarData();
        if (data == null || indices == null) {
            return;
        }
        for (Highlight h : indices) {
            IBarDataSet set = data.getDataSetByIndex(h.getDataSetIndex());
            BarEntry e = set == null || !set.isHighlightEnabled() ? null : (BarEntry) data.getEntryForHighlight(h);
            if (e == null) {
                continue;
            }
            RectF r = barRect(set, e, data.getBarWidth());
            h.setDraw(r.centerX(), r.top);
            int color = set.getColor(set.getEntryIndex(e));
            // The bar's own colour is used here; the library paints highlights in the data set's
            // highlight colour at this alpha.
            mRenderPaint.setColor(Color.rgb(Color.red(color), Color.green(color), Color.blue(color)));
            mRenderPaint.setAlpha(set.getHighLightAlpha());
            c.drawRect(r, mRenderPaint);
            mRenderPaint.setAlpha(255);
        }
    }
}
