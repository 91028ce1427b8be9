package cn.galvilio.uikit;

import android.content.Context;
import android.util.AttributeSet;

import com.kyleduo.switchbutton.SwitchButton;

/**
 * The app's switch: the SwitchButton of com.kyleduo.switchbutton, coloured with the page theme.
 */
public class ICMSwitchButton extends SwitchButton {

    public ICMSwitchButton(Context context) {
        super(context);
    }

    public ICMSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ICMSwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Colours the switch after the theme colour (on) and grey (off). */
    public void setCheckThemeColor(int color) {
        setTintColor(color);
    }
}
