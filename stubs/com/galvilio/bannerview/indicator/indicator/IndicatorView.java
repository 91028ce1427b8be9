/*
 * Measures and draws its dots from the IndicatorOptions it is given, centred in its bounds, and
 * draws each dot as a rounded bar. The checked dot changes only through onPageSelected or new
 * options, and the stub does not slide between dots while a page is being scrolled.
 */
package com.galvilio.bannerview.indicator.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import indicator.IndicatorOptions;

/**
 * Stand-in for the zhpan BannerViewPager page indicator (served only by JitPack): one dot per
 * page, the current page's dot in the checked colour and width.
 */
public class IndicatorView extends View {
    private IndicatorOptions options = new IndicatorOptions();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        options.setSliderWidth(8 * density, 8 * density);
        options.setSliderGap(8 * density);
        options.setSliderHeight(4 * density);
    }

    public void setIndicatorOptions(IndicatorOptions options) {
        this.options = options;
        requestLayout();
        invalidate();
    }

    public IndicatorOptions getIndicatorOptions() {
        return options;
    }

    public void setPageSize(int pageSize) {
        options.setPageSize(pageSize);
        requestLayout();
        invalidate();
    }

    public void onPageSelected(int position) {
        options.setCurrentPosition(position);
        invalidate();
    }

    private float dotWidth(int index) {
        float w = index == options.currentPosition ? options.checkedSliderWidth : options.normalSliderWidth;
        return Math.max(w, 1f);
    }

    private float dotHeight() {
        return Math.max(options.sliderHeight, Math.max(options.normalSliderWidth, options.checkedSliderWidth));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 0f;
        for (int i = 0; i < options.pageSize; i++) {
            width += dotWidth(i) + (i > 0 ? options.sliderGap : 0f);
        }
        setMeasuredDimension(resolveSize((int) Math.ceil(width) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) Math.ceil(dotHeight()) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = 0f;
        for (int i = 0; i < options.pageSize; i++) {
            total += dotWidth(i) + (i > 0 ? options.sliderGap : 0f);
        }
        float x = (getWidth() - total) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < options.pageSize; i++) {
            float w = dotWidth(i);
            float h = Math.min(w, dotHeight());
            paint.setColor(i == options.currentPosition ? options.checkedSliderColor : options.normalSliderColor);
            canvas.drawRoundRect(x, cy - h / 2f, x + w, cy + h / 2f, h / 2f, h / 2f, paint);
            x += w + options.sliderGap;
        }
    }
}
