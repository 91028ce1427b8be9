/*
 * Hosts an ICAFBarChart and hands all chart behaviour to a SkipChartManager built around it.
 * initView inflates the layout and creates the manager. It then calls initChart, followed by the
 * empty setupListeners and setupViews hooks. setChartData copies incoming points into the view's
 * own list before passing that list to the manager. The pause, play and reset methods map to
 * resetting the viewport, highlighting the previous entry and highlighting the next entry.
 */
package cn.galvilio.uikit.skip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import app.chart2.SkipChartManager;
import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.utils.scale_page.chart_data.entity.ICAFChartSkip;
import cn.galvilio.ui.utils.scale_page.chart_data.views.ICAFBarChart;

import java.util.ArrayList;
import java.util.List;

public class ICMChartSkipView extends RelativeLayout {
    public ICAFBarChart barChart;
    public SkipChartManager presenter;
    /**
     * The same list instance is handed to the manager on every setChartData call and is cleared
     * and refilled in place.
     */
    public List<ICAFChartSkip> dataList = new ArrayList<>();

    public ICMChartSkipView(Context context) {
        super(context);
        initView(context, null);
    }

    public ICMChartSkipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICMChartSkipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void initView(Context context, AttributeSet attrs) {
        View root = LayoutInflater.from(context).inflate(
                R.layout.icm_view_chart_skip, this, true);
        barChart = root.findViewById(R.id.chart_bar);
        // The manager must exist before initChart runs, because initChart calls it without a null
        // check.
        presenter = new SkipChartManager(barChart, getContext());

        initChart();
        setupListeners();
        setupViews();
    }

    public void setData(Object o) {

    }

    /**
     * Despite the name, this only resets the manager's viewport.
     */
    public void pauseChart() {
        if (presenter == null) return;
        presenter.resetViewport();
    }

    /**
     * Moves the highlight to the previous entry; nothing is played.
     */
    public void playChart() {
        if (presenter == null) return;
        presenter.highlightPrevious();
    }

    /**
     * Moves the highlight to the next entry instead of clearing the chart.
     */
    public void resetChart() {
        if (presenter == null) return;
        presenter.highlightNext();
    }

    /**
     * Runs only from initView, after presenter has been assigned, which is why it has no null
     * guard.
     */
    public final void initChart() {
        presenter.setupChart();
    }


    public void setupViews() {
    }

    public void setupListeners() {
    }

    /**
     * chartStyle and epc are passed to the manager unchanged.
     */
    public void setChartData(List<ICAFChartSkip> data, int chartStyle, int epc) {
        dataList.clear();
        // Null data leaves dataList empty, so the manager is still called, with an empty list.
        if (data != null) {
            dataList.addAll(data);
        }
        presenter.setData(dataList, chartStyle, epc);
    }

    /**
     * A listener set before the manager exists would be dropped, but initView always creates the
     * manager first.
     */
    public void setOnTitleChangeListener(OnTitleChangeListener onTitleChangeListener) {
        if (presenter != null) presenter.setChangeListener(onTitleChangeListener);
    }

    public void setOnTouchEnable(boolean enable) {
        if (presenter == null) return;
        presenter.setTouchable(enable);
    }

    public interface OnTitleChangeListener {
        void onChange(String name);
    }

}
