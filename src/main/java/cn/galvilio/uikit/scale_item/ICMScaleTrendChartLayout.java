/*
 * Hosts a trend line chart with a title above it and previous and next arrows. initView inflates
 * the frame, wires the arrows and the title callback, runs two empty hooks and then creates a
 * fresh chart with addChart. setChartData resets that chart, shows or hides the arrows depending
 * on whether there is data, and hands the list on. The chart pushes title text back through
 * onTitleChangeListener into setTitle.
 */
package cn.galvilio.uikit.scale_item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.uikit.ICMCommonTextView;

import java.util.List;

/**
 * 趋势折线图
 */
public class ICMScaleTrendChartLayout extends RelativeLayout {

    public RelativeLayout rl_chart;//折线图容器
    public ICMCommonTextView tv_title;//折线图顶部标题
    public AppCompatImageView iv_previous;//折线图顶部左箭头
    public AppCompatImageView iv_next;//折线图顶部右箭头

    public ICMScaleChartView mChart;
    public ICMScaleChartView.OnTitleChangeListener onTitleChangeListener;

    public ICMScaleTrendChartLayout(Context context) {
        super(context);
        initView(context, null);
    }


    public ICMScaleTrendChartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICMScaleTrendChartLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void onInit() {

    }

    public void onLayoutReady(){

    }


    public int lineColor ;
    public void initView(Context context, AttributeSet attrs) {



        lineColor = ResourceUtils.getColor(R.color.colorPrimaryGirth);
        View view = LayoutInflater.from(context).inflate(R.layout.icm_view_scale_trend_chart, this, true);
        rl_chart = view.findViewById(R.id.rl_chart);
        tv_title = view.findViewById(R.id.tv_scale_chart_title);
        iv_previous = view.findViewById(R.id.iv_scale_trend_previous);
        iv_next = view.findViewById(R.id.iv_scale_trend_next);
        //添加点击
        iv_previous.setOnClickListener(this::onPreviousClick);
        iv_next.setOnClickListener(this::onNextClick);

        // Assigned before addChart runs so the chart created there gets a non-null title listener.
        onTitleChangeListener =  this::setTitle;

        onInit();
        onLayoutReady();

        addChart();
    }

    /**
     * Both arrows do nothing until a chart exists. The previous arrow calls onPause on it and the
     * next arrow calls onResume.
     */
    private void onPreviousClick(View view){
        if (mChart != null){
            mChart.onPause();
        }
    };

    private void onNextClick(View view){
        if (mChart != null){
            mChart.onResume();
        }
    };

    private void setTitle(String title){
        if (tv_title == null){
            return;
        }
        tv_title.setText(title);
    }

    /**
     * 重置图表
     */
    public void clearChart(){
        if (mChart != null){
            mChart.resetChart();
        }
    }

    /**
     * 添加图表
     */
    public final void addChart(){

        // Clearing the container first means each call replaces the earlier chart instead of
        // stacking a second one. The new chart starts hidden and only becomes visible in
        // setChartData.
        rl_chart.removeAllViews();

        mChart = new ICMScaleChartView(getContext());
        // 创建一个布局参数对象
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );

        // 设置视图的布局参数
        mChart.setLayoutParams(layoutParams);

        mChart.setVisibility(GONE);
        mChart.setOnTitleChangeListener(onTitleChangeListener);

        rl_chart.addView(mChart);
    }

    /**
     * 折线图数据
     * @param infos 数据
     */
    public void setChartData(List<ICAFBodyIndexInfo> infos, int info_type, int bmi_unit){

        if (mChart == null){
            return;
        }
        clearChart();

        // A null or empty list counts as no data: the title is blanked and both arrows are taken
        // out of the layout. The chart is still made visible and receives the list as given, null
        // included.
        boolean hasData = infos != null && infos.size() > 0;

        if (!hasData){
            tv_title.setText("");
        }
        //无记录，箭头
        iv_previous.setVisibility(hasData ? VISIBLE : GONE);
        iv_next.setVisibility(hasData ? VISIBLE : GONE);

        //图表容器
        mChart.setVisibility(VISIBLE);
        mChart.setChartData(infos, info_type, bmi_unit);
    }

    public void setData(Object data){

    }

}
