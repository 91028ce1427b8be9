/*
 * Gives every smooth scroll a deceleration time of duration milliseconds whatever the distance,
 * and passes rectangle-on-screen requests to the pager's own layout manager.
 */
package com.galvilio.bannerview.provider;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Stand-in for the zhpan BannerViewPager layout manager (served only by JitPack): a pager's layout
 * manager whose smooth page scrolls take the given number of milliseconds.
 */
public class ScrollDurationManger extends LinearLayoutManager {
    private final LinearLayoutManager original;
    private final int duration;

    public ScrollDurationManger(ViewPager2 viewPager2, int duration, LinearLayoutManager original) {
        super(viewPager2.getContext(), original.getOrientation(), false);
        this.original = original;
        this.duration = duration;
    }

    @Override
    public boolean requestChildRectangleOnScreen(@NonNull RecyclerView parent, @NonNull View child, @NonNull android.graphics.Rect rect,
                                                 boolean immediate, boolean focusedChildVisible) {
        return original.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int calculateTimeForDeceleration(int dx) {
                return duration;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
