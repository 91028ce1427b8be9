/*
 * Shows a left/right weight split as two weight values, two percentages and a bar whose fill is
 * the left share. setBalance stores the unit, relabels through updateUnits and fills the values
 * from the balance; until then the bar sits at the midpoint.
 */
package cn.galvilio.uikit.scale_item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.units.UnitConverter;
import cn.ajido.ajidohealth.R;
import cn.galvilio.center.weight.entity.ICAFBalance;
import cn.galvilio.uikit.ICMCommonTextView;

public class ICMScaleBalanceMeasuringValueLayout extends RelativeLayout {
    public ICMCommonTextView leftWeightValue, leftWeightUnit;//左侧重量
    public ICMCommonTextView leftPercentValue, leftPercentUnit;//左侧占比
    public ICMCommonTextView rightWeightValue, rightWeightUnit;//右侧重量
    public ICMCommonTextView rightPercentValue, rightPercentUnit;//右侧占比
    public ProgressBar balanceBar;
    /**
     * Weight unit code for UnitConverter; it stays 0 until setBalance is called.
     */
    public int unit = 0;

    public ICMScaleBalanceMeasuringValueLayout(Context context) {
        super(context);
        initViews(context, null);
    }

    public void initViews(Context context, AttributeSet attrs) {
        View parentView = LayoutInflater.from(context).inflate(R.layout.icm_view_scale_balance_measuring_values, this, true);
        leftWeightValue = parentView.findViewById(R.id.tv_scale_left_weight_value);
        leftWeightUnit = parentView.findViewById(R.id.tv_scale_left_weight_unit);
        leftPercentValue = parentView.findViewById(R.id.tv_scale_left_percent_value);
        leftPercentUnit = parentView.findViewById(R.id.tv_scale_left_percent_unit);
        rightWeightValue = parentView.findViewById(R.id.tv_scale_right_weight_value);
        rightWeightUnit = parentView.findViewById(R.id.tv_scale_right_weight_unit);
        rightPercentValue = parentView.findViewById(R.id.tv_scale_right_percent_value);
        rightPercentUnit = parentView.findViewById(R.id.tv_scale_right_percent_unit);
        balanceBar = parentView.findViewById(R.id.pb_scale_balance);
        // A max of 1000 gives the bar tenth-of-a-percent steps; 500 is an even split.
        balanceBar.setMax(1000);
        balanceBar.setProgress(500);

        initListeners();
        initDefaults();
        updateUnits();
    }

    public void initListeners() {
    }

    public void initDefaults() {
    }

    public void setData(Object model) {
    }

    public void setBalance(ICAFBalance balance, int unit) {
        this.unit = unit;
        updateUnits();
        // A null balance still updates the unit labels but keeps the previous values and bar
        // position.
        if (null != balance) {
            leftPercentValue.setText(String.valueOf(UnitConverter.roundTo1Decimal(balance.getLeftPercent())));
            rightPercentValue.setText(String.valueOf(UnitConverter.roundTo1Decimal(balance.getRightPercent())));
            leftWeightValue.setText(UnitConverter.formatLeftWeight(balance, unit));
            rightWeightValue.setText(UnitConverter.formatRightWeight(balance, unit));
            // Multiplying the left percent by 10 maps 0–100 onto 0–1000: 52.3 becomes 523, which
            // fills the bar to 52.3%.
            balanceBar.setProgress((int) UnitConverter.roundTo1Decimal(balance.getLeftPercent() * 10));
        }
    }

    public final void updateUnits() {
        // The percent labels always use unit code 4, whatever the weight unit is.
        leftPercentUnit.setText(UnitConverter.getWeightUnit(4));
        rightPercentUnit.setText(UnitConverter.getWeightUnit(4));
        leftWeightUnit.setText(UnitConverter.getWeightUnit(unit));
        rightWeightUnit.setText(UnitConverter.getWeightUnit(unit));
    }

    public ICMScaleBalanceMeasuringValueLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public ICMScaleBalanceMeasuringValueLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }
}
