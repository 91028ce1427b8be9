/*
 * Frames the height chart with a title and previous/next arrows. initView inflates the header and
 * container, then creates an ICMChartHeightView in code, registers a title listener on it and adds
 * it to the container, hidden until data first arrives. setChartData clears the old highlight,
 * hides the arrows and blanks the title when the series is empty, then shows the chart and passes
 * the series on. The arrows step the chart's period, and the title is rewritten whenever the
 * chart's controller invokes the listener.
 */
package cn.galvilio.uikit.rulser_height;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.ui.utils.scale_page.chart_data.entity.ICAFChartHeight;
import cn.galvilio.uikit.ICMCommonTextView;

import java.util.List;

/**
 * View that wraps the height trend chart.
 *
 * <p>It combines the chart view with the navigation header (title + previous/next arrows).
 * When there is no data, the title is cleared and the arrows are hidden.
 */
public class ICMHeightChartLayout extends RelativeLayout {

    // MARK: - Properties
    public ICMChartHeightView chartView;
    public RelativeLayout     chartContainer;
    public AppCompatImageView previousButton;
    public AppCompatImageView       nextButton;
    public ICMCommonTextView titleView;

    public ICMChartHeightView.TitleChangeListener titleListener;

    public ICMHeightChartLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public ICMHeightChartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICMHeightChartLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    // MARK: - Initialization
    public void initView(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.icm_view_height_chart_layout, this, true);
        chartContainer = view.findViewById(R.id.rl_chart);
        titleView = view.findViewById(R.id.tv_scale_chart_title);
        previousButton = view.findViewById(R.id.iv_scale_trend_previous);
        nextButton = view.findViewById(R.id.iv_scale_trend_next);

        previousButton.setOnClickListener(v -> onPreviousClick(v));
        nextButton.setOnClickListener(v -> onNextClick(v));
        // Created before addChartView runs, because addChartView hands this listener to the chart;
        // reversing the order would register null.
        titleListener = date -> updateTitle(date);

        setupListeners();
        applyStyles();
        addChartView();
    }

    public void setupListeners() {
    }

    public void applyStyles() {
    }

    public final void addChartView() {
        // Built in code rather than declared in the layout; it fills the container and stays
        // hidden until setChartData.
        chartView = new ICMChartHeightView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        chartView.setLayoutParams(params);
        chartView.setVisibility(GONE);
        chartView.setOnTitleChangeListener(titleListener);
        chartContainer.addView(chartView);
    }

    /**
     * Sets the chart dataset.
     * When chartData is empty, the title is cleared and the arrows are hidden.
     */
    public void setChartData(List<ICAFChartHeight> chartData, int tab, ICAFUser user, int unitHeight) {
        // Drops any highlight from the previous series before new data is shown.
        clearChart();
        if (chartView == null) return;

        boolean chartDataExist = chartData != null && chartData.size() > 0;

        if (!chartDataExist) {
            titleView.setText("");
        }
        // Arrows are shown only when there is data
        previousButton.setVisibility(chartDataExist ? VISIBLE : GONE);
        nextButton.setVisibility(chartDataExist ? VISIBLE : GONE);

        // The chart is shown and given the series even when the series is empty, so an empty
        // series still reaches ICMChartHeightView.setChartData.
        chartView.setVisibility(VISIBLE);
        chartView.setChartData(chartData, tab, user, unitHeight);
    }

    /**
     * Clears the chart's highlight without changing the layout.
     */
    public void clearChart() {
        if (chartView != null) {
            chartView.clearChart();
        }
    }

    private void updateTitle(String text) {
        if (titleView == null) return;
        titleView.setText(text);
    }

    // MARK: - Actions
    private void onPreviousClick(View view) {
        if (chartView != null) {
            // The previous arrow maps to resumeChart, which steps the controller back one period.
            chartView.resumeChart();
        }
    }

    private void onNextClick(View view) {
        if (chartView != null) {
            // The next arrow maps to pauseChart, which steps the controller forward one period.
            chartView.pauseChart();
        }
    }

    /**
     * Empty; data reaches this view only through setChartData.
     */
    public void setData(Object data) {
    }
}
