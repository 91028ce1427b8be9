/*
 * Holds one ICMChartSkipView inside rlChart, with a title above it and two arrow images. initView
 * binds the views, builds a title listener that forwards to setTitle, runs two empty hooks and
 * then adds the chart view. setChartData pauses the chart, shows or hides the arrows and title
 * depending on whether items exist, makes the chart visible and passes the data on.
 */
package cn.galvilio.uikit.skip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.utils.scale_page.chart_data.entity.ICAFChartSkip;
import cn.galvilio.uikit.ICMCommonTextView;

import java.util.List;

public class ICMSkipChartLayout extends RelativeLayout {
    public AppCompatImageView ivPrevious;

    public AppCompatImageView ivNext;

    public ICMCommonTextView tvTitle;

    public ICMChartSkipView chartView;

    public RelativeLayout rlChart;

    /**
     * Built in initView before addChartView, so every chart view created there reports its title
     * changes to setTitle.
     */
    public ICMChartSkipView.OnTitleChangeListener titleChangeListener;

    public ICMSkipChartLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public ICMSkipChartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICMSkipChartLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void onInitExtra() {

    }

    public void initView(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.icm_view_skip_activity_chart_layout, this, true);

        rlChart = rootView.findViewById(R.id.rl_chart);
        tvTitle = rootView.findViewById(R.id.tv_scale_chart_title);
        ivPrevious = rootView.findViewById(R.id.iv_scale_trend_previous);
        ivNext = rootView.findViewById(R.id.iv_scale_trend_next);

        ivPrevious.setOnClickListener(view -> onPreviousClicked(view));
        ivNext.setOnClickListener(view -> onNextClicked(view));

        titleChangeListener = this::setTitle;

        onInitExtra();
        onInitExtra2();
        addChartView();
    }

    /**
     * The previous arrow calls playChart and the next arrow calls resetChart. Both do nothing when
     * no chart view exists.
     */
    private void onPreviousClicked(View view) {
        if (chartView != null) {
            chartView.playChart();
        }
    }

    private void onNextClicked(View view) {
        if (chartView != null) {
            chartView.resetChart();
        }
    }

    private void setTitle(String text) {
        if (tvTitle == null) return;
        tvTitle.setText(text);
    }

    /**
     * Removing all children first leaves rlChart holding exactly one chart after repeated calls.
     * The new chart starts GONE until setChartData shows it.
     */
    public final void addChartView() {
        rlChart.removeAllViews();
        ICMChartSkipView newChartView = new ICMChartSkipView(getContext());
        newChartView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        newChartView.setVisibility(GONE);
        newChartView.setOnTitleChangeListener(titleChangeListener);

        chartView = newChartView;
        rlChart.addView(chartView);
    }

    public void onInitExtra2() {

    }

    /**
     * Only an empty or null list clears the title here; with data, the chart view sets the title
     * through titleChangeListener. The chart is shown even when empty, while the arrows are
     * hidden.
     */
    public void setChartData(List<ICAFChartSkip> chartItems, int type, int key) {
        if (chartView == null) return;
        chartView.pauseChart();

        boolean hasData = chartItems != null && chartItems.size() > 0;
        if (!hasData) {
            tvTitle.setText("");
        }
        ivPrevious.setVisibility(hasData ? VISIBLE : GONE);
        ivNext.setVisibility(hasData ? VISIBLE : GONE);
        chartView.setVisibility(VISIBLE);
        chartView.setChartData(chartItems, type, key);
    }

    public void setData(Object data) {
    }
}
