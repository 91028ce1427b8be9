/*
 * Holds the mutable settings for a banner pager: timing and looping, page style, margins, reveal
 * widths, corner radius, scroll duration and the indicator. Most values are public fields with
 * plain getters and setters. The indicator colour, width, style, slide-mode, gap and height
 * setters forward into a single IndicatorOptions object instead of storing fields here, while
 * indicator visibility and gravity stay as local fields. AttrsParser fills an instance and
 * BannerController reads it when building page transformers, so a field default survives only if
 * no attribute overrides it.
 */
package banner;

import androidx.viewpager2.widget.ViewPager2;

import app.util.helper.AppUtils;

import indicator.IndicatorOptions;

public class BannerConfig {

    /**
     * Starts at -1, meaning no page has been selected; no method in this class changes it.
     */
    public int currentPosition = -1;
    /**
     * 缩放比例
     */
    public float scale = 0.71f;
    /**
     * 循环时间间隔(毫秒)
     */
    public int interval;
    /**
     * 是否允许循环滑动
     */
    public boolean canLoop;
    /**
     * 是否自动循环
     */
    public boolean autoPlay = false;
    /**
     * item 样式
     */
    public int pageStyle = 0;
    /**
     * 指示器可见性
     */
    public int indicatorVisibility = 0;
    /**
     * 是否是自动播放
     */
    public boolean autoScroll = true;
    /**
     * 滑动模式
     */
    public int slideMode = ViewPager2.ORIENTATION_HORIZONTAL;
    /**
     * 是否启用手势滑动
     */
    public boolean scrollEnabled = true;
    public float[] floatValues;
    /**
     * Final and created once, so every indicator setter mutates this same object, and anyone
     * holding the result of getIndicator sees later changes.
     */
    public final IndicatorOptions indicator = new IndicatorOptions();
    /**
     * pageMargin用来设置相邻Banner之间的距离
     */
    public int pageMargin = AppUtils.dpToPx(20);
    /**
     * pageLeftRevealWidth用来设置相邻Banner左侧显示的宽度
     */
    public int leftRevealWidth = -1000;
    /**
     * pageRightRevealWidth用来设置相邻Banner右侧显示的宽度
     */
    public int rightRevealWidth = -1000;
    public boolean clipChildren;
    /**
     * 圆角
     */
    public int roundCorner;
    /**
     * 滚动时间
     */
    public int scrollDuration = 0;
    /**
     * 指示器位置
     */
    public int indicatorGravity;

    /**
     * ******************************************* get set **************************************************
     */
    public ConfigParser parser() {
        return null;
    }

    public float[] getFloatValues() {
        return floatValues;
    }

    /**
     * 获取当前的屏幕小圆点指示器
     */
    public IndicatorOptions getIndicator() {
        return indicator;
    }

    /**
     * 重置指示器位置与滑动进度
     */
    public void resetIndicator() {
        // Resets the position and the slide progress together, so no partial offset from the old
        // position is left behind.
        indicator.setCurrentPosition(0);
        indicator.setSlideProgress(0);
    }

    public void setIndicatorColors(int normalColor, int checkedColor) {
        // The colours are kept on the indicator, not in this config.
        getIndicator().setSliderColor(normalColor, checkedColor);
    }

    public void setIndicatorRadius(int normalWidth, int checkedWidth) {
        // Despite the radius name, the values become the indicator's slider widths for normal and
        // checked dots.
        getIndicator().setSliderWidth(normalWidth, checkedWidth);
    }

    public void setIndicatorStyle(int indicatorStyle) {
        getIndicator().setIndicatorStyle(indicatorStyle);
    }

    public int getIndicatorVisibility() {
        return indicatorVisibility;
    }

    public void setIndicatorVisibility(int indicatorVisibility) {
        this.indicatorVisibility = indicatorVisibility;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    public boolean isCanLoop() {
        return canLoop;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void setIndicatorSpace(float space) {
        // The spacing is stored as the indicator's slider gap.
        getIndicator().setSliderGap(space);
    }

    /**
     * Stored locally, unlike most indicator setters, which write to the indicator object.
     */
    public void setIndicatorGravityValue(int indicatorGravity) {
        this.indicatorGravity = indicatorGravity;
    }

    public void setIndicatorPadding(int indicatorPadding) {
        // The padding is stored as the indicator's slider height; AttrsParser passes half the
        // radius here.
        getIndicator().setSliderHeight(indicatorPadding);
    }

    public int getIndicatorGravity() {
        return indicatorGravity;
    }

    /**
     * Returns the pager orientation field. This is separate from setIndicatorSlideMode, which
     * writes to the indicator and never changes this value.
     */
    public int getSlideMode() {
        return slideMode;
    }

    public void setIndicatorSlideMode(int slideMode) {
        getIndicator().setSlideMode(slideMode);
    }

    public int getRightRevealWidth() {
        return rightRevealWidth;
    }

    public void setRightRevealWidth(int rightRevealWidth) {
        this.rightRevealWidth = rightRevealWidth;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public int getPageMargin() {
        return pageMargin;
    }

    public void setPageMargin(int pageMargin) {
        this.pageMargin = pageMargin;
    }

    public boolean isClipChildren() {
        return clipChildren;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public int getPageStyle() {
        return pageStyle;
    }

    public void setPageStyle(int pageStyle) {
        this.pageStyle = pageStyle;
    }

    public int getLeftRevealWidth() {
        return leftRevealWidth;
    }

    public void setLeftRevealWidth(int leftRevealWidth) {
        this.leftRevealWidth = leftRevealWidth;
    }

    public int getRoundCorner() {
        return roundCorner;
    }

    public void setRoundCorner(int roundCorner) {
        this.roundCorner = roundCorner;
    }

    public int getScrollDuration() {
        return scrollDuration;
    }

    public void setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
    }

    public static class ConfigParser {
    }

}
