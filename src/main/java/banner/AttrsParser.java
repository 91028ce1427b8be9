/*
 * Reads the BannerViewPager styleable attributes from an XML attribute set and copies them into a
 * shared BannerConfig, using built-in defaults for any attribute left unset. readAttributes
 * obtains one TypedArray and passes it first to applyPageAttrs for paging behaviour, then to
 * applyIndicatorAttrs for the dot indicator, and recycles it last. Neither apply method may keep
 * the array past that call. The config is passed in and stored, so the parsed values land in the
 * same object the caller holds and nothing is returned.
 */
package banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.helper.AppUtils;

import com.galvilio.bannerview.R;

public class AttrsParser {

    /**
     * 配置
     */
    public final BannerConfig config;

    public AttrsParser(BannerConfig config) {
        this.config = config;
    }

    public void readAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
        // A view built from code has no attribute set, and the config then keeps its own field
        // defaults untouched.
        if (attrs == null) {
            return;
        }

        // BannerViewPager
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BannerViewPager);

        applyPageAttrs(array);

        applyIndicatorAttrs(array);

        // Recycled only after both apply steps have read from it, because a recycled TypedArray
        // must not be read again.
        array.recycle();
    }

    public final void applyPageAttrs(TypedArray array) {
        int interval = array.getInteger(R.styleable.BannerViewPager_bvp_interval, 3000);
        boolean autoPlay = array.getBoolean(R.styleable.BannerViewPager_bvp_auto_play, true);
        boolean canLoop = array.getBoolean(R.styleable.BannerViewPager_bvp_can_loop, true);
        int pageMargin = (int) array.getDimension(R.styleable.BannerViewPager_bvp_page_margin, 0);
        int roundCorner = (int) array.getDimension(R.styleable.BannerViewPager_bvp_round_corner, 0);
        // The -1000 fallback equals BannerConfig's reveal-width field defaults, and the one value
        // is applied to both the left and the right reveal width.
        final int revealWidth = (int) array.getDimension(R.styleable.BannerViewPager_bvp_reveal_width, -1000);
        int pageStyle = array.getInt(R.styleable.BannerViewPager_bvp_page_style, 0);
        int duration = array.getInt(R.styleable.BannerViewPager_bvp_scroll_duration, 0);

        config.setInterval(interval);
        config.setAutoPlay(autoPlay);
        config.setCanLoop(canLoop);
        config.setPageMargin(pageMargin);
        config.setRoundCorner(roundCorner);
        config.setLeftRevealWidth(revealWidth);
        config.setRightRevealWidth(revealWidth);
        config.setPageStyle(pageStyle);
        config.setScrollDuration(duration);
    }

    public final void applyIndicatorAttrs(TypedArray array) {
        int checkedColor = array.getColor(R.styleable.BannerViewPager_bvp_indicator_checked_color, Color.parseColor("#8C18171C"));
        int normalColor = array.getColor(R.styleable.BannerViewPager_bvp_indicator_normal_color, Color.parseColor("#8C6C6D72"));

        // One dimension drives several indicator sizes: it sets both slider widths and the gap
        // between dots, and half of it sets the slider height. For example, if it resolves to
        // 24px, the widths and gap are 24 and the height is 12; integer division drops any odd
        // remainder.
        int indicatorRadius = (int) array.getDimension(R.styleable.BannerViewPager_bvp_indicator_radius, AppUtils.dpToPx(8));
        int indicatorGravity = array.getInt(R.styleable.BannerViewPager_bvp_indicator_gravity, 0);
        int indicatorStyle = array.getInt(R.styleable.BannerViewPager_bvp_indicator_style, 0);
        int indicatorSlideMode = array.getInt(R.styleable.BannerViewPager_bvp_indicator_slide_mode, 0);
        int indicatorVisibility = array.getInt(R.styleable.BannerViewPager_bvp_indicator_visibility, 0);

        config.setIndicatorColors(normalColor, checkedColor);
        config.setIndicatorRadius(indicatorRadius, indicatorRadius);
        config.setIndicatorGravityValue(indicatorGravity);
        config.setIndicatorStyle(indicatorStyle);
        config.setIndicatorSlideMode(indicatorSlideMode);
        config.setIndicatorVisibility(indicatorVisibility);
        config.setIndicatorSpace(indicatorRadius);
        config.setIndicatorPadding(indicatorRadius / 2);
    }
}
