/*
 * Trend-chart panel. It inflates a title row with previous and next arrows above a chart
 * container, then builds a fresh ICMGirthChartView into that container, hidden until showTrend
 * runs. showTrend refreshes the chart and toggles the arrows depending on whether there is data,
 * clearing the title when there is none. It then shows the chart with the given list, measure type
 * and date mode. The chart reports title changes back through titleListener, which writes them to
 * the title text. The arrows call pause and resume on the chart.
 */
package cn.galvilio.uikit.ruler_girth;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.uikit.ICMCommonTextView;

import java.util.List;

public class ICMGirthTrendChartLayout extends RelativeLayout {

    /* ---------------- view ---------------- */

    public ICMCommonTextView titleText;
    public AppCompatImageView prevButton;
    public AppCompatImageView nextButton;
    public RelativeLayout chartContainer;

    /**
     * Replaced by each addChartView call; it is null only before initView reaches addChartView.
     */
    public ICMGirthChartView chartView;

    public ICMGirthChartView.OnTitleChangeListener titleListener;

    public ICMGirthTrendChartLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public ICMGirthTrendChartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICMGirthTrendChartLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /* ===================================================================== */
    /* 初始化 */
    /* ===================================================================== */

    public void initView(Context context, AttributeSet attrs) {

        View rootView = LayoutInflater.from(context)
                .inflate(R.layout.icm_view_scale_trend_chart, this, true);

        chartContainer = rootView.findViewById(R.id.rl_chart);
        titleText = rootView.findViewById(R.id.tv_scale_chart_title);
        prevButton = rootView.findViewById(R.id.iv_scale_trend_previous);
        nextButton = rootView.findViewById(R.id.iv_scale_trend_next);

        prevButton.setOnClickListener(v -> onPrevClick(v));
        nextButton.setOnClickListener(v -> onNextClick(v));

        // Must be created before addChartView, which passes it to the new chart; otherwise the
        // chart would receive a null listener.
        titleListener = title -> onTitleChanged(title);

        // Both hooks run before the chart exists, so an override must not rely on chartView.
        onInitialized();
        onDataLoaded();

        addChartView();
    }

    /* ===================================================================== */
    /* 数据绑定入口 */
    /* ===================================================================== */

    public void setData(Object data) {
        // no-op
    }

    /* ===================================================================== */
    /* 对外方法 */
    /* ===================================================================== */

    /**
     * 显示趋势图
     */
    public void showTrend(List<ICAFBodyIndexInfo> values,
                          int measureType,
                          String dateMode) {

        // The existing chart is refreshed before new data is set; with no chart, nothing is shown.
        resetChart();

        if (chartView == null) {
            return;
        }

        // Null and empty lists are treated alike: the title is cleared and the arrows are hidden.
        // The chart is still made visible and given the list.
        boolean hasData = values != null && values.size() > 0;

        if (!hasData) {
            titleText.setText("");
        }

        prevButton.setVisibility(hasData ? VISIBLE : GONE);
        nextButton.setVisibility(hasData ? VISIBLE : GONE);

        chartView.setVisibility(VISIBLE);
        chartView.setBodyData(values, measureType, dateMode);
    }

    /* ===================================================================== */
    /* 内部逻辑 */
    /* ===================================================================== */

    private void onPrevClick(View view) {
        if (chartView == null) {
            return;
        }
        // The previous arrow calls pause on the chart, and the next arrow calls resume.
        chartView.pause();
    }

    private void onNextClick(View view) {
        if (chartView == null) {
            return;
        }
        chartView.resume();
    }

    private void onTitleChanged(String title) {
        if (titleText == null) {
            return;
        }
        // Receives titles from the chart view through titleListener.
        titleText.setText(title);
    }

    /* ===================================================================== */
    /* Chart 管理 */
    /* ===================================================================== */

    public void resetChart() {
        if (chartView == null) {
            return;
        }
        chartView.refresh();
    }

    public void addChartView() {

        // Empties the container so that repeated calls leave exactly one chart; the previous chart
        // view is dropped.
        chartContainer.removeAllViews();

        chartView = new ICMGirthChartView(getContext());

        // LayoutParams here resolves to RelativeLayout.LayoutParams, matching the RelativeLayout
        // container, and fills it in both directions.
        chartView.setLayoutParams(
                new LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
        );

        // Hidden until showTrend makes it visible.
        chartView.setVisibility(GONE);
        chartView.setOnTitleChangeListener(titleListener);

        chartContainer.addView(chartView);
    }

    /* ===================================================================== */
    /* 生命周期方法 */
    /* ===================================================================== */

    public void onInitialized() {
    }

    /**
     * An empty hook, called right after onInitialized and before the chart is added.
     */
    public void onDataLoaded() {
    }

}
