package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart's BubbleEntry: a point with a bubble size.
 */
public class BubbleEntry extends Entry {
    private float mSize;

    public BubbleEntry(float x, float y, float size) {
        super(x, y);
        mSize = size;
    }

    public float getSize() {
        return mSize;
    }
}
