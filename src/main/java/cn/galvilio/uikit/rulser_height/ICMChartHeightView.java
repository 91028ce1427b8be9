/*
 * Hosts a line chart inside an inflated layout and forwards chart work to a
 * ChartHeightViewsManager built around that chart. Construction inflates the layout, looks up the
 * chart, builds the manager and calls setupChart, so the manager is ready before any public method
 * runs. Data arrives through setChartData, which refills one reused list and hands it to the
 * manager together with chart type, user and unit. The other public methods pass one command each
 * (period navigation, highlight, markers, touch, title listener) straight through.
 */
package cn.galvilio.uikit.rulser_height;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.ajido.ajidohealth.R;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.ui.utils.scale_page.chart_data.entity.ICAFChartHeight;
import cn.galvilio.ui.utils.scale_page.chart_data.views.ICAFLineChart;

import java.util.ArrayList;
import java.util.List;

import app.chart2.ChartHeightViewsManager;

/**
 * Height trend chart view.
 *
 * <p>It hosts the line chart used by the height trend chart layout.
 */
public class ICMChartHeightView extends RelativeLayout {

    // MARK: - Properties
    public ChartHeightViewsManager     chartController;
    /**
     * Reused for every setChartData call: it is cleared and refilled in place, and this same list
     * object is what the manager receives each time.
     */
    public List<ICAFChartHeight> chartData = new ArrayList<>();

    // MARK: - Views
    public ICAFLineChart lineChart;

    public interface TitleChangeListener {
        void onChange(String date);
    }

    // MARK: - Initialization
    public ICMChartHeightView(Context context) {
        super(context);
        initView(context, null);
    }

    public ICMChartHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICMChartHeightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    // MARK: - Initialization Methods
    public void initView(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot set to true, so the returned view is this layout itself and
        // the chart lookup below searches the inflated children.
        View view = inflater.inflate(R.layout.icm_view_chart_weight, this, true);
        
        // 查找线图视图
        lineChart = view.findViewById(R.id.line_chart);
        
        // 初始化图表控制器
        chartController = new ChartHeightViewsManager(lineChart, getContext());
        
        // The manager has to exist before setupChart runs, which is why it is created right after
        // the chart lookup; the two hooks after it are empty here and can be overridden.
        initController();
        initListeners();
        setupDefaults();
    }

    public final void initController() {
        chartController.setupChart();
    }

    public void initListeners() {
    }

    public void setupDefaults() {
    }

    // MARK: - Public Methods

    /**
     * 设置图表数据
     */
    public void setChartData(List<ICAFChartHeight> data, int chartType, ICAFUser userModel, int unit) {
        chartData.clear();
        // Data is copied only when both the list and the user are present; if either is null the
        // manager is still called, but with an empty list.
        if (data != null && userModel != null) {
            chartData.addAll(data);
        }

        chartController.setData(chartData, chartType, userModel, unit);
    }

    public void setData(Object data) {
    }

    /**
     * 切换到下一时间段
     */
    public void pauseChart() {
        if (chartController == null) {
            return;
        }
        // Steps the manager forward one period; ICMHeightChartLayout calls this from its next
        // arrow.
        chartController.moveToNext();
    }

    /**
     * 切换到上一时间段
     */
    public void resumeChart() {
        if (chartController == null) {
            return;
        }
        // Steps the manager back one period; ICMHeightChartLayout calls this from its previous
        // arrow.
        chartController.moveToPrevious();
    }

    /**
     * 清理图表内容
     */
    public void clearChart() {
        if (chartController == null) {
            return;
        }
        // Only clearHighlight is called; chartData is left untouched.
        chartController.clearHighlight();
    }
    
    /**
     * 设置图表高亮功能开关
     */
    public void setHighLightEnable(boolean enable) {
        if (chartController == null) {
            return;
        }
        chartController.setHighlightPerTap(enable);
    }
    
    /**
     * 设置图表标记开关
     */
    public void setMarkerEnable(boolean enable) {
        if (lineChart == null) {
            return;
        }
        // Markers are switched on the chart itself, so this guard checks lineChart rather than the
        // manager.
        lineChart.setDrawMarkers(enable);
    }
    
    /**
     * 设置图表触摸开关
     */
    public void setOnTouchEnable(boolean enable) {
        if (chartController == null) {
            return;
        }
        chartController.setTouchEnabled(enable);
    }

    /**
     * 设置标题变化监听
     */
    public void setOnTitleChangeListener(TitleChangeListener listener) {
        if (chartController != null) {
            // Handed to the manager as its height-change listener; ICMHeightChartLayout passes one
            // that writes the received string into its title view.
            chartController.setOnHeightChangeListener(listener);
        }
    }
}
