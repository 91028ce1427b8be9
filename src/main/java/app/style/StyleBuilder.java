/*
 * Collects optional shadow styles for the top, left, right and bottom edges through chained
 * setters, then produces a StyleSet. Any edge left unset at build time gets a disabled default.
 */
package app.style;

import androidx.annotation.ColorInt;

public class StyleBuilder {

    public ShadowStyle topStyle;
    public ShadowStyle leftStyle;
    public ShadowStyle rightStyle;
    public ShadowStyle bottomStyle;


    public StyleBuilder() {

    }

    /**
     * Each call makes one default instance and puts it in every null edge, so those edges share
     * one object. The defaults are written back into the builder, so a later build keeps them.
     */
    public StyleSet build() {
        ShadowStyle defaultStyle = new ShadowStyle(false, 0xFF666666, 0, 0, 0);
        if (topStyle == null) {
            topStyle = defaultStyle;
        }
        if (leftStyle == null) {
            leftStyle = defaultStyle;
        }
        if (rightStyle == null) {
            rightStyle = defaultStyle;
        }
        if (bottomStyle == null) {
            bottomStyle = defaultStyle;
        }
        return new StyleSet(topStyle, leftStyle, rightStyle, bottomStyle);
    }

    /**
     * Each setter replaces any earlier style for its edge with a new ShadowStyle and returns the
     * builder for chaining.
     */
    public StyleBuilder setBottomStyle(boolean enable, @ColorInt int color, float dx, float dy, float radius) {
        bottomStyle = new ShadowStyle(enable, color, dx, dy, radius);
        return this;
    }

    public StyleBuilder setTopStyle(boolean enable, @ColorInt int color, float dx, float dy, float radius) {
        topStyle = new ShadowStyle(enable, color, dx, dy, radius);
        return this;
    }

    public StyleBuilder setRightStyle(boolean enable, @ColorInt int color, float dx, float dy, float radius) {
        rightStyle = new ShadowStyle(enable, color, dx, dy, radius);
        return this;
    }

    public StyleBuilder setLeftStyle(boolean enable, @ColorInt int color, float dx, float dy, float radius) {
        leftStyle = new ShadowStyle(enable, color, dx, dy, radius);
        return this;
    }
}
