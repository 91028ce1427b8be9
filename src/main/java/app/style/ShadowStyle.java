package app.style;

import androidx.annotation.ColorInt;

/**
 * Holds one edge's shadow settings: whether it is drawn, its color, its x and y offsets and its
 * blur radius. StyleBuilder creates these and StyleSet groups four of them, one per edge.
 */
public class ShadowStyle {
    public float dx;
    public float dy;
    public float radius;
    public int color;
    public boolean enabled;

    /**
     * Stores the values as given, with no range or sign checks.
     */
    public ShadowStyle(boolean enable, @ColorInt int color, float dx, float dy, float radius) {
        this.enabled = enable;
        this.color = color;
        this.dx = dx;
        this.dy = dy;
        this.radius = radius;
    }

    public int getColor() {
        return color;
    }

    public float getRadius() {
        return radius;
    }

    public float getDy() {
        return dy;
    }

    public float getDx() {
        return dx;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
