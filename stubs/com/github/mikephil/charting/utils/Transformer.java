package com.github.mikephil.charting.utils;

/**
 * Stand-in for MPAndroidChart's Transformer: maps chart values to pixels and back for one y axis.
 * x runs over [xMin, xMin + xRange] stretched by the viewport's scale and moved by its scroll; y
 * runs over [yMin, yMin + yRange] from the content bottom up.
 */
public class Transformer {
    public final ViewPortHandler mViewPortHandler;
    public float xMin;
    public float xRange = 1f;
    public float yMin;
    public float yRange = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        xMin = xChartMin;
        xRange = deltaX == 0f ? 1f : deltaX;
        yMin = yChartMin;
        yRange = deltaY == 0f ? 1f : deltaY;
    }

    public float getPixelX(float x) {
        ViewPortHandler h = mViewPortHandler;
        return h.contentLeft() + (x - xMin) / xRange * h.contentWidth() * h.getScaleX() + h.getTransX();
    }

    public float getPixelY(float y) {
        ViewPortHandler h = mViewPortHandler;
        return h.contentBottom() - (y - yMin) / yRange * h.contentHeight();
    }

    /**
     * Converts value pairs (x0, y0, x1, y1 ...) in place to pixels.
     */
    public void pointValuesToPixel(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = getPixelX(pts[i]);
            pts[i + 1] = getPixelY(pts[i + 1]);
        }
    }

    public float getValueX(float pixelX) {
        ViewPortHandler h = mViewPortHandler;
        float width = h.contentWidth() * h.getScaleX();
        if (width <= 0f) {
            return xMin;
        }
        return xMin + (pixelX - h.contentLeft() - h.getTransX()) / width * xRange;
    }

    public float getValueY(float pixelY) {
        ViewPortHandler h = mViewPortHandler;
        if (h.contentHeight() <= 0f) {
            return yMin;
        }
        return yMin + (h.contentBottom() - pixelY) / h.contentHeight() * yRange;
    }
}
