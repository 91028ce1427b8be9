package com.galvilio.icerreport.model;

import java.io.Serializable;

/**
 * One point of a report chart: a value and when it was measured.
 */
public class ICERReportChartParamsInfo implements Serializable {
    private double value;
    private long time;

    public ICERReportChartParamsInfo() {
    }

    public ICERReportChartParamsInfo(double value, long time) {
        this.value = value;
        this.time = time;
    }

    public double getValue() {
        return value;
    }

    public long getTime() {
        return time;
    }
}
