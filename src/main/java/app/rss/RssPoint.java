/*
 * Integer point with equality on both coordinates and a toString such as "3(5)" for x 3, y 5.
 */
package app.rss;

public class RssPoint {
    public final int xPos;
    public final int yPos;

    public final int getYPos() {
        return this.yPos;
    }

    public final int getXPos() {
        return this.xPos;
    }

    public final boolean equals(Object object) {
        if (!(object instanceof RssPoint)) {
            return false;
        }

        RssPoint rssPoint = (RssPoint) object;
        return this.xPos == rssPoint.xPos && this.yPos == rssPoint.yPos;
    }

    public final int hashCode() {
        int x = this.xPos;
        int y = this.yPos;
        // XOR gives swapped points the same hash, e.g. (3,5) and (5,3) both hash to 6.
        return x ^ y;
    }

    public final String toString() {
        return this.xPos + "(" + this.yPos + ")";
    }

    public RssPoint(int xPos, int yPos) {
        this.xPos = xPos;
        this.yPos = yPos;
    }
}
