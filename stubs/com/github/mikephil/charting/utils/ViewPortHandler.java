/*
 * Tracks zoom and scroll on the x axis only, while the library's handler also zooms and scrolls
 * vertically through a touch matrix.
 */
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/**
 * Stand-in for MPAndroidChart's ViewPortHandler: the content rectangle of a chart and its
 * horizontal zoom (scaleX) and scroll (transX, 0 at the left end, negative when scrolled right).
 */
public class ViewPortHandler {
    public final RectF mContentRect = new RectF();
    public float mChartWidth;
    public float mChartHeight;
    public float mScaleX = 1f;
    public float mTransX;
    public float mMinScaleX = 1f;
    public float mMaxScaleX = Float.MAX_VALUE;

    public void setChartDimens(float width, float height) {
        mChartWidth = width;
        mChartHeight = height;
    }

    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        mContentRect.set(offsetLeft, offsetTop, mChartWidth - offsetRight, mChartHeight - offsetBottom);
        limitTransAndScale();
    }

    public boolean hasChartDimens() {
        return mChartHeight > 0 && mChartWidth > 0;
    }

    /**
     * A maxScaleX of 0 here caps zooming at the minimum scale, whereas the library treats 0 as no
     * upper limit.
     */
    public void setMinMaxScaleX(float minScaleX, float maxScaleX) {
        mMinScaleX = Math.max(1f, minScaleX);
        mMaxScaleX = Math.max(mMinScaleX, maxScaleX);
        limitTransAndScale();
    }

    public void setScaleX(float scaleX) {
        mScaleX = scaleX;
        limitTransAndScale();
    }

    public void setTransX(float transX) {
        mTransX = transX;
        limitTransAndScale();
    }

    /**
     * Keeps the scale within its bounds and the scroll within the zoomed content.
     */
    public void limitTransAndScale() {
        mScaleX = Math.min(Math.max(mMinScaleX, mScaleX), mMaxScaleX);
        float maxTrans = -contentWidth() * (mScaleX - 1f);
        mTransX = Math.max(Math.min(mTransX, 0f), maxTrans);
    }

    public float getTransX() {
        return mTransX;
    }

    public float getScaleX() {
        return mScaleX;
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    public float contentLeft() {
        return mContentRect.left;
    }

    public float contentRight() {
        return mContentRect.right;
    }

    public float contentTop() {
        return mContentRect.top;
    }

    public float contentBottom() {
        return mContentRect.bottom;
    }

    public float contentWidth() {
        return mContentRect.width();
    }

    public float contentHeight() {
        return mContentRect.height();
    }

    public MPPointF getContentCenter() {
        return MPPointF.getInstance(mContentRect.centerX(), mContentRect.centerY());
    }

    public boolean isInBoundsX(float x) {
        return x >= mContentRect.left - 1f && x <= mContentRect.right + 1f;
    }

    public boolean isInBoundsY(float y) {
        return y >= mContentRect.top - 1f && y <= mContentRect.bottom + 1f;
    }

    public boolean isInBounds(float x, float y) {
        return isInBoundsX(x) && isInBoundsY(y);
    }
}
