/*
 * Groups the top, left, right and bottom shadow styles. It stores whatever it is given, null
 * included, though StyleBuilder.build fills every edge first.
 */
package app.style;

public class StyleSet {
    public ShadowStyle top;
    public ShadowStyle left;
    public ShadowStyle right;
    public ShadowStyle bottom;

    public StyleSet(ShadowStyle topShadowStyle, ShadowStyle leftShadowStyle, ShadowStyle rightShadowStyle, ShadowStyle bottomShadowStyle) {
        this.top = topShadowStyle;
        this.left = leftShadowStyle;
        this.right = rightShadowStyle;
        this.bottom = bottomShadowStyle;
    }

    public ShadowStyle getBottom() {
        return bottom;
    }

    public ShadowStyle getTop() {
        return top;
    }

    public ShadowStyle getRight() {
        return right;
    }

    public ShadowStyle getLeft() {
        return left;
    }
}
