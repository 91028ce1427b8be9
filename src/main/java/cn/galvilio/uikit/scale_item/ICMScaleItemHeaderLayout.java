/*
 * Builds a simple weight header card showing the weight value, its unit, the measurement time, an
 * edit icon and a connection-status area, on a gradient background. init inflates the layout,
 * finds the children, styles the edit icon and background, then calls onViewsBound and onInflated
 * in that order as hooks. setData fills the texts from a weight entity, using the weight unit read
 * from the shared settings at the time of the call.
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

import app.ui.style.ViewStyler;
import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.uikit.ICMCommonTextView;

import app.units.DateUtils2;
import app.units.UnitConverter;

public class ICMScaleItemHeaderLayout extends RelativeLayout {

    public RelativeLayout weightLayout;

    public AppCompatImageView editIcon;
    public ICMCommonTextView weightText;

    public ICMCommonTextView weightUnitText;

    public ICMCommonTextView timeText;

    public LinearLayoutCompat contentLayout;

    public ICMConnectStatusLayout connectStatusLayout;
    public ICMScaleItemHeaderLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ICMScaleItemHeaderLayout(Context context,
            @Nullable AttributeSet attr) {
        super(context, attr);
        init(context, attr);
    }

    public ICMScaleItemHeaderLayout(Context context, @Nullable AttributeSet attr,
            int defStyleAttr) {
        super(context, attr, defStyleAttr);
        init(context, attr);
    }

    /**
     * Called by every constructor. Subclasses that override the hooks can use the found views,
     * because the hooks run after all lookups and styling.
     */
    public void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.icm_view_scale_body_fat_header, this, true);
        weightLayout = view.findViewById(R.id.rl_scale_header_weight);

        editIcon = view.findViewById(R.id.iv_scale_header_weight_edit);
        weightText = view.findViewById(R.id.tv_scale_header_weight);
        weightUnitText = view.findViewById(R.id.tv_scale_header_weight_unit);
        timeText = view.findViewById(R.id.tv_scale_header_time);
        connectStatusLayout = view.findViewById(R.id.v_connect_status_layout);
        contentLayout = view.findViewById(R.id.ll_content);
        // The edit icon gets a white background at 30% opacity with corners of 8dp radius. The
        // content area gets an orange gradient with the same radius.
        editIcon.setBackgroundDrawable(ViewStyler.createRoundedRect(
                ViewStyler.withAlpha(0.3f, Color.WHITE), CommonUtil.dpToPx(8.0F)));
        contentLayout.setBackground(ViewStyler.createOrangeGradient(CommonUtil.dpToPx(8.0F)));

        onViewsBound();
        onInflated();
    }

    public void onViewsBound() {
    }

    public void onInflated() {
    }

    public void setWeightViewsGapTop(boolean includeConnectStatusLayout) {
    }


    /**
     * Forwards the status code unchanged to the status area, which decides how to show it.
     */
    public void setConnectStatusView(int status) {
        connectStatusLayout.setConnectStatusView(status);
    }

    /**
     * Input that is not a weight entity, including null, leaves the old texts in place. A
     * measurement time of zero or less clears the time label.
     */
    public void setData(Object data) {
        if (data != null && data instanceof ICAFWeight) {
            ICAFWeight weight = (ICAFWeight) data;
            timeText.setText(weight.getMeasure_time() > 0 ? DateUtils2.formatDateTime(weight.getMeasure_time()) : "");
            int unit = ICAFCommonlyCenter.getInstance().getUnitWeight();
            weightText.setText(UnitConverter.formatWeightEntity(weight, unit));
            weightUnitText.setText(UnitConverter.getWeightUnit(unit));
        }
    }

    /**
     * The same listener is set on the edit icon and passed to the status area. There is no null
     * check, so both views must have been found in init.
     */
    public void setViewsOnClickListener(View.OnClickListener viewsOnClickListener) {
        ViewStyler.setClickListenerAll(viewsOnClickListener, editIcon);
        connectStatusLayout.setViewsOnClickListener(viewsOnClickListener);
    }

}
