package chart.radar;

import android.graphics.Canvas;
import android.graphics.Path;

import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Renderer class for the y-axis labels of the RadarChart.
 */
public class RadarYAxisRenderer extends YAxisRenderer {

    public Path limitPath = new Path();
    public RadarChart chart;

    public RadarYAxisRenderer(ViewPortHandler viewPortHandler, YAxis axis, RadarChart chart) {
        super(viewPortHandler, axis, null);
        this.chart = chart;
    }

    @Override
    protected void computeAxisValues(float min, float max) {
        int labelCount = mAxis.getLabelCount();
        double range = Math.abs(max - min);

        // With no labels, a zero span or an infinite span, the arrays are emptied and the count
        // set to zero, so the interval math below never runs on an unusable range.
        if (labelCount == 0 || range <= 0 || Double.isInfinite(range)) {
            mAxis.mEntries = new float[0];
            mAxis.mCenteredEntries = new float[0];
            mAxis.mEntryCount = 0;
            return;
        }

        double rawInterval = range / labelCount;
        double interval = Utils.roundToNextSignificant(rawInterval);

        // If granularity enabled, make sure interval is not below granularity
        if (mAxis.isGranularityEnabled() && interval < mAxis.getGranularity()) {
            interval = mAxis.getGranularity();
        }

        // Round distance to a nice number
        double intervalMagnitude = Utils.roundToNextSignificant(Math.pow(10.0, (int) Math.log10(interval)));
        int intervalSigDigit = (int) (interval / intervalMagnitude);

        // A leading digit above 5 lifts the interval to the next power of ten. For example, a
        // digit of 7 at magnitude 10 becomes an interval of 100.
        if (intervalSigDigit > 5) {
            interval = Math.floor(10 * intervalMagnitude);
        }

        // When centred labels are on, n is 1. It moves the first value one interval lower and adds one slot to
        // the count.
        int n = mAxis.isCenterAxisLabelsEnabled() ? 1 : 0;

        if (mAxis.isForceLabelsEnabled()) {
            // The forced count spreads the values evenly, ends included. For example, min 0, max
            // 100 and 5 labels give a step of 25: 0, 25, 50, 75, 100.
            float step = (float) range / (labelCount - 1);
            mAxis.mEntryCount = labelCount;

            // The array is only replaced when it is too short. It can stay longer than the count,
            // and slots past the count keep their old values.
            if (mAxis.mEntries.length < labelCount) {
                // Allocate more space
                mAxis.mEntries = new float[labelCount];
            }

            float v = min;

            for (int i = 0; i < labelCount; i++) {
                mAxis.mEntries[i] = v;
                v += step;
            }

        } else {
            // first is the smallest multiple of interval at or above min. For example, min 3 with
            // interval 10 gives 10.
            double first = interval == 0.0 ? 0.0 : Math.ceil(min / interval) * interval;

            if (n != 0) {
                first -= interval;
            }

            double last = interval == 0.0 ? 0.0 : Utils.nextUp(Math.floor(max / interval) * interval);

            int f;
            int i;

            if (interval != 0.0) {
                f = 0;
                for (double value = first; value <= last; value += interval) {
                    ++f;
                }
            } else {
                f = 0;
            }

            // The loop counts the multiples from first to last, and one more plus n is added. For
            // example, min 3, max 47 and interval 10 count four multiples (10 to 40), so five
            // values are written: 10 to 50.
            f += 1 + n;
            labelCount = f;
            mAxis.mEntryCount = f;

            if (mAxis.mEntries.length < f) {
                // Allocate more space
                mAxis.mEntries = new float[f];
            }

            for (i = 0; i < f; i++) {
                if (first == 0.0) { // Fix for IEEE negative zero case (Where value == -0.0, and 0.0 == -0.0)
                    first = 0.0;
                }

                mAxis.mEntries[i] = (float) first;
                first += interval;
            }
        }

        // Set decimals
        if (interval < 1) {
            // Below 1, the decimals follow the interval's magnitude. For example, 0.05 gives
            // -log10 of about 1.30, which rounds up to 2.
            mAxis.mDecimals = (int) Math.ceil(-Math.log10(interval));
        } else {
            mAxis.mDecimals = 0;
        }

        if (n != 0) {
            if (mAxis.mCenteredEntries.length < labelCount) {
                mAxis.mCenteredEntries = new float[labelCount];
            }

            // The offset is half the first gap, so at least two values must exist. With n set, the
            // count is always at least two.
            float offset = (mAxis.mEntries[1] - mAxis.mEntries[0]) / 2f;

            for (int i = 0; i < labelCount; i++) {
                mAxis.mCenteredEntries[i] = mAxis.mEntries[i] + offset;
            }
        }

        // These three assignments take the first value, the last value and the non-negative span
        // between them.
        mAxis.mAxisMinimum = mAxis.mEntries[0];
        mAxis.mAxisMaximum = mAxis.mEntries[labelCount - 1];
        mAxis.mAxisRange = Math.abs(mAxis.mAxisMaximum - mAxis.mAxisMinimum);

    }

    @Override
    public void renderAxisLabels(Canvas canvas) {
        if (mYAxis.isEnabled() && mYAxis.isDrawLabelsEnabled()) {
            mAxisLabelPaint.setTypeface(mYAxis.getTypeface());
            mAxisLabelPaint.setTextSize(mYAxis.getTextSize());
            mAxisLabelPaint.setColor(mYAxis.getTextColor());
            MPPointF center = chart.getCenterOffsets();
            MPPointF pOut = MPPointF.getInstance(0,0);
            float factor = chart.getFactor();

            // The first label is drawn only when the bottom entry is enabled, and the last only when the top entry is.
            int from = mYAxis.isDrawBottomYLabelEntryEnabled() ? 0 : 1;
            int to = mYAxis.isDrawTopYLabelEntryEnabled() ? mYAxis.mEntryCount : mYAxis.mEntryCount - 1;

            for (int j = from; j < to; j++) {
                // The radius is measured from mAxisMinimum, which computeAxisValues sets to the first value, so
                // that value sits at the chart centre.
                float r = (mYAxis.mEntries[j] - mYAxis.mAxisMinimum) * factor;
                Utils.getPosition(center, r, chart.getRotationAngle(), pOut);

                final String label = mYAxis.getFormattedLabel(j);
                // The text starts 10 pixels right of its point so it does not overlap the spoke.
                canvas.drawText(label, pOut.x + 10, pOut.y, mAxisLabelPaint);
            }

            // Both points go back to the MPPointF pool. pOut is reused for every label, so no
            // point is allocated per label.
            MPPointF.recycleInstance(center);
            MPPointF.recycleInstance(pOut);
        }

    }

    @Override
    public void renderLimitLines(Canvas canvas) {
        List<LimitLine> limitLines = mYAxis.getLimitLines();

        if (limitLines == null)
            return;

        float sliceangle = chart.getSliceAngle();
        float factor = chart.getFactor();
        MPPointF center = chart.getCenterOffsets();
        MPPointF pOut = MPPointF.getInstance(0, 0);

        for (int i = 0; i < limitLines.size(); i++) {
            LimitLine l = limitLines.get(i);

            // Disabled limit lines are skipped entirely.
            if (!l.isEnabled())
                continue;

            mLimitLinePaint.setColor(l.getLineColor());
            mLimitLinePaint.setPathEffect(l.getDashPathEffect());
            mLimitLinePaint.setStrokeWidth(l.getLineWidth());

            float r = (l.getLimit() - chart.getYChartMin()) * factor;

            // One shared Path is reset and reused for each line. Each polygon gets one vertex per
            // entry, sliceangle apart, starting at the rotation angle.
            Path limitPath = this.limitPath;
            limitPath.reset();

            for (int j = 0; j < chart.getData().getMaxEntryCountSet().getEntryCount(); j++) {
                Utils.getPosition(center, r, sliceangle * j + chart.getRotationAngle(), pOut);
                if (j == 0) {
                    limitPath.moveTo(pOut.x, pOut.y);
                } else {
                    limitPath.lineTo(pOut.x, pOut.y);
                }
            }

            // Closing joins the last vertex back to the first. With no entries, the path stays
            // empty.
            limitPath.close();

            canvas.drawPath(limitPath, mLimitLinePaint);
        }

        MPPointF.recycleInstance(center);
        MPPointF.recycleInstance(pOut);
    }
}
