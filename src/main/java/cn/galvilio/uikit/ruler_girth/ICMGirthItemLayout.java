/*
 * Renders one girth measurement tile. The inflated child views are looked up once, and then
 * bindOption fills them from an ICAFGirthOption. bindOption picks a display state, chooses which
 * raw value to show, formats it with the height unit and the manager's precision, and then
 * restyles the tile. The styling follows one of two paths. applyShowTypeColors keys the text
 * color, icon and background on showType and measureType. applyTempColors, used when manual is
 * set, keys only on whether a temporary value exists. Call setManual before bindOption, because
 * manual is only read during binding.
 */
package cn.galvilio.uikit.ruler_girth;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.center.girth.entity.ICAFGirthOption;
import cn.galvilio.uikit.ICMCommonTextView;

import app.units.UnitConverter;

import app.girth2.GirthIndexUtils;
import app.girth2.GirthManager;

public class ICMGirthItemLayout extends FrameLayout {

    /* ---------------- view ---------------- */

    public RelativeLayout rootLayout;
    public ICMCommonTextView partNameView;
    public ICMCommonTextView partValueView;
    public ICMCommonTextView partUnitView;
    public AppCompatImageView statusImage;

    /* ---------------- data ---------------- */

    public int showType = 0;
    /**
     * Mode value passed to GirthIndexUtils for styling. bindOption overwrites it, and only the
     * value 1006 lets a temporary value be displayed.
     */
    public int measureType = 1006;
    /**
     * Only read at the end of bindOption, where it selects applyTempColors over
     * applyShowTypeColors.
     */
    public boolean manual = false;

    public ICMGirthItemLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public ICMGirthItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICMGirthItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Every constructor calls this. Inflating with attachToRoot true makes the layout a child of
     * this FrameLayout. The lookups must come before applyShowTypeColors, which uses all five
     * views; at that point the initial showType 0 and measureType 1006 decide the look.
     */
    public void initView(Context context, AttributeSet attrs) {

        View view = LayoutInflater.from(context)
                .inflate(R.layout.icm_view_girth_measuring_item_layout, this, true);

        rootLayout = view.findViewById(R.id.rl_root);
        partNameView = view.findViewById(R.id.tv_girth_item_part_name);
        partValueView = view.findViewById(R.id.tv_girth_item_part_value);
        partUnitView = view.findViewById(R.id.tv_girth_item_part_unit);
        statusImage = view.findViewById(R.id.iv_girth_item_status);

        applyShowTypeColors();
    }

    /* ===================================================================== */
    /* 数据绑定入口 */
    /* ===================================================================== */

    public void setData(Object data) {
        // 本控件不直接使用该方法
    }

    public void setManual(boolean manual) {
        this.manual = manual;
    }

    /**
     * 绑定围度选项数据
     */
    public void bindOption(ICAFGirthOption girthOption,
                           int unitHeight,
                           int measureType) {

        // Returns without touching any field or view when the option or its ruler info is missing,
        // so the tile keeps whatever the previous binding showed.
        if (girthOption == null || girthOption.getRulerCustomInfo() == null) {
            return;
        }

        // Stored before styling so that applyShowTypeColors sees this binding's mode rather than
        // the previous one.
        this.measureType = measureType;
        showType = girthOption.getnShowType();

        // 收起状态下的特殊处理
        if (girthOption.isPutAway()
                && girthOption.getnShowType() == 2) {

            // A put-away option with show type 2 is downgraded to 1 when its new value is
            // positive, and to 0 otherwise. For example, put away, type 2 and new value 0 give
            // showType 0, though a positive temp value can still make it display as temporary
            // below.
            showType = girthOption.getnNewValue() > 0
                    ? 1
                    : 0;
        }

        /* ---------------- name ---------------- */

        partNameView.setText(
                girthOption.getRulerCustomInfo().getType_name()
        );

        /* ---------------- value ---------------- */

        boolean isTempValue =
                (showType == 2
                        || girthOption.getnTempValue() > 0)
                        && measureType == 1006;

        // In mode 1006, a temporary value is shown when showType is 2 or the temp value is
        // positive. Otherwise a positive new value is shown, and failing that the old value, even
        // if it is zero. For example, mode 1006, temp 0, showType 1, new 0 and old 452 display
        // 452.
        int rawValue;

        if (isTempValue) {
            rawValue = girthOption.getnTempValue();
        } else if (girthOption.getnNewValue() > 0) {
            rawValue = girthOption.getnNewValue();
        } else {
            rawValue = girthOption.getnOldValue();
        }

        // The temporary flag is passed to the formatter together with the raw value, the unit and
        // the manager's current precision.
        partValueView.setText(
                UnitConverter.formatWeight(
                        isTempValue,
                        rawValue,
                        unitHeight,
                        GirthManager.getInstance().getPrecision()
                )
        );

        /* ---------------- unit ---------------- */

        partUnitView.setText(
                UnitConverter.getHeightUnit(unitHeight)
        );

        /* ---------------- color & state ---------------- */

        if (manual) {
            // Manual tiles ignore showType and are styled only by whether a positive temp value
            // exists.
            applyTempColors(girthOption.getnTempValue() > 0);
        } else {
            applyShowTypeColors();
        }
    }

    /* ===================================================================== */
    /* ======================= UI 状态刷新工具 ================================ */
    /* ===================================================================== */

    public final void applyShowTypeColors() {

        int color = GirthIndexUtils.getStateColor(
                showType,
                measureType
        );

        partNameView.setTextColor(color);
        partValueView.setTextColor(color);
        partUnitView.setTextColor(color);

        statusImage.setImageResource(
                GirthIndexUtils.getStatusIcon(showType, measureType)
        );

        rootLayout.setBackground(
                GirthIndexUtils.getStatusBackground(showType, measureType)
        );
    }

    public final void applyTempColors(boolean hasTempValue) {

        int color = GirthIndexUtils.getDefaultColor();

        partNameView.setTextColor(color);
        partValueView.setTextColor(color);
        partUnitView.setTextColor(color);

        statusImage.setImageResource(
                GirthIndexUtils.getEditIcon(hasTempValue)
        );

        rootLayout.setBackground(
                GirthIndexUtils.getSelectorBackground(hasTempValue)
        );
    }

}
