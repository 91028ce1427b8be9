/*
 * Draws a row of four time-range tabs with an indicator under each and reports which mode is
 * chosen. Construction reads an optional indicator colour from XML attributes, inflates the row,
 * looks up each tab's container, label and indicator, and wires each container's click to
 * setSelectedMode with one of the mode codes 1011 to 1014. setSelectedMode shows only the matching
 * indicator, bolds only the matching label and then tells onChangeTimeModeListener. Callers can
 * hide tabs, replace labels, or recolour the indicators by setting mIndicatorColor and calling
 * updateIndicators.
 */
package cn.galvilio.uikit.scale_item;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;

import app.ui.style.ViewStyler;

/**
 * 历史趋势 时间选择头部
 */
public class ICMScaleTrendTimeHeaderLayout extends RelativeLayout {
    /**
     * Receives the mode code on every setSelectedMode call, including when the current mode is
     * selected again.
     */
    public interface OnChangeTimeModeListener {
        void onModeChanged(int mode);
    }

    public LinearLayoutCompat ll_scale_trend_day;
    public LinearLayoutCompat ll_scale_trend_month;
    public LinearLayoutCompat ll_scale_trend_year;
    public LinearLayoutCompat ll_scale_trend_all;

    public ICMCommonTextView tv_scale_trend_day;
    public ICMCommonTextView tv_scale_trend_month;
    public ICMCommonTextView tv_scale_trend_year;

    public ICMCommonTextView tv_scale_trend_all;

    public View v_scale_trend_day;
    public View v_scale_trend_month;
    public View v_scale_trend_year;
    public View v_scale_trend_all;

    public @Nullable OnChangeTimeModeListener onChangeTimeModeListener;
    /**
     * Starts as the primary colour, and a colour attribute from XML replaces it during
     * construction. Later changes only show after an explicit updateIndicators call.
     */
    public int mIndicatorColor = ViewStyler.getPrimaryColor();

    public ICMScaleTrendTimeHeaderLayout(Context context) {
        super(context);
        initView(context, null);
    }


    public ICMScaleTrendTimeHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICMScaleTrendTimeHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }


    private void onDayClick(View v){
        setSelectedMode(1011);
    }

    private void onMonthClick(View v){
        setSelectedMode(1012);
    }

    private void onYearClick(View v){
        setSelectedMode(1013);
    }

    private void onAllClick(View v){
        setSelectedMode(1014);
    }



    /**
     * Gives all four indicators the same rounded background in mIndicatorColor, using 1.5 dp
     * converted to pixels. Which indicator is visible is left to setSelectedMode.
     */
    public void updateIndicators() {
        v_scale_trend_day.setBackground(ViewStyler.createRoundedRect(mIndicatorColor, CommonUtil.dpToPx(1.5f)));
        v_scale_trend_month.setBackground(ViewStyler.createRoundedRect(mIndicatorColor, CommonUtil.dpToPx(1.5f)));
        v_scale_trend_year.setBackground(ViewStyler.createRoundedRect(mIndicatorColor, CommonUtil.dpToPx(1.5f)));
        v_scale_trend_all.setBackground(ViewStyler.createRoundedRect(mIndicatorColor, CommonUtil.dpToPx(1.5f)));
    }

    public void initView(Context context, AttributeSet attrs) {

        // Attribute index 0 of the styleable is read as a colour with -1 as the absent fallback,
        // so the primary colour stays when no attribute is given. The TypedArray is recycled as
        // soon as it has been read.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, cn.galvilio.ajidohealth.R.styleable.ICMScaleTrendTimeHeaderLayout);
            int color = ta.getColor(0, -1);
            if (color != -1) {
                mIndicatorColor = color;
            }
            ta.recycle();
        }

        View view = LayoutInflater.from(context).inflate(R.layout.icm_view_trend_time_header, this, true);

        ll_scale_trend_day = view.findViewById(R.id.ll_scale_trend_day);
        ll_scale_trend_month = view.findViewById(R.id.ll_scale_trend_month);
        ll_scale_trend_year = view.findViewById(R.id.ll_scale_trend_year);
        ll_scale_trend_all = view.findViewById(R.id.ll_scale_trend_all);


        tv_scale_trend_day = view.findViewById(R.id.tv_scale_trend_day);
        tv_scale_trend_month = view.findViewById(R.id.tv_scale_trend_month);
        tv_scale_trend_year = view.findViewById(R.id.tv_scale_trend_year);
        tv_scale_trend_all = view.findViewById(R.id.tv_scale_trend_all);

        v_scale_trend_day = view.findViewById(R.id.v_scale_trend_day);
        v_scale_trend_month = view.findViewById(R.id.v_scale_trend_month);
        v_scale_trend_year = view.findViewById(R.id.v_scale_trend_year);
        v_scale_trend_all = view.findViewById(R.id.v_scale_trend_all);


        ll_scale_trend_day.setOnClickListener(this::onDayClick);
        ll_scale_trend_month.setOnClickListener(this::onMonthClick);
        ll_scale_trend_year.setOnClickListener(this::onYearClick);
        ll_scale_trend_all.setOnClickListener(this::onAllClick);

        //默认指示器
        this.setSelectedMode(1011);
        // Runs after the attribute read so an XML colour reaches the indicators. The default mode
        // selected just above fires while onChangeTimeModeListener is still null, so no listener
        // hears about it.
        updateIndicators();
        setDefaultLabels();

    }

    /**
     * 更换选中option
     * @param mode 时间模式：1011 日，1012 月，1013 年，1014 全部
     */
    public void setSelectedMode(int mode){

        //按照模式选择控件状态
        v_scale_trend_day.setVisibility(mode == 1011 ? VISIBLE : INVISIBLE);
        // Each tab is compared with mode on its own. A code outside 1011 to 1014 therefore hides
        // every indicator and leaves every label normal, but the listener is still called with
        // that code.
        v_scale_trend_month.setVisibility(mode == 1012 ? VISIBLE : INVISIBLE);
        v_scale_trend_year.setVisibility(mode == 1013 ? VISIBLE : INVISIBLE);
        v_scale_trend_all.setVisibility(mode == 1014 ? VISIBLE : INVISIBLE);

        tv_scale_trend_day.setTypeface(mode == 1011 ? Typeface.BOLD : Typeface.NORMAL);
        tv_scale_trend_month.setTypeface(mode == 1012 ? Typeface.BOLD : Typeface.NORMAL);
        tv_scale_trend_year.setTypeface(mode == 1013 ? Typeface.BOLD : Typeface.NORMAL);
        tv_scale_trend_all.setTypeface(mode == 1014 ? Typeface.BOLD : Typeface.NORMAL);

        if (onChangeTimeModeListener != null){
            onChangeTimeModeListener.onModeChanged(mode);
        }
    }

    // 控制各个option是否显示
    public void setTabsVisible(boolean dayVisible, boolean monthVisible, boolean yearVisible, boolean allVisible) {
        // INVISIBLE rather than GONE keeps a hidden tab's space, so the remaining tabs keep their
        // positions. Hiding a tab does not change the selected mode or its indicator.
        ll_scale_trend_day.setVisibility(dayVisible ? VISIBLE : INVISIBLE);
        ll_scale_trend_month.setVisibility(monthVisible ? VISIBLE : INVISIBLE);
        ll_scale_trend_year.setVisibility(yearVisible ? VISIBLE : INVISIBLE);
        ll_scale_trend_all.setVisibility(allVisible ? VISIBLE : INVISIBLE);
    }

    // 设置标题文本
    public void setLabels(int dayRes, int monthRes, int yearRes, int allRes) {
        // A resource id of 0 means leave that label as it is, so a caller can replace just some of
        // the labels.
        if (dayRes != 0) {
            tv_scale_trend_day.setText(TranslatedStrings.getStringById(dayRes));
        }
        if (monthRes != 0) {
            tv_scale_trend_month.setText(TranslatedStrings.getStringById(monthRes));
        }
        if (yearRes != 0) {
            tv_scale_trend_year.setText(TranslatedStrings.getStringById(yearRes));
        }
        if (allRes != 0) {
            tv_scale_trend_all.setText(TranslatedStrings.getStringById(allRes));
        }
    }

    /**
     * Called during construction, so it replaces whatever text the inflated layout gave the
     * labels; setLabels can override single labels afterwards.
     */
    public void setDefaultLabels() {
        tv_scale_trend_day.setText(TranslatedStrings.getStringById(R.string.common_day));
        tv_scale_trend_month.setText(TranslatedStrings.getStringById(R.string.common_month));
        tv_scale_trend_year.setText(TranslatedStrings.getStringById(R.string.common_year));
        tv_scale_trend_all.setText(TranslatedStrings.getStringById(R.string.common_all));
    }

    /**
     * Empty, so anything passed here has no effect.
     */
    public void setData(Object data){

    }

    /**
     * 设置时间模式变化监听。
     *
     * @param listener 时间模式变化监听器
     */
    public void setOnChangeTimeModeListener(@Nullable OnChangeTimeModeListener listener){
        this.onChangeTimeModeListener = listener;
    }
}
