/*
 * Declares a chart marker: refreshContent updates it for a highlighted entry, and draw paints it
 * on a canvas at a point.
 */
package chart.component;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;

import com.github.mikephil.charting.highlight.Highlight;

/**
 * Marker drawn for a highlighted entry.
 */
public interface Marker {

    void draw(Canvas canvas, float posX, float posY);

    void refreshContent(Entry e, Highlight highlight);
}
