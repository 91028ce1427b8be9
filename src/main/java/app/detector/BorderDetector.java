/*
 * Finds the four corners of a dark shape in a bitmap. The constructor fixes a small start box.
 * detect grows that box one side at a time until all four edges run over white only, then walks
 * diagonals inward from each box corner with scanLine to find the nearest black pixel.
 * getCornerPoints shifts those four hits by one pixel each. containsBlack tests one row or column
 * span for the growing step, and detect works on local copies of the final box fields, so every
 * call starts from the same box. An edge reaching the image border, or a corner with no black
 * pixel, raises NotFoundException.
 */
package app.detector;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.detector.MathUtils;

public final class BorderDetector {

    /**
     * A true result from get(x, y) counts as a black pixel.
     */
    public final BitMatrix image;
    /**
     * Cached size: right and bottom may grow only while below width and height, left and top only
     * while at least 0.
     */
    public final int width;
    public final int height;
    /**
     * Start-box bounds, inclusive on every side; detect never changes them.
     */
    public final int left;
    public final int right;
    public final int top;
    public final int bottom;

    /**
     * Uses a 10-pixel start box at the image centre; for a 100x80 image halfSize is 5, giving left
     * 45, right 55, top 35, bottom 45.
     */
    public BorderDetector(BitMatrix image) throws com.google.zxing.NotFoundException {
        this(image, 10, image.getWidth() / 2, image.getHeight() / 2);
    }

    /**
     * Returns the hits ordered topLeft, bottomLeft, topRight, bottomRight, which differs from the
     * parameter order, each moved by one pixel on both axes.
     */
    public final ResultPoint[] getCornerPoints(ResultPoint bottomRight, ResultPoint bottomLeft, ResultPoint topRight, ResultPoint topLeft) {
        float bottomRightX = bottomRight.getX();
        float bottomRightY = bottomRight.getY();
        float bottomLeftX = bottomLeft.getX();
        float bottomLeftY = bottomLeft.getY();
        float topRightX = topRight.getX();
        float topRightY = topRight.getY();
        float topLeftX = topLeft.getX();
        float topLeftY = topLeft.getY();
        // Pull each point one pixel inwards, depending on which half the box lies in
        if (bottomRightX < this.width / 2.0f) {
            return new ResultPoint[]{new ResultPoint(topLeftX - 1.0f, topLeftY + 1.0f), new ResultPoint(bottomLeftX + 1.0f, bottomLeftY + 1.0f), new ResultPoint(topRightX - 1.0f, topRightY - 1.0f), new ResultPoint(bottomRightX + 1.0f, bottomRightY - 1.0f)};
        }
        // Used when the bottom-right hit is at or right of the centre column; each point moves one
        // pixel toward the box centre, so topLeft (10,20) becomes (11,21) and bottomRight (50,60)
        // becomes (49,59).
        return new ResultPoint[]{new ResultPoint(topLeftX + 1.0f, topLeftY + 1.0f), new ResultPoint(bottomLeftX + 1.0f, bottomLeftY - 1.0f), new ResultPoint(topRightX - 1.0f, topRightY + 1.0f), new ResultPoint(bottomRightX - 1.0f, bottomRightY - 1.0f)};
    }

    /**
     * Scans the inclusive span start..end along row fixed when horizontal, otherwise along column
     * fixed, and stops at the first black pixel; an empty span (start > end) returns false.
     */
    public final boolean containsBlack(int start, int end, int fixed, boolean horizontal) {
        if (horizontal) {
            for (int position = start; position <= end; position++) {
                if (this.image.get(position, fixed)) {
                    return true;
                }
            }
        } else {
            while (start <= end) {
                if (this.image.get(fixed, start)) {
                    return true;
                }
                start++;
            }
        }
        return false;
    }

    // Grows a box outwards from the start area until every side is free of black pixels,
    // then looks for the black point nearest to each corner of that box.
    public ResultPoint[] detect() throws NotFoundException {
        int left = this.left;
        int right = this.right;
        int top = this.top;
        int bottom = this.bottom;
        boolean sizeExceeded = false;
        // Once a side has met black its flag stays set for later passes; until then the side keeps
        // stepping outward over white lines, and afterwards it stops at the first white line.
        boolean foundOnRight = false;
        boolean foundOnBottom = false;
        boolean foundOnLeft = false;
        boolean foundOnTop = false;
        boolean foundOnBorder = true;
        // Each pass grows right, bottom, left, then top, and each later side scans the span
        // already widened by the earlier ones; passes repeat until a whole pass moves no side onto
        // black.
        while (foundOnBorder) {
            foundOnBorder = false;

            boolean rightHasBlack = true;
            // E.g. right starts at 55, columns 55..60 are white and 61..70 hold black: right walks
            // to 61, sets foundOnRight, climbs to 71 and stops at that first white column.
            while ((rightHasBlack || !foundOnRight) && right < this.width) {
                rightHasBlack = containsBlack(top, bottom, right, false);
                if (rightHasBlack) {
                    right++;
                    foundOnRight = true;
                    foundOnBorder = true;
                } else if (!foundOnRight) {
                    right++;
                }
            }
            // An edge reaching the image border means the shape is not enclosed, so detection
            // fails.
            if (right >= this.width) {
                sizeExceeded = true;
                break;
            }

            boolean bottomHasBlack = true;
            while ((bottomHasBlack || !foundOnBottom) && bottom < this.height) {
                bottomHasBlack = containsBlack(left, right, bottom, true);
                if (bottomHasBlack) {
                    bottom++;
                    foundOnBottom = true;
                    foundOnBorder = true;
                } else if (!foundOnBottom) {
                    bottom++;
                }
            }
            if (bottom >= this.height) {
                sizeExceeded = true;
                break;
            }

            boolean leftHasBlack = true;
            while ((leftHasBlack || !foundOnLeft) && left >= 0) {
                leftHasBlack = containsBlack(top, bottom, left, false);
                if (leftHasBlack) {
                    left--;
                    foundOnLeft = true;
                    foundOnBorder = true;
                } else if (!foundOnLeft) {
                    left--;
                }
            }
            if (left < 0) {
                sizeExceeded = true;
                break;
            }

            boolean topHasBlack = true;
            while ((topHasBlack || !foundOnTop) && top >= 0) {
                topHasBlack = containsBlack(left, right, top, true);
                if (topHasBlack) {
                    top--;
                    foundOnTop = true;
                    foundOnBorder = true;
                } else if (!foundOnTop) {
                    top--;
                }
            }
            if (top < 0) {
                sizeExceeded = true;
                break;
            }
        }
        if (sizeExceeded) {
            throw NotFoundException.getNotFoundInstance();
        }
        // Bounds the corner search: diagonal i reaches i pixels into the box along both edges, so
        // i never exceeds the box width.
        int maxSize = right - left;
        ResultPoint bottomLeft = null;
        // Each diagonal cuts the bottom-left corner one pixel further in; the first that crosses
        // black gives the hit nearest that box corner.
        for (int i = 1; bottomLeft == null && i < maxSize; i++) {
            bottomLeft = scanLine(left, bottom - i, left + i, bottom);
        }
        if (bottomLeft == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        ResultPoint topLeft = null;
        for (int i = 1; topLeft == null && i < maxSize; i++) {
            topLeft = scanLine(left, top + i, left + i, top);
        }
        if (topLeft == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        ResultPoint topRight = null;
        for (int i = 1; topRight == null && i < maxSize; i++) {
            topRight = scanLine(right, top + i, right - i, top);
        }
        if (topRight == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        ResultPoint bottomRight = null;
        for (int i = 1; bottomRight == null && i < maxSize; i++) {
            bottomRight = scanLine(right, bottom - i, right - i, bottom);
        }
        if (bottomRight == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        return getCornerPoints(bottomRight, bottomLeft, topRight, topLeft);
    }

    /**
     * Samples round(length) evenly spaced points from the start, leaving out the end point, and
     * returns the first black one with integer coordinates. From (0,3) to (3,0) the length is
     * about 4.24, so 4 points are taken 0.75 pixels apart on each axis. A zero-length line samples
     * nothing and returns null.
     */
    public final ResultPoint scanLine(float fromX, float fromY, float toX, float toY) {
        int steps = MathUtils.round(MathUtils.distance(fromX, fromY, toX, toY));
        float stepCount = steps;
        float xStep = (toX - fromX) / stepCount;
        float yStep = (toY - fromY) / stepCount;
        for (int i = 0; i < steps; i++) {
            int x = MathUtils.round((i * xStep) + fromX);
            int y = MathUtils.round((i * yStep) + fromY);
            if (this.image.get(x, y)) {
                return new ResultPoint(x, y);
            }
        }
        return null;
    }

    /**
     * Integer halving means initSize 10 and 11 both give a box from centre-5 to centre+5; a box
     * with any side outside the image is rejected.
     */
    public BorderDetector(BitMatrix image, int initSize, int centerX, int centerY) throws NotFoundException {
        this.image = image;
        this.width = image.getWidth();
        this.height = image.getHeight();
        int halfSize = initSize / 2;
        this.left = centerX - halfSize;
        this.right = centerX + halfSize;
        this.top = centerY - halfSize;
        this.bottom = centerY + halfSize;
        if (this.top < 0 || this.left < 0 || this.bottom >= this.height || this.right >= this.width) {
            throw NotFoundException.getNotFoundInstance();
        }
    }
}
