/*
 * Wraps a line chart inflated from a layout and hands its setup, data, highlight and touch
 * settings to a ChartViewsManager created in initView. setChartData copies the given list into
 * this view's own list and passes that list to the manager; the other methods forward single
 * settings.
 */
package cn.galvilio.uikit.scale_item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import app.chart2.ChartViewsManager;
import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.ui.utils.scale_page.chart_data.views.ICAFLineChart;

import java.util.ArrayList;
import java.util.List;

public class ICMScaleChartView extends RelativeLayout {
    public ChartViewsManager chartHelper;//线性图帮助类
    public ICAFLineChart lineChart;
    public List<ICAFBodyIndexInfo> dataList = new ArrayList<>();


    public ICMScaleChartView(Context context) {
        super(context);
        initView(context, null);
    }

    /**
     * The manager is built on the found chart before setupChartStyle runs, so chartHelper is set
     * by the end of each constructor.
     */
    public void initView(Context context, AttributeSet attrs) {
        View parentView = LayoutInflater.from(context).inflate(R.layout.icm_view_chart_weight, this, true);
        lineChart = parentView.findViewById(R.id.line_chart);

        chartHelper = new ChartViewsManager(lineChart, getContext());
        setupChartStyle();
        initListeners();
        initExtras();
    }

    public void initExtras() {
    }


    public void initListeners() {
    }

    public final void setupChartStyle() {
        chartHelper.setupChart();
    }

    public void setOnTitleChangeListener(OnTitleChangeListener listener) {
        if (null != chartHelper)
            chartHelper.setOnChangeListener(listener);
    }

    public void setData(Object model) {
    }

    /**
     * Forwards to selectPrevious on the manager, as onResume forwards to selectNext.
     */
    public void onPause() {
        if (null == chartHelper)
            return;
        chartHelper.selectPrevious();
    }

    public void onResume() {
        if (null == chartHelper)
            return;
        chartHelper.selectNext();
    }

    /**
     * The manager receives this view's list, not the caller's, and a later call clears and refills
     * that same list. A null mData passes an empty list.
     */
    public void setChartData(List<ICAFBodyIndexInfo> mData, int type, int child_type) {
        dataList.clear();
        if (null != mData) {
            dataList.addAll(mData);
        }
        chartHelper.setData(dataList, type, child_type);
    }

    public void setHighLightEnable(boolean ena) {
        if (null == chartHelper)
            return;
        chartHelper.setHighlightOnTap(ena);
    }

    public void setOnTouchEnable(boolean ena) {
        if (null == chartHelper)
            return;
        chartHelper.setTouchEnabled(ena);
    }

    /**
     * Acts on the chart directly rather than through the manager.
     */
    public void setMarkerEnable(boolean ena) {
        if (null == lineChart)
            return;
        lineChart.setDrawMarkers(ena);
    }

    public void resetChart() {
        if (null == chartHelper)
            return;
        chartHelper.clearHighlight();
    }

    public ICMScaleChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICMScaleChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }


    /**
     * Callback set on the manager through setOnTitleChangeListener; it receives a title string.
     */
    public interface OnTitleChangeListener {
        void onChange(String title);
    }
}
