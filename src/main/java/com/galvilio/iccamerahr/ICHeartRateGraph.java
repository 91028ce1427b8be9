/*
 * Draws a scrolling waveform: a dashed line across the vertical middle and a smoothed curve of
 * levels plotted against times, with the newest sample pinned to the right edge. Callers fill the
 * levels and times arrays and set sampleCount, and onDraw reads them on each redraw. Each sample
 * maps to x = w - w * (last - t) / 3 and y = cy - level * cy, so the last 3 time units span the
 * full width.
 */
package com.galvilio.iccamerahr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class ICHeartRateGraph extends View {
    /**
     * Number of filled entries in levels and times; onDraw reads indices 1 to sampleCount - 1, so
     * it must stay at or below capacity.
     */
    public int sampleCount;
    public final int capacity = 18000;
    public Paint dashPaint = null;
    public Paint linePaint = null;
    public Path path = null;
    /**
     * Values paired by index with times; onDraw overwrites entries from index 2 on with their
     * value clamped to -1..1, where 1 maps to the top edge and -1 to the bottom.
     */
    public double[] levels;

    public double[] times;

    public int color;
    public float strokeWidth;

    public ICHeartRateGraph(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        dashPaint = new Paint();
        linePaint = new Paint();
        path = new Path();
        levels = new double[capacity];
        times = new double[capacity];
        color = Color.WHITE;
        strokeWidth = 4.0f;
        setAttributeSet(attributeSet);

    }
    /**
     * Applies color and strokeWidth to the paints once, so later changes to those fields do not
     * reach the paints; the attribute set itself is not read.
     */
    private void setAttributeSet(AttributeSet attributeSet) {
        this.setWillNotDraw(false);
        this.setLayerType(LAYER_TYPE_SOFTWARE, null);

        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setColor(color);
        PathEffect pathEffect = new DashPathEffect(new float[]{5, 5}, 0);
        dashPaint.setPathEffect(pathEffect);

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(color);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        PathEffect cornerEffect = new CornerPathEffect(10);
        linePaint.setPathEffect(cornerEffect);

        linePaint.setStrokeWidth(strokeWidth);

    }
    /**
     * Midpoint of two points, used as the end of each quadratic segment so the curve passes
     * between samples instead of through them.
     */
    public final PointF midpoint(PointF p0,PointF p1){
        return new PointF ((float)((p0.x +p1.x) * 0.5), (float)((p0.y +p1.y) * 0.5));
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        double cy = getHeight() / 2.0;

        // Skips drawing while the view is shorter than 2 pixels, for example before layout.
        if (cy < 1) return;
        int w = getWidth();
        canvas.drawLine(0, (float) cy, (float) w, (float) cy, dashPaint);
        if (sampleCount > 1) {
            double last = times[sampleCount - 1];
            double first = times[1];
            // Starting point from index 1; e.g. w = 300 and last - first = 1.5 gives x = 300 - 300
            // * 1.5 / 3 = 150.
            PointF pre = new PointF((float) (w - w  * (last - first) / 3), (float) (cy - levels[1] * cy ));
            double scal = (double) w ;
            path.reset();
            path.moveTo(pre.x, pre.y);
            for (int i = 2; i < sampleCount; ++i) {
                if (Double.isNaN(times[i]) || Double.isNaN(levels[i])) {
                    continue;
                }
                double dt = times[i] - times[i - 1];
                // skip samples that are too close in time to the previous one
                if (dt <= 0.02) {
                    continue ;

                }
                levels[i] = levels[i] >= -1 ? levels[i] : -1;
                levels[i] = levels[i] <= 1 ? levels[i] : 1;
                PointF cur = new PointF((float) (w - scal  * (last - times[i]) / 3), (float) (cy - levels[i] * cy ));
                // Drops samples that would land left of the previous point, so the path only moves
                // right.
                if (cur.x < pre.x) {
                    continue;
                }
                // The previous sample is the control point and the curve ends halfway to the
                // current one, which rounds off corners.
                PointF mid = midpoint(cur,pre);
                path.quadTo(pre.x,pre.y,mid.x,mid.y);
                pre = cur;
            }
            // Each quadTo stops at a midpoint, so this straight segment reaches the last accepted
            // sample.
            path.lineTo(pre.x, pre.y);
            canvas.drawPath(path, linePaint);
        }
    }
}
