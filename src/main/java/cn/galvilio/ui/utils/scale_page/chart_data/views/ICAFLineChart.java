/*
 * Line chart that swaps in ICAFLineChartRenderer during init and keeps a typed reference to it, so
 * callers can set the selected point, the extremes and the visible count. onTouchEvent decides on
 * each press whether the gesture belongs to the marker or to the chart.
 */
package cn.galvilio.ui.utils.scale_page.chart_data.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.LineChart;

/**
 * Trend line chart: draws through ICAFLineChartRenderer and reports taps on the marker it shows
 * for the selected point.
 */
public class ICAFLineChart extends LineChart {
    /**
     * Assigned from init, which the superclass constructors call; this field has no initializer,
     * so the value set during construction is kept afterwards.
     */
    public ICAFLineChartRenderer icafRenderer;
    public OnMarkerClickListener markerClickListener;
    public boolean markerPressed;

    public ICAFLineChart(Context context) {
        super(context);
    }

    public ICAFLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ICAFLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * super.init creates the default renderer, and replacing mRenderer afterwards makes every draw
     * go through the custom renderer.
     */
    @Override
    protected void init() {
        super.init();
        icafRenderer = new ICAFLineChartRenderer(this, mViewPortHandler);
        mRenderer = icafRenderer;
    }

    public ICAFLineChartRenderer getICAFRenderer() {
        return icafRenderer;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    /**
     * Lets callers turn drawing of the selection marker on or off.
     */
    public void setDrawMarkers(boolean enabled) {
        mDrawMarkers = enabled;
    }

    /**
     * A tap that starts and ends on the shown marker goes to the marker listener, not to the chart.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (markerClickListener != null && mTouchEnabled) {
            boolean onMarker = mMarkerBounds.contains(event.getX(), event.getY());
            // The choice is made once per gesture: a press that starts off the marker goes to the
            // chart even if the finger moves onto it.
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
                // While the marker is pressed, every event is consumed, so the chart neither pans
                // nor changes its highlight; the click fires only if the finger is released inside
                // the marker bounds.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public interface OnMarkerClickListener {
        void onMarkerClick();
    }
}
