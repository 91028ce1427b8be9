package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.utils.Transformer;

/**
 * Stand-in for MPAndroidChart's LineDataProvider: what a line renderer asks its chart.
 */
public interface LineDataProvider {
    LineData getLineData();

    float getYChartMax();

    float getYChartMin();

    Transformer getTransformer(YAxis.AxisDependency axis);
}
