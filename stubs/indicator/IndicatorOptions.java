/*
 * Indicator settings kept as plain public fields; each setter only stores its arguments and does
 * nothing else.
 */
package indicator;

import android.graphics.Color;

/**
 * Stand-in for the page indicator's options of the zhpan BannerViewPager library (served only by
 * JitPack): colours, sizes and gap of the dots, and which page is shown.
 */
public class IndicatorOptions {
    public int normalSliderColor = Color.parseColor("#8C6C6D72");
    public int checkedSliderColor = Color.parseColor("#8C18171C");
    public float normalSliderWidth;
    public float checkedSliderWidth;
    public float sliderGap;
    public float sliderHeight;
    public int indicatorStyle;
    public int slideMode;
    public int currentPosition;
    public float slideProgress;
    public int pageSize;

    public void setSliderColor(int normalColor, int checkedColor) {
        normalSliderColor = normalColor;
        checkedSliderColor = checkedColor;
    }

    public void setSliderWidth(float normalWidth, float checkedWidth) {
        normalSliderWidth = normalWidth;
        checkedSliderWidth = checkedWidth;
    }

    public void setSliderGap(float gap) {
        sliderGap = gap;
    }

    public void setSliderHeight(float height) {
        sliderHeight = height;
    }

    public void setIndicatorStyle(int style) {
        indicatorStyle = style;
    }

    public void setSlideMode(int mode) {
        slideMode = mode;
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
    }

    public void setSlideProgress(float progress) {
        slideProgress = progress;
    }

    public void setPageSize(int size) {
        pageSize = size;
    }
}
