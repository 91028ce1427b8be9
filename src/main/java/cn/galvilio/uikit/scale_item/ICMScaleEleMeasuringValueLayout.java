/*
 * A RelativeLayout that inflates a live-weighing panel with a weight value, its unit, a measuring
 * caption and a progress bar. Each constructor runs initView, which finds the child views, resets
 * and hides the bar, calls the initExtras hook and sets the caption. Callers then push readings
 * through bindWeight and progress through setPbProgress, which reveals the bar.
 */
package cn.galvilio.uikit.scale_item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.ajido.ajidohealth.R;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;

import app.units.UnitConverter;

public class ICMScaleEleMeasuringValueLayout extends RelativeLayout {

    public ICMCommonTextView weightValue;

    public ProgressBar progressBar;

    public ICMCommonTextView weightUnit;

    public ICMCommonTextView measuringWeight;

    public ICMScaleEleMeasuringValueLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public ICMScaleEleMeasuringValueLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICMScaleEleMeasuringValueLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Empty hook that initView calls after the child views are found and before the caption is
     * set. It runs inside the super constructor, so an override sees its own class's field
     * initializers not yet applied.
     */
    public void initExtras() {
    }

    public void initView(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.icm_view_scale_ele_measuring_valuses, this, true);
        weightValue = view.findViewById(R.id.tv_scale_weight_value);
        weightUnit = view.findViewById(R.id.tv_scale_left_weight_unit);
        measuringWeight = view.findViewById(R.id.tv_scale_measuring_weight_measuring);
        progressBar = view.findViewById(R.id.pb_scale_ele);
        // The bar starts at 0 of 100 and GONE, so isProgressVisible reports false until
        // setPbProgress is first called.
        progressBar.setMax(100);
        progressBar.setProgress(0);
        progressBar.setVisibility(GONE);
        initExtras();
        showMeasuringText();
    }

    public boolean isProgressVisible() {
        return progressBar.getVisibility() == VISIBLE;
    }

    public void showMeasuringText() {
        measuringWeight.setText(TranslatedStrings.getStringById(R.string.scale_weight_measuring));
    }

    /**
     * Value and unit are updated together, and only when weightValue was found and weight is
     * non-null; a null weight leaves the previous reading on screen.
     */
    public void bindWeight(ICAFWeight weight, int unit) {
        if (weightValue != null && weight != null) {
            weightValue.setText(UnitConverter.formatWeightEntity(weight, unit));
            weightUnit.setText(UnitConverter.getWeightUnit(unit));
        }
    }

    public void setData(Object data) {
    }

    /**
     * Every call makes the bar visible and nothing in this class hides it again; ProgressBar
     * clamps values outside 0..100.
     */
    public void setPbProgress(int progress) {
        if (progressBar == null) {
            return;
        }
        progressBar.setProgress(progress);
        progressBar.setVisibility(VISIBLE);
    }
}
