package com.github.mikephil.charting.components;

import android.graphics.Paint;

import com.github.mikephil.charting.utils.Utils;

/**
 * Stand-in for MPAndroidChart's Description: a text drawn at the bottom right of the chart.
 */
public class Description extends ComponentBase {
    private String text = "";
    private Paint.Align mTextAlign = Paint.Align.RIGHT;

    public Description() {
        mTextSize = Utils.convertDpToPixel(8f);
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public Paint.Align getTextAlign() {
        return mTextAlign;
    }
}
