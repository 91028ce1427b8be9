/*
 * A check box that removes the platform button image and instead shows a selector drawable as a
 * compound drawable on the left or right, with a fixed font and text colour. Attributes are read
 * from the ICMRadioButton styleable before the look is applied, and setEnabled swaps in a disabled
 * selector on the same side. A noEvent flag records whether the last check change came through
 * setCheckNoEvent.
 */
package cn.galvilio.uikit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.utils.FontUtils;
import cn.galvilio.ui.utils.ResourceUtils;

/**
 * 自定义radiobutton
 *
 * */
@SuppressLint("UseCompatLoadingForDrawables")
public class ICMCheckBox extends AppCompatCheckBox {
    /**
     * setCheckNoEvent sets it to true and setChecked sets it to false, each before calling super,
     * so code that runs during that call sees the new value.
     */
    public boolean noEvent; // 不触发事件

    public int drawablePosition; // 0 图标在左侧，其他值在右侧

    public boolean hasBottomLine; // 是否有下划线

    public ICMCheckBox(Context context) {
        super(context);
        applyAttributes(context, null);
    }

    public ICMCheckBox(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public ICMCheckBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    public final void applyAttributes(Context context, AttributeSet attrs) {
        // 获得属性
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, cn.galvilio.ajidohealth.R.styleable.ICMRadioButton);
            // The defaults are the icon on the left and no underline; without attrs both fields
            // keep these values.
            drawablePosition = typedArray.getInt(1, 0);
            hasBottomLine = typedArray.getBoolean(0, false);
            typedArray.recycle();
        }

        // 字体
        FontUtils.applyTypeface(this, "fonts/GravityNormal.otf");
        setTextColor(ResourceUtils.getColor(R.color.grey_900));

        // 去掉原来的
        setButtonDrawable(null);
        if (hasBottomLine) {
            setBackgroundResource(R.drawable.icm_comm_bottom_line_bg);
        }
        // 使用选择器
        Drawable drawable = getContext().getDrawable(R.drawable.icm_selector_radio_button);

        // 设置图标位置
        if (drawablePosition == 0) {
            setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
    }

    public final int fixedPaddingLeft = 0;public final int fixedPaddingRight = 0;


    public void setCheckNoEvent(boolean checked) {
        noEvent = true;
        super.setChecked(checked);
    }

    @Override
    public void setChecked(boolean checked) {
        noEvent = false;
        super.setChecked(checked);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        Drawable drawable;
        if (enabled) {
            // Rebuilds the drawable on the side given by drawablePosition, the same rule
            // applyAttributes uses.
            drawable = getContext().getDrawable(R.drawable.icm_selector_radio_button);
        } else {
            drawable = getContext().getDrawable(R.drawable.icm_selector_radio_button_disable);
        }

        // 设置图标位置
        if (drawablePosition == 0) {
            setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
    }

    public void setIsNoEvent(boolean isNoEvent) {
        noEvent = isNoEvent;
    }
}
