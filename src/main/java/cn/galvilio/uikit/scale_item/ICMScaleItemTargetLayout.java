/*
 * Shows a user's target weight and target body-fat value in a card, with a tappable target area.
 * Construction inflates the layout, looks up the child views, runs the empty onInit hook and then
 * fills the fixed labels. setData later fills the values and units from an ICAFUser.
 * setRlTargetOnClickListener wires a caller's tap handler onto the target area.
 */
package cn.galvilio.uikit.scale_item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;

import app.units.UnitConverter;

/**
 * 体脂设备目标图形展示界面
 */
public class ICMScaleItemTargetLayout extends RelativeLayout {
    /**
     * 选择目标控件
     */
    public RelativeLayout rl_target;
    /**
     * 几个名称的标签
     */
    public ICMCommonTextView tv_weight_name;
    public ICMCommonTextView tv_target_title;//标题 目标lab
    public ICMCommonTextView tv_weight_value;
    public ICMCommonTextView tv_weight_unit;
    public ICMCommonTextView tv_bfr_name;
    public ICMCommonTextView tv_bfr_value;
    public ICMCommonTextView tv_bfr_unit;


    public ICMScaleItemTargetLayout(Context context) {
        super(context);
        initView(context, null);
    }


    public ICMScaleItemTargetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICMScaleItemTargetLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void onInit() {

    }

    /**
     * Inflating with attachToRoot true makes the returned view this layout itself, so the lookups
     * below search its new children. onInit runs after every view field is assigned and before the
     * labels are set, so an override can already use the fields.
     */
    public void initView(Context context, AttributeSet attrs) {

        View view = LayoutInflater.from(context).inflate(R.layout.icm_view_scale_target, this, true);
        rl_target = view.findViewById(R.id.rl_scale_target);
        tv_target_title = view.findViewById(R.id.tv_scale_target_title);
        tv_weight_name = view.findViewById(R.id.tv_scale_target_weight_name);
        tv_weight_value = view.findViewById(R.id.tv_scale_target_weight_value);
        tv_weight_unit = view.findViewById(R.id.tv_scale_target_weight_unit);
        tv_bfr_name = view.findViewById(R.id.tv_scale_target_bfr_name);
        tv_bfr_value = view.findViewById(R.id.tv_scale_target_bfr_value);
        tv_bfr_unit = view.findViewById(R.id.tv_scale_target_bfr_unit);

        onInit();
        setLabels();
    }

    public void setLabels() {
        tv_target_title.setText(TranslatedStrings.getStringById(R.string.scale_weight_card_target));
        tv_weight_name.setText(TranslatedStrings.getStringById(R.string.scale_body_index_weight));
        tv_bfr_name.setText(TranslatedStrings.getStringById(R.string.scale_body_index_bfr_rate));
    }

    /**
     * Accepts any object but only acts on a non-null ICAFUser. Anything else returns at once and
     * leaves the previously shown values and units in place.
     */
    public void setData(Object data){

        if (data == null || !(data instanceof ICAFUser)){
            return;
        }
        //单位显示
        int curUnit = ICAFCommonlyCenter.getInstance().getUnitWeight();
        // 目标显示内容
        double targetWeight = 0.0, targetBodyFat = 0.0;
        if (data instanceof ICAFUser) {
            ICAFUser user = (ICAFUser)data;
            targetWeight = user.getDoubleTargetWeight();
            targetBodyFat = user.getDoubleTargetPbf();
        }
        // The weight row follows the global unit read above. The body-fat row is formatted and
        // labelled with the literal unit code 4, so changing the global unit only affects the
        // weight row.
        tv_weight_unit.setText(UnitConverter.getWeightUnit(curUnit));
        tv_bfr_unit.setText(UnitConverter.getWeightUnit(4));
        tv_weight_value.setText(UnitConverter.formatRoundedWeight(targetWeight, "", curUnit));
        tv_bfr_value.setText(UnitConverter.formatRoundedWeight(targetBodyFat, "", 4));
    }

    /**
     * Returns without effect when the target area was not found in the inflated layout, so callers
     * need no null check of their own.
     */
    public void setRlTargetOnClickListener(OnClickListener listener) {
        if (rl_target == null) {
            return;
        }
        rl_target.setOnClickListener(listener);
    }
}
