/*
 * Line renderer that replaces the library's value labels and adds a ring around a point. Before
 * drawing, callers set selectedEntry, maxEntry, minEntry and visibleCount. drawValues labels
 * points by the isLabelled rule, placing labels above the point or below it for the minimum, and
 * drawExtras rings the selected point of the first data set.
 */
package cn.galvilio.ui.utils.scale_page.chart_data.views;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Line renderer of the trend charts: value labels only at the highest and lowest point of the
 * visible window (all points while they fit one window and no extremes are set), and a ring
 * around the selected point.
 */
public class ICAFLineChartRenderer extends com.github.mikephil.charting.renderer.LineChartRenderer {
    /**
     * Matched by position through the transformer, not by identity, so any Entry with the right x
     * and y works.
     */
    public Entry selectedEntry;
    /**
     * Compared by reference in isLabelled, so these must be the very Entry objects held by the
     * data set.
     */
    public Entry maxEntry;
    public Entry minEntry;
    /**
     * Used only while no extremes are set. It starts at 0, which labels nothing until a count is
     * given.
     */
    public int visibleCount;
    /**
     * One paint is reused for every ring; color and width are reset on each draw.
     */
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ICAFLineChartRenderer(LineDataProvider chart, ViewPortHandler viewPortHandler) {
        super(chart, viewPortHandler);
        ringPaint.setStyle(Paint.Style.STROKE);
    }

    public void setSelectedEntry(Entry selectedEntry) {
        this.selectedEntry = selectedEntry;
    }

    public void setMaxEntry(Entry maxEntry) {
        this.maxEntry = maxEntry;
    }

    public void setMinEntry(Entry minEntry) {
        this.minEntry = minEntry;
    }

    public void setVisibleCount(int visibleCount) {
        this.visibleCount = visibleCount;
    }

    /**
     * Without extremes, a set is labelled all or nothing: with visibleCount 7, a set of 5 entries
     * gets all its labels and a set of 10 gets none.
     */
    private boolean isLabelled(ILineDataSet set, Entry e) {
        if (maxEntry == null && minEntry == null) {
            return set.getEntryCount() <= visibleCount;
        }
        return e == maxEntry || e == minEntry;
    }

    @Override
    public void drawValues(Canvas c) {
        LineData data = mChart.getLineData();
        if (data == null) {
            return;
        }
        for (ILineDataSet set : data.getDataSets()) {
            if (!set.isVisible() || !set.isDrawValuesEnabled()) {
                continue;
            }
            applyValueTextStyle(set);
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            // Labels clear the point's circle by 4dp, e.g. a 4px circle gives 4px plus 4dp of
            // lift.
            float lift = (set.isDrawCirclesEnabled() ? set.getCircleRadius() : 0f) + Utils.convertDpToPixel(4f);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (!isLabelled(set, e)) {
                    continue;
                }
                float x = trans.getPixelX(e.getX());
                float y = trans.getPixelY(e.getY());
                // Points scrolled outside the viewport get no label, even when they are the max or
                // min.
                if (!mViewPortHandler.isInBounds(x, y)) {
                    continue;
                }
                String label = set.getValueFormatter().getPointLabel(e);
                if (label == null || label.isEmpty()) {
                    continue;
                }
                // The lowest point of a window with a separate highest point is labelled below.
                if (e == minEntry && maxEntry != minEntry && maxEntry != null) {
                    // drawText places the baseline at y, so adding the text size puts the whole
                    // label below the point. When max and min are the same entry, the label goes
                    // above.
                    c.drawText(label, x, y + lift + mValuePaint.getTextSize(), mValuePaint);
                } else {
                    c.drawText(label, x, y - lift, mValuePaint);
                }
            }
        }
    }

    @Override
    public void drawExtras(Canvas c) {
        LineData data = mChart.getLineData();
        // Nothing is drawn without a selection or data; only the first data set's transformer and
        // style are used.
        if (data == null || selectedEntry == null || data.getDataSetCount() == 0) {
            return;
        }
        ILineDataSet set = data.getDataSetByIndex(0);
        Transformer trans = mChart.getTransformer(set.getAxisDependency());
        float x = trans.getPixelX(selectedEntry.getX());
        float y = trans.getPixelY(selectedEntry.getY());
        if (!mViewPortHandler.isInBounds(x, y)) {
            return;
        }
        ringPaint.setColor(set.getCircleColor(0));
        ringPaint.setStrokeWidth(Utils.convertDpToPixel(2f));
        // The ring radius is 1.8 times the circle radius, e.g. 5px becomes 9px, with a 2dp stroke
        // in the set's first circle color.
        c.drawCircle(x, y, set.getCircleRadius() * 1.8f, ringPaint);
    }
}
