/*
 * Keeps a ViewPager2 over the adapter's pages and turns its adapter positions into data positions
 * for the indicator and for the one registered page callback; a second registration replaces the
 * first. Pages advance on a main-thread handler only while the view is attached, and create must
 * come after setAdapter.
 */
package com.galvilio.bannerview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.galvilio.bannerview.indicator.indicator.IndicatorView;

import java.util.List;

import banner.BannerConfig;
import banner.BannerController;

/**
 * Stand-in for the zhpan BannerViewPager (served only by JitPack): a ViewPager2 that shows the
 * pages of a BaseBannerAdapter, loops and plays them automatically when asked, can show the
 * neighbouring pages smaller (page style 8) and keeps a dot indicator on the current page.
 * Positions given to and reported by it are positions in the data list.
 */
public class BannerViewPager<T> extends RelativeLayout {
    public static final int PAGE_STYLE_MULTI_PAGE = 1 << 1;
    public static final int PAGE_STYLE_MULTI_PAGE_OVERLAP = 1 << 2;
    public static final int PAGE_STYLE_MULTI_PAGE_SCALE = 1 << 3;

    private final ViewPager2 viewPager;
    private final BannerController controller = new BannerController();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BaseBannerAdapter<T> adapter;
    private IndicatorView indicatorView;
    private ViewPager2.OnPageChangeCallback pageChangeCallback;
    private boolean attached;

    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getListSize() > 1 && getConfig().isAutoPlay()) {
                int next = viewPager.getCurrentItem() + 1;
                if (next >= adapter.getItemCount()) {
                    next = 0;
                }
                viewPager.setCurrentItem(next, true);
                handler.postDelayed(this, Math.max(getConfig().getInterval(), 500));
            }
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        controller.parseAttributes(context, attrs);
        viewPager = new ViewPager2(context);
        viewPager.setPageTransformer(controller.getTransformers());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeCallback != null && adapter != null) {
                    pageChangeCallback.onPageScrolled(adapter.getRealPosition(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (adapter == null) {
                    return;
                }
                int real = adapter.getRealPosition(position);
                getConfig().getIndicator().setCurrentPosition(real);
                if (indicatorView != null) {
                    indicatorView.onPageSelected(real);
                }
                if (pageChangeCallback != null) {
                    pageChangeCallback.onPageSelected(real);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeCallback != null) {
                    pageChangeCallback.onPageScrollStateChanged(state);
                }
            }
        });
    }

    private BannerConfig getConfig() {
        return controller.getConfig();
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        return this;
    }

    public BaseBannerAdapter<T> getAdapter() {
        return adapter;
    }

    public BannerViewPager<T> setAutoPlay(boolean autoPlay) {
        getConfig().setAutoPlay(autoPlay);
        if (!autoPlay) {
            handler.removeCallbacks(playTask);
        }
        return this;
    }

    /** Milliseconds between two pages when playing automatically. */
    public BannerViewPager<T> setInterval(int interval) {
        getConfig().setInterval(interval);
        return this;
    }

    public BannerViewPager<T> setCanLoop(boolean canLoop) {
        getConfig().setCanLoop(canLoop);
        return this;
    }

    /** View.VISIBLE, INVISIBLE or GONE for the indicator. */
    public BannerViewPager<T> setIndicatorVisibility(int visibility) {
        getConfig().setIndicatorVisibility(visibility);
        if (indicatorView != null) {
            indicatorView.setVisibility(visibility);
        }
        return this;
    }

    public BannerViewPager<T> setPageStyle(int pageStyle) {
        getConfig().setPageStyle(pageStyle);
        return this;
    }

    /** Space between two pages in px. */
    public BannerViewPager<T> setPageMargin(int pageMargin) {
        controller.setPageMargin(pageMargin);
        return this;
    }

    /** How much of the previous and next page shows, in px (page styles 2, 4 and 8). */
    public BannerViewPager<T> setRevealWidth(int leftRevealWidth, int rightRevealWidth) {
        getConfig().setLeftRevealWidth(leftRevealWidth);
        getConfig().setRightRevealWidth(rightRevealWidth);
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderColor(int normalColor, int checkedColor) {
        getConfig().setIndicatorColors(normalColor, checkedColor);
        return this;
    }

    /** Shows the dots in the given view instead of one of the banner's own. */
    public BannerViewPager<T> setIndicatorView(IndicatorView indicator) {
        this.indicatorView = indicator;
        return this;
    }

    public BannerViewPager<T> registerOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        this.pageChangeCallback = callback;
        return this;
    }

    /**
     * Shows the list (again), from its first page.
     */
    public void create(List<T> data) {
        if (adapter == null) {
            throw new IllegalStateException("You must set adapter for BannerViewPager");
        }
        handler.removeCallbacks(playTask);
        adapter.setCanLoop(getConfig().isCanLoop());
        adapter.setData(data);
        setupPageStyle();
        setupIndicator();
        if (viewPager.getAdapter() != adapter) {
            viewPager.setAdapter(adapter);
        }
        viewPager.setCurrentItem(startPosition(0), false);
        startLoop();
    }

    private int startPosition(int real) {
        if (!adapter.isLooping()) {
            return real;
        }
        int size = adapter.getListSize();
        return size * (BaseBannerAdapter.LOOP_FACTOR / 2) + real;
    }

    private void setupPageStyle() {
        int style = getConfig().getPageStyle();
        RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
        controller.removePageTransformer();
        controller.removeMarginTransformer();
        if (style == PAGE_STYLE_MULTI_PAGE || style == PAGE_STYLE_MULTI_PAGE_OVERLAP || style == PAGE_STYLE_MULTI_PAGE_SCALE) {
            int margin = getConfig().getPageMargin();
            int left = Math.max(0, getConfig().getLeftRevealWidth()) + margin;
            int right = Math.max(0, getConfig().getRightRevealWidth()) + margin;
            recyclerView.setPadding(left, 0, right, 0);
            recyclerView.setClipToPadding(false);
            viewPager.setOffscreenPageLimit(2);
            if (style != PAGE_STYLE_MULTI_PAGE) {
                controller.updatePageTransformer(style == PAGE_STYLE_MULTI_PAGE_OVERLAP, getConfig().getScale());
            }
        } else {
            recyclerView.setPadding(0, 0, 0, 0);
        }
        controller.addMarginTransformer();
    }

    private void setupIndicator() {
        getConfig().resetIndicator();
        getConfig().getIndicator().setPageSize(adapter.getListSize());
        if (indicatorView == null) {
            indicatorView = new IndicatorView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(ALIGN_PARENT_BOTTOM);
            params.addRule(CENTER_HORIZONTAL);
            params.bottomMargin = (int) (10 * getResources().getDisplayMetrics().density);
            addView(indicatorView, params);
        }
        indicatorView.setIndicatorOptions(getConfig().getIndicator());
        indicatorView.setVisibility(adapter.getListSize() > 1 ? getConfig().getIndicatorVisibility() : View.GONE);
    }

    /**
     * Automatic play stops only when the view is detached, when setAutoPlay(false) is called or
     * when create runs again; touching the banner does not pause it in this stub.
     */
    private void startLoop() {
        handler.removeCallbacks(playTask);
        if (attached && getConfig().isAutoPlay() && adapter != null && adapter.getListSize() > 1) {
            handler.postDelayed(playTask, Math.max(getConfig().getInterval(), 500));
        }
    }

    /** Goes to the given data position. */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getListSize() == 0) {
            return;
        }
        int current = viewPager.getCurrentItem();
        int target = adapter.isLooping() ? current - adapter.getRealPosition(current) + item : item;
        viewPager.setCurrentItem(target, smoothScroll);
    }

    /** The data position shown. */
    public int getCurrentItem() {
        return adapter == null ? 0 : adapter.getRealPosition(viewPager.getCurrentItem());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        startLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        handler.removeCallbacks(playTask);
        super.onDetachedFromWindow();
    }
}
