/*
 * Shows a label in one of two looks chosen by labelStyle: setting-item labels (1) and section
 * labels (2). The constructor reads labelStyle, showIcon and a tip drawable from XML, then
 * applyPaddingAndStyle fills any zero padding with dp defaults and applies color and text
 * appearance. Only style 1 labels show the right-side tip icon, and only while showIcon is true.
 * setShowIcon and setTipDrawable keep that drawable in step with the flag.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.FontUtils;

public class ICMLabelTextView extends AppCompatTextView {
    // 1：设置项标签，2：分组标签
    public int labelStyle = 1;
    public boolean showIcon;
    public Drawable tipDrawable;

    public ICMLabelTextView(Context context) {
        this(context, null);
    }

    public final void applyPaddingAndStyle(Context context) {
        // 获取当前的 Padding，如果为 0 则赋予默认值（底部默认值取决于 labelStyle）
        int left = getPaddingLeft() != 0 ? getPaddingLeft() : CommonUtil.dpToPxWithContext(context, 19f);
        int top = getPaddingTop() != 0 ? getPaddingTop() : CommonUtil.dpToPxWithContext(context, 24f);
        int right = getPaddingRight() != 0 ? getPaddingRight() : CommonUtil.dpToPxWithContext(context, 20f);
        
        int bottom;
        if (getPaddingBottom() != 0) {
            bottom = getPaddingBottom();
        } else {
            if (labelStyle == 1) {
                bottom = CommonUtil.dpToPxWithContext(context, 16f);
            } else if (labelStyle == 2) {
                bottom = CommonUtil.dpToPxWithContext(context, 24f);
            } else {
                bottom = 0;
            }
        }
        
        setPadding(left, top, right, bottom);

        // 设置样式，分两类：设置项标签和分组标签
        if (labelStyle == 1) {
            setGravity(Gravity.CENTER_VERTICAL); // 等同于 android:gravity="center_vertical"
            setTextColor(ResourceUtils.getColor(R.color.icm_text_setting_label_color_normal));
            FontUtils.applyTextAppearance(this, R.style.ic_label);
        } else if (labelStyle == 2) {
            setAllCaps(false); // 等同于 android:textAllCaps="false"
            setTextColor(ResourceUtils.getColor(R.color.icm_text_section_label_color_normal));
            FontUtils.applyTextAppearance(this, R.style.ic_text_section_label_font);
        }
    }

    public void setShowIcon(boolean isShowIcon) {
        // Returns early when the flag is unchanged, so the drawable is not applied again.
        if (showIcon == isShowIcon) {
            // no need change
            return;
        }
        showIcon = isShowIcon;
        if (!showIcon && labelStyle == 1) {
            // setTipDrawable only attaches the icon, so hiding takes it off here.
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        setTipDrawable(tipDrawable);
    }

    /**
     * 设置右边的指示图标（Drawable）
     *
     * @param rightDrawable 指示图标
     */
    public void setTipDrawable(Drawable rightDrawable) {
        tipDrawable = rightDrawable;
        if (showIcon && labelStyle == 1) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, tipDrawable, null);
            // Drawable padding is in raw pixels, so this is 6 px whatever the screen density.
            setCompoundDrawablePadding(6);
        }
    }


    public ICMLabelTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ICMLabelTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without attributes, labelStyle stays 1, showIcon stays false and tipDrawable stays null,
        // so no icon is attached.
        if (attrs != null) {
            TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, cn.galvilio.ajidohealth.R.styleable.IcmLabelTextView);
            labelStyle = typedArray.getInteger(1, labelStyle);
            showIcon = typedArray.getBoolean(2, false);
            tipDrawable = typedArray.getDrawable(0);
            // A missing drawable attribute falls back to the default tip icon, so turning showIcon
            // on later has an image to show.
            if (tipDrawable == null) {
                tipDrawable = ContextCompat.getDrawable(this.getContext(), R.drawable.icm_setting_desc_tip_icon);
            }

            setTipDrawable(tipDrawable);
            typedArray.recycle();
        }

        // Runs after super has applied the XML padding, so only sides still at 0 receive the
        // defaults.
        applyPaddingAndStyle(context);
    }
}
