package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's Legend. The charts here draw no legend; the form is kept.
 */
public class Legend extends ComponentBase {
    private LegendForm mShape = LegendForm.SQUARE;

    public enum LegendForm {
        NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE
    }

    public LegendForm getForm() {
        return mShape;
    }

    public void setForm(LegendForm shape) {
        mShape = shape;
    }
}
