/*
 * Lets the user pick a target value on a scrollable ruler and mirrors the choice in a value and
 * unit text pair. setValue takes a stored value plus a unit code, converts the value for the
 * ruler, sets the ruler range for that unit and shows the formatted text. Every scroll step or
 * final choice comes back from the ruler as a string. That string is converted back into value,
 * reported to onRulerChangeListener and displayed again. getValue returns the converted value.
 */
package cn.galvilio.uikit.scale_item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import cn.ajido.ajidohealth.R;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ruler_view.ICMRulerSelectView;

import app.units.UnitConverter;

import app.log.LogManager;

/**
 * 体脂设备目标选择界面
 */
public class ICMScaleRulerLayout extends RelativeLayout {
    public interface OnRulerChangeListener {
        void onValueChanged(double value);
    }

    public ICMCommonTextView tv_target_value;//目标数值
    public ICMCommonTextView tv_target_unit;//目标单位
    public ICMRulerSelectView ruler_target;
    /**
     * Kept in the form passed to setValue; ruler results are converted back into that form before
     * being stored here.
     */
    public double value;//当前控件显示的值
    public int unit = 0;//目标单位
    //回调通知外部数据变更
    @Nullable
    public OnRulerChangeListener onRulerChangeListener;

    public ICMScaleRulerLayout(Context context) {
        super(context);
        initView(context, null);
    }


    public ICMScaleRulerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICMScaleRulerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void onInit() {

    }

    public void onLoaded() {

    }


    /**
     * Both the scroll and the final-choice callbacks go through the same string handler, so the
     * listener hears every intermediate scroll step, not only the settled value.
     */
    public void initView(Context context, AttributeSet attrs) {

        View view = LayoutInflater.from(context).inflate(R.layout.icm_view_scale_ruler_layout, this, true);
        tv_target_value = view.findViewById(R.id.tv_scale_target_value);
        tv_target_unit = view.findViewById(R.id.tv_scale_target_unit);
        ruler_target = view.findViewById(R.id.ruler_view);

        //选择变化监听
        ruler_target.setOnChooseResulterListener(new ICMRulerSelectView.OnChooseResulterListener() {
            @Override
            public void onScrollResult(String result) {
                setTvTargetValue(result);
            }

            @Override
            public void onChooseResult(String result) {
                setTvTargetValue(result);
            }
        });
        onInit();
        onLoaded();
    }

    /**
     * 设置展示值，即触发刻度及数值控件变化
     * @param value 数值
     * @param unit 单位
     */
    public void setValue(double value, int unit) {
        // unit must be assigned before the range is set, because getMinScale and getMaxScale read
        // the field rather than the argument.
        this.unit = unit;
        this.value = value;
        float flotValue = (float) UnitConverter.convertToUnit(value, unit);

        tv_target_unit.setText(UnitConverter.getWeightUnit(this.unit));

        ruler_target.setMinScale(getMinScale());
        ruler_target.setMaxScale(getMaxScale());
        ruler_target.setFirstScale(flotValue);
        // The text under the ticks is hidden only for unit code 3.
        ruler_target.setDrawScaleText(unit != 3);

        // 想要展示的文本; formatRoundedWeight converts the stored value to the unit itself.
        setTvTargetValue(value);
    }

    /**
     * Range by unit code: 4 gives 3 to 70; 0 gives 0 to 180; 1 gives 0 to 360; 2 and 3 give 0 to
     * 400; any other code gives 0 to 100.
     */
    private int getMinScale() {
        return unit == 4 ? 3 : 0;
    }

    private int getMaxScale() {
        switch (unit) {
            case 4:
                return 70;
            case 0:
                return 180;
            case 1:
                return 360;
            case 2:
            case 3:
                return 400;
            default:
                return 100;
        }
    }

    /**
     * 设置数值变化的监听
     */
    public void setOnRulerChangeListener(@Nullable OnRulerChangeListener onRulerChangeListener) {
        this.onRulerChangeListener = onRulerChangeListener;
    }

    /**
     * 设置显示的数值
     * @param target 数值
     */
    private void setTvTargetValue(double target) {
        String targetStr = UnitConverter.formatRoundedWeight(target, "", this.unit);
        tv_target_value.setText(targetStr);
    }

    //接收刻度尺选择值
    private void setTvTargetValue(String target) {
        // The ruler string is parsed and, for every unit except 4, converted back from the display
        // unit. With unit 4 the parsed number is stored unchanged.
        double targetDob = UnitConverter.parseDouble(target);
        if (unit != 4) {
            this.value = UnitConverter.convertFromUnit(targetDob, unit);
        } else {
            this.value = targetDob;
        }

        //通知监听
        if (onRulerChangeListener != null) {
            onRulerChangeListener.onValueChanged(this.value);
        }
        //item显示
        setTvTargetValue(this.value);
        LogManager.verbose("SCALE", ICMScaleRulerLayout.class.getSimpleName()
                ,"setOnChooseResulterListener() result:" + target + "  value:" + value);

    }

    /**
     * 返回当前数据
     * @return 当前值
     */
    public double getValue(){
        return this.value;
    }

}
