/*
 * A RelativeLayout that inflates a two-sided balance header showing, for the left and the right
 * side, a weight in the user's unit and a percentage. initView finds the eleven child views,
 * caches the theme primary color and calls the initExtras hook. setData then fills all texts from
 * an ICAFBalance, and resetShadowBackground restores white side panels and shows the middle
 * divider.
 */
package cn.galvilio.uikit.scale_item;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.weight.entity.ICAFBalance;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ShadowPadding6DpLayout;

import app.units.UnitConverter;

import app.ui.style.ViewStyler;

public class ICMScaleItemBalanceHeaderLayout extends RelativeLayout {

    public ICMCommonTextView leftValue;

    public ICMCommonTextView leftValueUnit;

    public ICMCommonTextView rightValue;

    public ICMCommonTextView rightValueUnit;

    public ICMCommonTextView leftPercent;

    public ICMCommonTextView leftPercentUnit;

    public ICMCommonTextView rightPercent;

    public ICMCommonTextView rightPercentUnit;

    public ShadowPadding6DpLayout leftShadow;

    public ShadowPadding6DpLayout rightShadow;

    public View middleLine;

    /**
     * Read once by loadPrimaryColor during initView and not read anywhere else in this class; a
     * later theme change is only picked up by calling loadPrimaryColor again.
     */
    public int primaryColor;

    public ICMScaleItemBalanceHeaderLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public ICMScaleItemBalanceHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICMScaleItemBalanceHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void loadPrimaryColor() {
        primaryColor = ViewStyler.getPrimaryColor();
    }

    public void initView(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.icm_view_scale_balance_header, this, true);
        leftValue = view.findViewById(R.id.tv_scale_balance_left_value);
        leftValueUnit = view.findViewById(R.id.tv_scale_balance_left_value_unit);
        rightValue = view.findViewById(R.id.tv_scale_balance_right_value);
        rightValueUnit = view.findViewById(R.id.tv_scale_balance_right_value_unit);
        leftPercent = view.findViewById(R.id.tv_scale_balance_left_percent);
        leftPercentUnit = view.findViewById(R.id.tv_scale_balance_left_percent_unit);
        rightPercent = view.findViewById(R.id.tv_scale_balance_right_percent);
        rightPercentUnit = view.findViewById(R.id.tv_scale_balance_right_percent_unit);
        leftShadow = view.findViewById(R.id.sp6_left);
        rightShadow = view.findViewById(R.id.sp6_right);
        middleLine = view.findViewById(R.id.v_middle);
        loadPrimaryColor();
        initExtras();
    }

    /**
     * Returns without any change if either side panel was not found; otherwise both panels become
     * plain white and the divider is shown.
     */
    public void resetShadowBackground() {
        if (leftShadow == null || rightShadow == null) {
            return;
        }
        leftShadow.setBackgroundColor(Color.WHITE);
        rightShadow.setBackgroundColor(Color.WHITE);
        middleLine.setVisibility(VISIBLE);
    }

    public void initExtras() {

    }

    /**
     * Null and any object that is not an ICAFBalance are ignored, leaving the previous texts. The
     * unit is read from the shared ICAFCommonlyCenter on each call, so both sides use whatever
     * unit is set at bind time.
     */
    public void setData(Object data) {
        if (data == null) {
            return;
        }
        if (data instanceof ICAFBalance) {
            ICAFBalance balance = (ICAFBalance) data;
            int unit = ICAFCommonlyCenter.getInstance().getUnitWeight();
            leftValueUnit.setText(UnitConverter.getWeightUnit(unit));
            rightValueUnit.setText(UnitConverter.getWeightUnit(unit));
            // Both percent labels use the fixed unit code 4 rather than the user's unit, so they
            // do not change when the weight unit does.
            leftPercentUnit.setText(UnitConverter.getWeightUnit(4));
            rightPercentUnit.setText(UnitConverter.getWeightUnit(4));
            leftValue.setText(UnitConverter.formatLeftWeight(balance, unit));
            rightValue.setText(UnitConverter.formatRightWeight(balance, unit));
            // Percentages are rounded to one decimal by UnitConverter and turned into text with
            // String.valueOf, with no unit formatting.
            leftPercent.setText(String.valueOf(UnitConverter.roundTo1Decimal(balance.getLeftPercent())));
            rightPercent.setText(String.valueOf(UnitConverter.roundTo1Decimal(balance.getRightPercent())));
        }
    }
}
