/*
 * Scales, fades, lowers and turns each page by its position, clamping the offset at one page
 * except for the Y rotation and the itemGap slide.
 */
package com.galvilio.bannerview.transform;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Stand-in for the zhpan BannerViewPager overlap transformer (served only by JitPack): side pages
 * shrink, turn and fade, and slide under the current page by itemGap.
 */
public class OverlapPageTransformer implements ViewPager2.PageTransformer {
    private final int orientation;
    private final float minScale;
    private final float unSelectedItemRotation;
    private final float unSelectedItemAlpha;
    private final float itemGap;

    public OverlapPageTransformer(int orientation, float minScale, float unSelectedItemRotation, float unSelectedItemAlpha, float itemGap) {
        this.orientation = orientation;
        this.minScale = minScale;
        this.unSelectedItemRotation = unSelectedItemRotation;
        this.unSelectedItemAlpha = unSelectedItemAlpha;
        this.itemGap = itemGap;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        float offset = Math.min(Math.abs(position), 1f);
        float scale = 1f - (1f - minScale) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setElevation(-offset);
        page.setAlpha(1f - (1f - unSelectedItemAlpha) * offset);
        page.setRotationY(unSelectedItemRotation * position);
        float gap = -itemGap * position;
        if (orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
            page.setTranslationX(gap);
        } else {
            page.setTranslationY(gap);
        }
    }
}
