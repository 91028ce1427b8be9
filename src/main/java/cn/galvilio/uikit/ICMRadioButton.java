/*
 * Radio button with a fixed look: 64 dp tall, a set font, text color and size, padding on both
 * sides, and a selector drawable as a compound icon on the left or right in place of the standard
 * button graphic. A noEvent flag records whether the latest check change came through
 * setCheckNoEvent or through setChecked. Turning the button on or off swaps the icon between an
 * enabled and a disabled selector.
 */
package cn.galvilio.uikit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.utils.DensityUtils;
import cn.galvilio.ui.utils.FontUtils;
import cn.galvilio.ui.utils.ResourceUtils;

@SuppressLint("UseCompatLoadingForDrawables")
public class ICMRadioButton extends AppCompatRadioButton {
    public int iconPosition;
    public boolean showBottomLine;
    public final int initialWidth;
    public final int initialHeight;

    public boolean noEvent;

    public ICMRadioButton(Context context) {
        super(context);
        initialWidth = 0;
        initialHeight = 0;
        initAttrs(context, null);
    }

    public ICMRadioButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialWidth = 0;
        initialHeight = 0;
        initAttrs(context, attrs);
    }

    public ICMRadioButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialWidth = 0;
        initialHeight = 0;
        initAttrs(context, attrs);
    }

    /**
     * Attributes only choose the icon side (0 for left, anything else for right) and whether a
     * bottom-line background is set. Everything after the if block runs for every constructor.
     */
    public final void initAttrs(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, cn.galvilio.ajidohealth.R.styleable.ICMRadioButton);
            iconPosition = ta.getInt(1, 0);
            showBottomLine = ta.getBoolean(0, false);
            ta.recycle();
        }
        setHeight(DensityUtils.dp2px(64));
        FontUtils.applyFont(this, "fonts/GravityNormal.otf");
        setTextColor(ResourceUtils.getColor(R.color.grey_900));
        // With no unit given, setTextSize uses scaled pixels.
        setTextSize(17);
        // Removes the standard radio graphic, so the compound drawable set below is the only icon.
        setButtonDrawable(null);
        if(showBottomLine) {
            setBackgroundResource(R.drawable.icm_comm_bottom_line_bg);
        }
        Drawable drawable = getContext().getDrawable(R.drawable.icm_selector_radio_button);
        if (iconPosition == 0) {
            setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
        setCompoundDrawablePadding(DensityUtils.dp2px(16));
        setPadding(DensityUtils.dp2px(16), 0, DensityUtils.dp2px(16), 0);
    }

    public boolean isNoEvent() {
        return noEvent;
    }

    public void setIsNoEvent(boolean isNoEvent) {
        this.noEvent = isNoEvent;
    }

    /**
     * Sets noEvent, then calls the superclass directly, skipping the override below, so the flag
     * stays true through the change and any checked-change callback it triggers.
     */
    public void setCheckNoEvent(boolean checked) {
        noEvent = true;
        super.setChecked(checked);
    }

    @Override
    public void setChecked(boolean checked) {
        // Clears noEvent first, so a check made this way reads as a normal one.
        noEvent = false;
        super.setChecked(checked);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Swaps in the enabled or disabled selector on the side initAttrs chose, replacing
        // whatever compound drawable was set before.
        super.setEnabled(enabled);
        Drawable drawable = null;
        if (enabled) {
            drawable = getContext().getDrawable(R.drawable.icm_selector_radio_button);
        } else {
            drawable = getContext().getDrawable(R.drawable.icm_selector_radio_button_disable);
        }
        if (iconPosition == 0) {
            setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
    }
}
