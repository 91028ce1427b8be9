/*
 * Holds a decoded value, its element counts and the ResultPoints where it starts and ends on one
 * row; equality and hashing use only the value.
 */
package app.rss;

import com.google.zxing.ResultPoint;

public final class RssPattern {
    public final int value;
    public final int[] counts;
    public final ResultPoint[] points;

    public final ResultPoint[] getPoints() {
        return this.points;
    }

    public final int[] getCounts() {
        return this.counts;
    }

    public final int getValue() {
        return this.value;
    }

    public boolean equals(Object object) {
        if (!(object instanceof RssPattern)) {
            return false;
        }

        RssPattern rssPattern = (RssPattern) object;
        return this.value == rssPattern.value;
    }

    public int hashCode() {
        return this.value;
    }

    /**
     * The counts array is kept as passed, not copied.
     */
    public RssPattern(int value, int[] counts, int start, int end, int rowNumber) {
        this.value = value;
        this.counts = counts;
        this.points = new ResultPoint[]{new ResultPoint(start, rowNumber), new ResultPoint(end, rowNumber)};
    }
}
