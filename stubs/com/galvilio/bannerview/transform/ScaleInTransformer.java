package com.galvilio.bannerview.transform;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Stand-in for the zhpan BannerViewPager scale transformer (served only by JitPack): pages beside
 * the current one shrink down to minScale.
 */
public class ScaleInTransformer implements ViewPager2.PageTransformer {
    private final float minScale;

    public ScaleInTransformer(float minScale) {
        this.minScale = minScale;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        page.setElevation(-Math.abs(position));
        page.setPivotY(page.getHeight() / 2f);
        page.setPivotX(position < 0 ? page.getWidth() : position > 0 ? 0 : page.getWidth() / 2f);
        float scale = Math.abs(position) >= 1 ? minScale : 1f - (1f - minScale) * Math.abs(position);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
