package com.github.mikephil.charting.listener;

import android.view.MotionEvent;

/**
 * Stand-in for MPAndroidChart's OnChartGestureListener, with the two callbacks the app uses: the
 * chart was scrolled by (dX, dY) pixels, or zoomed by (scaleX, scaleY).
 */
public interface OnChartGestureListener {
    void onChartScale(MotionEvent me, float scaleX, float scaleY);

    void onChartTranslate(MotionEvent me, float dX, float dY);
}
