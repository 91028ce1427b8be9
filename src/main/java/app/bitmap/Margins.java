/*
 * Plain holder for four integer margins, each a public mutable field with a matching getter.
 */
package app.bitmap;

public final class Margins {
    public int top;
    public int left;
    public int bottom;
    public int right;

    public int getLeft() {
        return left;
    }

    public int getRight() {
        return right;
    }

    public int getTop() {
        return top;
    }

    public int getBottom() {
        return bottom;
    }
}
