/*
 * A RelativeLayout that inflates a weight-trend card: a title, an axis title joining the
 * translated weight label with the current unit, a month-year caption and an ICMScaleChartView.
 * initView turns off highlight and markers on the chart and sets the title; bindChart then hands
 * the list to the chart and refreshes both captions.
 */
package cn.galvilio.uikit.scale_item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;

import app.units.DateUtils2;
import app.units.UnitConverter;

import java.util.List;

public class ICMScaleItemChartLayout extends RelativeLayout {

    public ICMScaleChartView chartView;

    public ICMCommonTextView titleView;

    public ICMCommonTextView bodyIndexTitle;

    public ICMCommonTextView timeView;

    public ICMScaleItemChartLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public ICMScaleItemChartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICMScaleItemChartLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void initExtras() {
    }

    public void initView(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.icm_view_scale_chart, this, true);
        titleView = view.findViewById(R.id.tv_scale_chart_title);
        bodyIndexTitle = view.findViewById(R.id.tv_scale_chart_body_index_title);
        timeView = view.findViewById(R.id.tv_scale_chart_time);
        chartView = view.findViewById(R.id.v_chart_weight);
        // Both are switched off here before any data arrives, and no method in this class turns
        // them back on.
        chartView.setHighLightEnable(false);
        chartView.setMarkerEnable(false);
        initExtras();
        setTitleText();
    }

    /**
     * cardLimit and verticalMultiplier go straight to the chart's setChartData. The unit in the
     * axis title is read from ICAFCommonlyCenter on each call, so rebinding picks up a unit
     * change; a null selectedItem blanks the time caption.
     */
    public void bindChart(List<ICAFBodyIndexInfo> chartList, ICAFBodyIndexInfo selectedItem, int cardLimit, int verticalMultiplier) {
        chartView.setChartData(chartList, cardLimit, verticalMultiplier);
        bodyIndexTitle.setText(TranslatedStrings.getStringById(R.string.scale_body_index_weight) + "(" + UnitConverter.getWeightUnit(ICAFCommonlyCenter.getInstance().getUnitWeight()) + ")");
        timeView.setText(selectedItem == null ? "" : DateUtils2.formatMonthYear(selectedItem.getMeasured_time()));
    }

    public void setTitleText() {
        titleView.setText(TranslatedStrings.getStringById(R.string.scale_weight_card_trend));
    }

    /**
     * Passes data straight to the chart view, with no type check at this level.
     */
    public void setData(Object data) {
        chartView.setData(data);
    }
}
