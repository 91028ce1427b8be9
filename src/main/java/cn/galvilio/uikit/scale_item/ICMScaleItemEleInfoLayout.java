/*
 * Shows one weight measurement as a panel with a weight value and unit, two percentage values, the
 * measurement time, an edit icon and a report row. init inflates the layout, finds the children,
 * styles the edit icon and fills the fixed titles. setData then fills the values from a weight
 * entity, formatted in the weight unit read from the shared settings at the time of the call. The
 * parent header attaches its click handling to the report row and the edit icon through
 * setViewsOnClickListener.
 */
package cn.galvilio.uikit.scale_item;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;
import app.ui.style.ViewStyler;

import app.units.DateUtils2;
import app.units.UnitConverter;

public class ICMScaleItemEleInfoLayout extends RelativeLayout {

    public AppCompatImageView editIcon;
    public ICMCommonTextView weightTitle;
    public ICMCommonTextView rosmTitle;
    public ICMCommonTextView bodyFatTitle;
    public ICMCommonTextView comparedWeightValue;
    public ICMCommonTextView weightValue;
    public ICMCommonTextView rosmValue;
    public ICMCommonTextView bodyFatValue;
    public ICMCommonTextView weightUnit;
    public ICMCommonTextView rosmUnit;
    public ICMCommonTextView bodyFatUnit;
    public ICMCommonTextView timeText;
    public LinearLayoutCompat reportLayout;
    /**
     * Set by refreshBackground. None of the shown code reads it.
     */
    public int themeColor;

    public ICMScaleItemEleInfoLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ICMScaleItemEleInfoLayout(Context context,
            @Nullable AttributeSet attr) {
        super(context, attr);
        init(context, attr);
    }

    public ICMScaleItemEleInfoLayout(Context context, @Nullable AttributeSet attr,
            int defStyleAttr) {
        super(context, attr, defStyleAttr);
        init(context, attr);
    }

    /**
     * Gives the edit icon a white background at 30% opacity with corners of 8dp radius. init calls
     * it, and calling it again rebuilds the drawable.
     */
    public void refreshBackground() {
        themeColor = ViewStyler.getPrimaryColor();
        int bgColor = ViewStyler.withAlpha(0.3f, Color.WHITE);
        editIcon.setBackgroundDrawable(ViewStyler.createRoundedRect(bgColor, CommonUtil.dpToPx(8.0F)));
    }

    public void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.icm_view_scale_ele_info, this, true);
        editIcon = view.findViewById(R.id.iv_scale_header_weight_edit);
        weightTitle = view.findViewById(R.id.tv_scale_ele_info_weight_title);
        rosmTitle = view.findViewById(R.id.tv_scale_ele_info_rosm_title);
        bodyFatTitle = view.findViewById(R.id.tv_scale_ele_info_body_fat_title);
        comparedWeightValue = view.findViewById(R.id.tv_scale_compared_weight_value);

        weightValue = view.findViewById(R.id.tv_scale_ele_info_weight_value);
        rosmValue = view.findViewById(R.id.tv_scale_ele_info_rosm_value);
        bodyFatValue = view.findViewById(R.id.tv_scale_ele_info_body_fat_value);
        weightUnit = view.findViewById(R.id.tv_scale_ele_info_weight_unit);
        rosmUnit = view.findViewById(R.id.tv_scale_ele_info_rosm_unit);
        bodyFatUnit = view.findViewById(R.id.tv_scale_ele_info_body_fat_unit);
        reportLayout = view.findViewById(R.id.ll_scale_ele_info_report);
        timeText = view.findViewById(R.id.tv_scale_header_time);

        refreshBackground();
        setTitles();
    }

    /**
     * Titles come from translated string resources, so calling this again after a language change
     * updates them. The compared-weight view is given the report label here, not a number.
     */
    public void setTitles() {
        weightTitle.setText(TranslatedStrings.getStringById(R.string.scale_body_index_weight));
        rosmTitle.setText(TranslatedStrings.getStringById(R.string.scale_body_index_rosm_rate));
        bodyFatTitle.setText(TranslatedStrings.getStringById(R.string.scale_body_index_bfr_rate));
        comparedWeightValue.setText(TranslatedStrings.getStringById(R.string.scale_weight_ele_report));
    }

    /**
     * Only the report row and the edit icon get the listener. The parent tells them apart by view
     * id.
     */
    public void setViewsOnClickListener(View.OnClickListener viewsOnClickListener) {
        if (reportLayout == null) {
            return;
        }
        ViewStyler.setClickListenerAll(viewsOnClickListener, reportLayout, editIcon);
    }

    /**
     * Input that is not a weight entity, including null, is ignored, so the panel keeps its
     * previous values.
     */
    public void setData(Object data) {
        if (data != null && data instanceof ICAFWeight) {
            ICAFWeight weight = (ICAFWeight) data;
            // The unit is read again on every call, so re-binding picks up a changed unit setting
            // without further wiring.
            int unit = ICAFCommonlyCenter.getInstance().getUnitWeight();
            String weightUnitText = UnitConverter.getWeightUnit(unit);
            weightUnit.setText(weightUnitText);
            // Both secondary values are percentages, so their unit label is a fixed "%" and does
            // not depend on the weight unit.
            rosmUnit.setText("%");
            bodyFatUnit.setText("%");

            weightValue.setText(UnitConverter.formatWeightEntity(weight, unit));
            // Unit 3 uses a smaller text size for the weight value
            boolean useSmallText = 3 == unit;
            weightValue.setTextSize(useSmallText ? 40.0f : 50.0f);
            // The composition percentage and the body-fat value use the same formatter with an
            // empty suffix and the argument 4, so both are formatted the same way.
            rosmValue.setText(UnitConverter.formatWeightWithSuffix(weight.getIcafComposition().getSmPercent(), "", 4));
            bodyFatValue.setText(UnitConverter.formatWeightWithSuffix(weight.getDoublePbf(), "", 4));

            // A time of zero or less clears the label instead of formatting it.
            timeText.setText(weight.getMeasure_time() > 0 ? DateUtils2.formatDateTime(weight.getMeasure_time()) : "");
        }
    }
}
