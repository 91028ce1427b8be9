/*
 * Shows one list row with an icon, a name, an optional value text, either a forward arrow or a
 * switch, a red dot badge and a divider line. setData fills the row from a common info entity.
 * setDotVisi and setLineVisi toggle the badge and the divider on their own. Switch changes go to
 * the listener stored with setOnCheckedListener, which is looked up when the change happens rather
 * than when setData runs, so it can be set before or after binding.
 */
package cn.galvilio.uikit.scale_item;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.ui.style.ViewStyler;
import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMSvgImageView;
import cn.galvilio.uikit.ICMSwitchButton;

import listener.OnCheckedChangeListener;

public class ICMScaleItemMoreLayout extends RelativeLayout {

    public ICMSvgImageView iconView;
    public AppCompatImageView dotView;
    public ICMCommonTextView nameText;
    public ICMCommonTextView valueText;
    public ICMSvgImageView arrowView;
    public ICMSwitchButton switchButton;
    public View lineView;
    public OnCheckedChangeListener onCheckedListener;
    /**
     * Starts as the primary color resource. setIconColor updates it together with the icon tint.
     */
    public int tintColor = ResourceUtils.getColor(R.color.colorPrimary);

    public ICMScaleItemMoreLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ICMScaleItemMoreLayout(Context context,
            @Nullable AttributeSet attr) {
        super(context, attr);
        init(context, attr);
    }

    public ICMScaleItemMoreLayout(Context context, @Nullable AttributeSet attr,
            int defStyleAttr) {
        super(context, attr, defStyleAttr);
        init(context, attr);
    }

    public void onBindViews() {
    }

    public void setIconColor(@ColorInt int color) {
        tintColor = color;
        ViewStyler.tintImagesFilled(color, iconView);
    }

    /**
     * Called by every constructor. After all lookups it runs the onBindViews hook and then
     * onLayoutReady, both empty here.
     */
    public void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.icm_view_scale_more_item, this, true);
        iconView = view.findViewById(R.id.iv_scale_more_icon);
        nameText = view.findViewById(R.id.tv_scale_more_name);
        valueText = view.findViewById(R.id.tv_scale_more_content);
        arrowView = view.findViewById(R.id.iv_scale_more_go);
        switchButton = view.findViewById(R.id.sb_scale_more);
        lineView = view.findViewById(R.id.v_line);
        dotView = view.findViewById(R.id.iv_dot);
        onBindViews();
        onLayoutReady();
    }

    public void onLayoutReady() {
    }

    public OnCheckedChangeListener getOnCheckedListener() {
        return onCheckedListener;
    }

    public void setData(Object data) {
        // Does nothing when the icon view was not found, as well as when the input is not a common
        // info entity.
        if (data != null && data instanceof ICAFRvCommonInfo && iconView != null) {
            ICAFRvCommonInfo info = (ICAFRvCommonInfo) data;
            iconView.setImageResource(info.getIconResId());
            nameText.setText(info.getName());
            // A null or empty value hides the text view. The text is still set, so the view holds
            // the same value if it is shown again.
            valueText.setVisibility(TextUtils.isEmpty(info.getValue()) ? View.GONE : View.VISIBLE);
            valueText.setText(info.getValue());
            arrowView.setVisibility(info.isHasArrow() ? View.VISIBLE : View.GONE);
            // Arrow and switch are never visible together. Only a row without an arrow copies its
            // checked state, and it does so without firing a change event.
            switchButton.setVisibility(info.isHasArrow() ? View.GONE : View.VISIBLE);
            if (!info.isHasArrow()) {
                switchButton.setCheckedNoEvent(info.isSBCheck());
            }

            // A new listener is attached on each setData call, replacing the previous one. It
            // forwards the new state with -1 as the second argument.
            switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (getOnCheckedListener() != null) {
                        getOnCheckedListener().onCheckedChanged(isChecked, -1);
                    }
                }
            });
        }
    }

    /**
     * When shown, the dot is drawn as a red rounded rectangle with a 6dp corner radius, rebuilt on
     * each call. Hiding it uses GONE, so it takes no space.
     */
    public void setDotVisi(boolean dotVisi) {
        if (dotView == null) {
            return;
        }
        dotView.setVisibility(dotVisi ? VISIBLE : GONE);
        if (dotVisi) {
            int red = ResourceUtils.getColor(R.color.icm_red_FF6363);
            dotView.setImageDrawable(ViewStyler.createRoundedRect(red,
                    CommonUtil.dpToPx(6.0F)));
        }
    }

    /**
     * Hiding uses GONE, so a hidden divider takes no space in the row.
     */
    public void setLineVisi(boolean lineVisi) {
        if (lineView == null) {
            return;
        }
        lineView.setVisibility(lineVisi ? VISIBLE : GONE);
    }

    public void setOnCheckedListener(OnCheckedChangeListener onCheckedListener) {
        this.onCheckedListener = onCheckedListener;
    }


}
