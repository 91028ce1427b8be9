/*
 * Holds what chart components share: an enabled flag, x and y offsets, and the typeface, size and
 * colour of their text.
 */
package chart.component;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.utils.Utils;

public abstract class ComponentBase {
    public boolean enabled;//是否启用
    public float xOffset;//x轴偏移 横向
    public float yOffset;//y轴偏移 纵向
    public Typeface typeface;//文本设置
    public float textSize;//文本大小
    public int textColor;//文本颜色

    public ComponentBase() {
        enabled = true;
        // Raw value here, while setXOffset stores dp converted to pixels; AxisBase replaces both
        // offsets with 5 dp in pixels.
        xOffset = 5f;
        yOffset = 5f;
        typeface = null;
        textSize = Utils.convertDpToPixel(10f);
        textColor = Color.BLACK;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public float getXOffset() {
        return xOffset;
    }

    public float getYOffset() {
        return yOffset;
    }

    public boolean isEnabled() {
        return enabled;
    }

    // 是否启用
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    // 设置文本颜色
    public void setTextColor(int color) {
        this.textColor = color;
    }

    // 设置文本大小 不超过 24个dp
    public void setTextSize(float size) {
        // Input is in dp and is clamped before conversion: 30 becomes 24 dp and 3 becomes 6 dp,
        // then the result is converted to pixels.
        if (size > 24f)
            size = 24f;
        if (size < 6f)
            size = 6f;

        this.textSize = Utils.convertDpToPixel(size);
    }

    // 设置绘制的文本格式样
    public void setTypeface(Typeface tf) {
        this.typeface = tf;
    }

    // x轴的偏移
    public void setXOffset(float xOffset) {
        // The argument is in dp; the stored value is in pixels.
        this.xOffset = Utils.convertDpToPixel(xOffset);
    }
}
