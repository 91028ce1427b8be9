/*
 * Serializable holder for chart data: a list of parameter entries plus an integer unit. The empty
 * constructor starts with an empty list, but the setter and the two-argument constructor store the
 * given list as is, so it may be null.
 */
package com.galvilio.icerreport.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ICERReportChartInfo implements Serializable {
    //图表的列表展示
    private List<ICERReportChartParamsInfo> listParams = new ArrayList<>();
    private int unit;

    public ICERReportChartInfo() {
    }

    public List<ICERReportChartParamsInfo> getListParams() {
        return listParams;
    }

    public int getUnit() {
        return unit;
    }

    public void setListParams(List<ICERReportChartParamsInfo> listParams) {
        this.listParams = listParams;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public ICERReportChartInfo(List<ICERReportChartParamsInfo> listParams, int unit) {
        this.listParams = listParams;
        this.unit = unit;
    }
}
