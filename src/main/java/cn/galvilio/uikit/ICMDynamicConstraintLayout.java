/*
 * Replaces this ConstraintLayout's children with one centred bold TextView per value. Each label
 * is tied to both horizontal edges, and a bias spreads the labels evenly across the width. Each
 * value is formatted by weight rules when flag is 1; otherwise unitType picks a fixed two-decimal
 * format, a whole number, or a suffix-free format.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.utils.FontUtils;
import cn.galvilio.ui.utils.ResourceUtils;
import app.log.LogManager;
import app.units.UnitConverter;

/**
 * @Description: 动态改变数值
 */
public class ICMDynamicConstraintLayout extends ConstraintLayout {


    public ICMDynamicConstraintLayout(Context context) {
        super(context);
    }

    public ICMDynamicConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ICMDynamicConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //字体大小, 数值, 数值单位, 数值保留的小数位数, 为1时按体重格式化
    public void addValueLabels(float textSize, double[] values, int unitType, int decimalPlace,int flag) {
        // Clears earlier labels, so repeated calls replace the row rather than extend it.
        this.removeAllViews();

        for (int i = 0; i < values.length; i++) {
            TextView textView = new TextView(this.getContext());
            textView.setId(View.generateViewId());
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(textSize);
            Typeface font = FontUtils.getTypeface("fonts/GravityBold.otf");
            textView.setTypeface(font);
            textView.setTextColor(ResourceUtils.getColor(R.color.icm_black_4d4d));
            ConstraintLayout.LayoutParams layoutParams =
                    new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.startToStart = getId();
            layoutParams.endToEnd = getId();
           // The bias is (i + 1) / (n + 1); with three values this gives 0.25, 0.5 and 0.75,
           // leaving equal gaps at both ends. The bias shares out free space, so wide labels near
           // the edges sit slightly inward.
           layoutParams.horizontalBias = (float)((1.0 / (values.length + 1))*(i+1));

            LogManager.verbose("SCALE", "ICMDynamicConstraintLayout", "horizontalBias 第几个:" + i + " ----- " + layoutParams.horizontalBias );

            textView.setLayoutParams(layoutParams);
            String value = "";
            // Flag 1 takes precedence over unitType, so weight formatting is used whatever unit is
            // passed.
            if (flag == 1) { //体重
                value = UnitConverter.formatWeightValue(values[i], decimalPlace, unitType);
            } else if(unitType == 2){
                value = UnitConverter.formatFixed(values[i], 2) + "";
            }else if (unitType == 0) {
                // The tenths value is divided by 10 with integer division, so a result of 1237
                // shows as "123" and the decimal is dropped.
                int weightV =  UnitConverter.toTenths((float) values[i]);
                value = String.valueOf(weightV / 10);
            } else {
                value = UnitConverter.formatWeightWithSuffix(values[i], "", decimalPlace);
            }
            textView.setText(value);
            this.addView(textView, layoutParams);

        }
    }
}
