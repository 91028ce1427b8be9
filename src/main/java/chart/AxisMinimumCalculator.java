/*
 * Chooses the y value to use as the lower bound for a line data set from the signs of that set's
 * range and the whole chart data's range. It falls back to the chart's current y minimum or
 * maximum otherwise.
 */
package chart;

import com.github.mikephil.charting.data.LineData;

import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class AxisMinimumCalculator implements MinimumCalculator {

    @Override
    public float calculateMinimum(ILineDataSet dataSet, LineDataProvider dataProvider) {
        float xAxisMax = dataProvider.getYChartMax();
        float xAxisMin = dataProvider.getYChartMin();

        LineData data = dataProvider.getLineData();
        float firstLeft = dataSet.getYMax();
        // When the set is all non-negative, the result is 0 if any chart data is negative, else
        // the chart's y minimum. When the set is negative and its max is positive, the result is
        // 0. When the set is all negative, the result is 0 if any chart data is positive, else the
        // chart's y maximum.
        float min = firstLeft > 0 && dataSet.getYMin() < 0 ? 0 : (data.getYMax() > 0 ? 0 : xAxisMax);
        float max = firstLeft > 0 && dataSet.getYMin() < 0 ? 0 : (data.getYMin() < 0 ? 0 : xAxisMin);
        return dataSet.getYMin() >= 0 ? max : min;
    }
}
