/*
 * Shows the live weight reading during a measurement, with its unit and a fixed measuring caption.
 * The constructors inflate the layout and set the caption once; after that only setValue changes
 * what is shown.
 */
package cn.galvilio.uikit.scale_item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.ajido.ajidohealth.R;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;

import app.units.UnitConverter;

/**
 * 正在测量中的体重展示布局，单位及数据的刷新由外部调用 setValue 控制
 */
public class ICMScaleMeasuringValueLayout extends RelativeLayout {

    public ICMCommonTextView tv_value;//数值控件
    public ICMCommonTextView tv_unit;//单位控件
    public ICMCommonTextView tv_measuring;//正在测量文本

    public ICMScaleMeasuringValueLayout(Context context) {
        super(context);
        initView(context, null);
    }


    public ICMScaleMeasuringValueLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICMScaleMeasuringValueLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void onInit() {

    }

    public void initView(Context context, AttributeSet attrs) {

        View view = LayoutInflater.from(context).inflate(R.layout.icm_view_scale_measuring_value, this, true);
        tv_value = view.findViewById(R.id.tv_scale_measuring_weight_value);
        tv_unit = view.findViewById(R.id.tv_scale_measuring_weight_unit);
        tv_measuring = view.findViewById(R.id.tv_scale_measuring_weight_measuring);

        onInit();
        setLabels();
    }

    public void setLabels() {
        tv_measuring.setText(TranslatedStrings.getStringById(R.string.scale_weight_measuring));
    }

    /**
     * Empty, so anything passed here has no effect on the display; readings arrive through
     * setValue instead.
     */
    public void setData(Object data){

    }

    /**
     * Skips the update when the value view is missing or no reading is given, which keeps the
     * previous text. Number and unit label are set together from the same unit code, so after a
     * call they always match.
     */
    public void setValue(ICAFWeight iAFWeight, int unit){
        if (tv_value != null && iAFWeight != null){
            tv_value.setText(UnitConverter.formatWeightEntity(iAFWeight, unit));
            tv_unit.setText(UnitConverter.getWeightUnit(unit));
        }
    }
}
