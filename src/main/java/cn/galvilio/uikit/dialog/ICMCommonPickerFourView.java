/*
 * Creates its wheels once in the constructor and adds them as equal-weight children. Callers reach
 * each wheel through the pickers array.
 */
package cn.galvilio.uikit.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.galvilio.uikit.wheelpicker.WheelPicker;

/**
 * Four wheels side by side, each taking a quarter of the width.
 */
public class ICMCommonPickerFourView extends LinearLayout {
    /**
     * Index order is child order, so pickers[0] is the leftmost wheel.
     */
    public final WheelPicker[] pickers = new WheelPicker[4];

    public ICMCommonPickerFourView(Context context) {
        this(context, null);
    }

    public ICMCommonPickerFourView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < pickers.length; i++) {
            pickers[i] = new WheelPicker(context);
            addView(pickers[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }
}
