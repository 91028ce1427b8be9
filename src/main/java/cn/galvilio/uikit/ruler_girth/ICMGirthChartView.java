/*
 * A line-chart trend view that inflates its layout, finds the ICAFLineChart and wraps it in a
 * GirthChartViewManager that does the charting work. Its public methods mostly pass through to
 * that manager: data, highlight, touch and title-listener calls. Most of them return quietly when
 * the manager is null. init builds the manager before calling setupPresenter, then runs the
 * initViews and initExtras hooks, which are empty here.
 */
package cn.galvilio.uikit.ruler_girth;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.ui.utils.scale_page.chart_data.views.ICAFLineChart;

import java.util.ArrayList;
import java.util.List;

/**
 * 曲线趋势图
 */
public class ICMGirthChartView extends RelativeLayout {

    public ICAFLineChart lineChart;

    public GirthChartViewManager presenter;

    public List<ICAFBodyIndexInfo> dataList = new ArrayList<>();

    public interface OnTitleChangeListener {

        void onChange(String title);

    }

    public ICMGirthChartView(Context context) {
        super(context);
        init(context, null);
    }

    public ICMGirthChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ICMGirthChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Delegates to the manager's selectPrevious; does nothing if no manager exists.
     */
    public void pause() {
        if (this.presenter == null) {
            return;
        }
        this.presenter.selectPrevious();
    }

    public void refresh() {
        if (this.presenter == null) {
            return;
        }
        this.presenter.clearHighlight();
    }

    /**
     * Delegates to the manager's selectNext.
     */
    public void resume() {
        if (this.presenter == null) {
            return;
        }
        this.presenter.selectNext();
    }

    /**
     * The order matters: lineChart must be found before the manager is built around it, and
     * setupPresenter dereferences presenter, so it must run after the constructor call.
     */
    public void init(Context context, AttributeSet attrs) {
        View root = LayoutInflater.from(context).inflate(R.layout.icm_view_chart_weight, this, true);
        this.lineChart = root.findViewById(R.id.line_chart);
        presenter = new GirthChartViewManager(lineChart, getContext());
        setupPresenter();
        initViews();
        initExtras();
    }

    /**
     * Copies the input into the view's own list; a null input leaves it empty, and the manager
     * still receives that empty list with the unit height and name.
     */
    public void setBodyData(List<ICAFBodyIndexInfo> bodyDataList, int unitHeight, String name) {
        dataList.clear();
        if (bodyDataList != null) {
            dataList.addAll(bodyDataList);
        }
        this.presenter.setData(dataList, unitHeight, name);
    }

    public void initExtras() {

    }

    public void setData(Object data) {
    }

    public void initViews() {

    }

    public void setHighLightEnable(boolean highlightPerTouch) {
        if (this.presenter == null) {
            return;
        }
        this.presenter.setHighlightPerTap(highlightPerTouch);
    }

    /**
     * Goes to the chart directly rather than through the manager.
     */
    public void setMarkerEnable(boolean isMarkerEnable) {
        if (this.lineChart == null) {
            return;
        }
        this.lineChart.setDrawMarkers(isMarkerEnable);
    }


    public void setOnTitleChangeListener(final OnTitleChangeListener onTitleChangeListener) {
        if (this.presenter != null) {
            this.presenter.setListener(onTitleChangeListener);
        }
    }

    public void setOnTouchEnable(boolean enabled) {
        if (this.presenter == null) {
            return;
        }
        this.presenter.setTouchEnabled(enabled);
    }

    /**
     * Called from init, so the chart is set up once per view instance.
     */
    public final void setupPresenter() {
        this.presenter.setupChart();
    }
}
