package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's RadarData: each data set gives one value per spoke.
 */
public class RadarData extends ChartData<IDataSet<? extends Entry>> {

    public RadarData(List<IDataSet<? extends Entry>> dataSets) {
        super(dataSets);
    }
}
