package cn.galvilio.ui.utils.scale_page.chart_data.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.BarChart;

/**
 * Trend bar chart that reports taps on the marker it shows for the selected bar.
 */
public class ICAFBarChart extends BarChart {
    public ICAFLineChart.OnMarkerClickListener markerClickListener;
    public boolean markerPressed;

    public ICAFBarChart(Context context) {
        super(context);
    }

    public ICAFBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ICAFBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnMarkerClickListener(ICAFLineChart.OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    /**
     * A tap that starts and ends on the shown marker goes to the marker listener, not to the chart.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (markerClickListener != null && mTouchEnabled) {
            boolean onMarker = mMarkerBounds.contains(event.getX(), event.getY());
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                markerPressed = onMarker;
            }
            if (markerPressed) {
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    markerPressed = false;
                    if (onMarker) {
                        markerClickListener.onMarkerClick();
                    }
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
