package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's BarDataSet.
 */
public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    private int mHighLightAlpha = 120;

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    /** Alpha (0-255) a highlighted bar is drawn with, in its own colour. */
    public void setHighlightAlpha(int alpha) {
        mHighLightAlpha = alpha;
    }

    @Override
    public int getHighLightAlpha() {
        return mHighLightAlpha;
    }

    @Override
    public boolean isStacked() {
        // A one-value stack counts as stacked here, unlike the library, which needs two or more
        // values.
        for (BarEntry e : mEntries) {
            if (e.isStacked()) {
                return true;
            }
        }
        return false;
    }
}
