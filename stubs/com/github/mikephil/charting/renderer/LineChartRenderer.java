package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

/**
 * Stand-in for MPAndroidChart's LineChartRenderer: straight or cubic lines through the entries,
 * the area below them filled with a colour or drawable, point circles with holes, value labels and
 * highlight lines.
 */
public class LineChartRenderer extends DataRenderer {
    protected LineDataProvider mChart;
    protected final Paint mCirclePaintInner = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChartRenderer(LineDataProvider chart, com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler) {
        super(viewPortHandler);
        mChart = chart;
        mCirclePaintInner.setStyle(Paint.Style.FILL);
    }

    /** Pixel positions x0, y0, x1, y1 ... of the set's entries. */
    protected float[] pixels(ILineDataSet set) {
        Transformer trans = mChart.getTransformer(set.getAxisDependency());
        float[] pts = new float[set.getEntryCount() * 2];
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            pts[i * 2] = e.getX();
            pts[i * 2 + 1] = e.getY();
        }
        trans.pointValuesToPixel(pts);
        return pts;
    }

    protected Path linePath(ILineDataSet set, float[] pts) {
        Path path = new Path();
        int n = pts.length / 2;
        if (n == 0) {
            return path;
        }
        path.moveTo(pts[0], pts[1]);
        // HORIZONTAL_BEZIER is drawn like CUBIC_BEZIER in this stub; the library draws it with
        // both control points at the segment's middle x, one at each end's y.
        boolean cubic = set.getMode() == LineDataSet.Mode.CUBIC_BEZIER || set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER;
        float intensity = set.getCubicIntensity();
        for (int j = 1; j < n; j++) {
            float px = pts[(j - 1) * 2], py = pts[(j - 1) * 2 + 1];
            float cx = pts[j * 2], cy = pts[j * 2 + 1];
            if (set.getMode() == LineDataSet.Mode.STEPPED) {
                path.lineTo(cx, py);
                path.lineTo(cx, cy);
            } else if (cubic) {
                int pp = Math.max(j - 2, 0), nx = Math.min(j + 1, n - 1);
                float prevDx = (cx - pts[pp * 2]) * intensity;
                float prevDy = (cy - pts[pp * 2 + 1]) * intensity;
                float curDx = (pts[nx * 2] - px) * intensity;
                float curDy = (pts[nx * 2 + 1] - py) * intensity;
                path.cubicTo(px + prevDx, py + prevDy, cx - curDx, cy - curDy, cx, cy);
            } else {
                path.lineTo(cx, cy);
            }
        }
        return path;
    }

    @Override
    public void drawData(Canvas c) {
        LineData data = mChart.getLineData();
        if (data == null) {
            return;
        }
        int save = c.save();
        c.clipRect(mViewPortHandler.getContentRect());
        for (ILineDataSet set : data.getDataSets()) {
            if (!set.isVisible() || set.getEntryCount() < 1) {
                continue;
            }
            float[] pts = pixels(set);
            Path path = linePath(set, pts);
            if (set.isDrawFilledEnabled() && pts.length >= 2) {
                drawFill(c, set, path, pts);
            }
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setColor(set.getColor());
            mRenderPaint.setStrokeWidth(set.getLineWidth());
            mRenderPaint.setPathEffect(set.getDashPathEffect());
            c.drawPath(path, mRenderPaint);
            mRenderPaint.setPathEffect(null);
        }
        c.restoreToCount(save);
        // Circles are drawn here, in drawData, after the clip is restored; the library draws them
        // in drawExtras, which is empty in this stub.
        for (ILineDataSet set : data.getDataSets()) {
            if (set.isVisible() && set.isDrawCirclesEnabled()) {
                drawCircles(c, set, pixels(set));
            }
        }
    }

    protected void drawFill(Canvas c, ILineDataSet set, Path line, float[] pts) {
        Transformer trans = mChart.getTransformer(set.getAxisDependency());
        // This stub always fills down to the chart's y minimum, clamped to the content bottom; the
        // library asks a fill formatter, whose default fills to 0 when the set has both positive
        // and negative values.
        float fillY = Math.min(mViewPortHandler.contentBottom(), trans.getPixelY(mChart.getYChartMin()));
        Path fill = new Path(line);
        fill.lineTo(pts[pts.length - 2], fillY);
        fill.lineTo(pts[0], fillY);
        fill.close();
        Drawable drawable = set.getFillDrawable();
        if (drawable != null) {
            int save = c.save();
            c.clipPath(fill);
            drawable.setBounds((int) mViewPortHandler.contentLeft(), (int) mViewPortHandler.contentTop(),
                    (int) mViewPortHandler.contentRight(), (int) mViewPortHandler.contentBottom());
            drawable.draw(c);
            c.restoreToCount(save);
        } else {
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor(set.getFillColor());
            mRenderPaint.setAlpha(set.getFillAlpha());
            c.drawPath(fill, mRenderPaint);
            mRenderPaint.setAlpha(255);
        }
    }

    protected void drawCircles(Canvas c, ILineDataSet set, float[] pts) {
        mRenderPaint.setStyle(Paint.Style.FILL);
        mCirclePaintInner.setColor(set.getCircleHoleColor());
        float radius = set.getCircleRadius();
        float hole = set.getCircleHoleRadius();
        for (int i = 0; i < pts.length / 2; i++) {
            float x = pts[i * 2], y = pts[i * 2 + 1];
            if (!mViewPortHandler.isInBounds(x, y)) {
                continue;
            }
            mRenderPaint.setColor(set.getCircleColor(i));
            c.drawCircle(x, y, radius, mRenderPaint);
            if (hole > 0f && hole < radius) {
                c.drawCircle(x, y, hole, mCirclePaintInner);
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
        LineData data = mChart.getLineData();
        if (data == null) {
            return;
        }
        for (ILineDataSet set : data.getDataSets()) {
            if (!set.isVisible() || !set.isDrawValuesEnabled() || set.getEntryCount() == 0) {
                continue;
            }
            applyValueTextStyle(set);
            float[] pts = pixels(set);
            // The lift here is the circle radius plus 4 dp; the library offsets labels by 1.75
            // times the circle radius, halved when circles are off.
            float lift = (set.isDrawCirclesEnabled() ? set.getCircleRadius() : 0f) + Utils.convertDpToPixel(4f);
            for (int i = 0; i < set.getEntryCount(); i++) {
                float x = pts[i * 2], y = pts[i * 2 + 1];
                if (!mViewPortHandler.isInBounds(x, y)) {
                    continue;
                }
                String label = set.getValueFormatter().getPointLabel(set.getEntryForIndex(i));
                if (label != null && !label.isEmpty()) {
                    c.drawText(label, x, y - lift, mValuePaint);
                }
            }
        }
    }

    @Override
    public void drawExtras(Canvas c) {
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        LineData data = mChart.getLineData();
        if (data == null || indices == null) {
            return;
        }
        for (Highlight h : indices) {
            ILineDataSet set = data.getDataSetByIndex(h.getDataSetIndex());
            Entry e = set == null || !set.isHighlightEnabled() ? null : data.getEntryForHighlight(h);
            if (e == null) {
                continue;
            }
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            float x = trans.getPixelX(e.getX());
            float y = trans.getPixelY(e.getY());
            h.setDraw(x, y);
            if (!mViewPortHandler.isInBounds(x, y)) {
                continue;
            }
            mHighlightPaint.setColor(set.getHighLightColor());
            mHighlightPaint.setStrokeWidth(set.getHighlightLineWidth());
            if (set.isVerticalHighlightIndicatorEnabled()) {
                c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mHighlightPaint);
            }
            if (set.isHorizontalHighlightIndicatorEnabled()) {
                c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mHighlightPaint);
            }
        }
    }
}
