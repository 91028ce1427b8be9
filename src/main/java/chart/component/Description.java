/*
 * Describes a chart text label with its text, alignment and position, right-aligned with 8 dp text
 * by default.
 */
package chart.component;

import android.graphics.Paint;

import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

public class Description extends ComponentBase {
    public String text;//文本
    /**
     * Starts null, so getPosition returns null until it is assigned.
     */
    public MPPointF position;//位置
    public Paint.Align textAlign;

    public Description() {
        this.text = "Description Label";
        textAlign = Paint.Align.RIGHT;
        textSize = Utils.convertDpToPixel(8f);
    }

    public MPPointF getPosition() {
        return position;
    }

    public String getText() {
        return text;
    }

    public Paint.Align getTextAlign() {
        return textAlign;
    }
}
