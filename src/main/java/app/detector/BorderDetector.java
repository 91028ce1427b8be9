package app.detector;

import com.ailiwean.core.zxing.core.NotFoundException;
import com.ailiwean.core.zxing.core.j_2;

import image.BitImage;

/**
 * Finds four corner points of the black region around a start box, or throws NotFoundException.
 */
public final class BorderDetector {

    public final BitImage image;
    public final int width;
    public final int height;
    public final int left;
    public final int right;
    public final int top;
    public final int bottom;

    public BorderDetector(BitImage image) throws com.ailiwean.core.zxing.core.NotFoundException {
        this(image, 10, image.getHeight() / 2, image.getWidth() / 2);
    }

    /**
     * Returns the points in the order topLeft, bottomLeft, topRight, bottomRight.
     */
    public final j_2[] getCornerPoints(j_2 bottomRight, j_2 bottomLeft, j_2 topRight, j_2 topLeft) {
        float bottomRightX = bottomRight.c();
        float bottomRightY = bottomRight.d();
        float bottomLeftX = bottomLeft.c();
        float bottomLeftY = bottomLeft.d();
        float topRightX = topRight.c();
        float topRightY = topRight.d();
        float topLeftX = topLeft.c();
        float topLeftY = topLeft.d();
        // Pull each point one pixel inwards, depending on which half the box lies in
        if (bottomRightX < this.height / 2.0f) {
            return new j_2[]{new j_2(topLeftX - 1.0f, topLeftY + 1.0f), new j_2(bottomLeftX + 1.0f, bottomLeftY + 1.0f), new j_2(topRightX - 1.0f, topRightY - 1.0f), new j_2(bottomRightX + 1.0f, bottomRightY - 1.0f)};
        }
        return new j_2[]{new j_2(topLeftX + 1.0f, topLeftY + 1.0f), new j_2(bottomLeftX + 1.0f, bottomLeftY - 1.0f), new j_2(topRightX - 1.0f, topRightY + 1.0f), new j_2(bottomRightX - 1.0f, bottomRightY - 1.0f)};
    }

    /**
     * Checks start to end inclusive along one row (horizontal) or one column. Returns false when
     * start > end.
     */
    public final boolean containsBlack(int start, int end, int fixed, boolean horizontal) {
        if (horizontal) {
            for (int position = start; position <= end; position++) {
                if (this.image.isBlack(position, fixed)) {
                    return true;
                }
            }
        } else {
            while (start <= end) {
                if (this.image.isBlack(fixed, start)) {
                    return true;
                }
                start++;
            }
        }
        return false;
    }

    // Grows a box outwards from the start area until every side is free of black pixels,
    // then looks for the black point nearest to each corner of that box.
    public j_2[] detect() throws NotFoundException {
        int left = this.left;
        int right = this.right;
        int top = this.top;
        int bottom = this.bottom;
        boolean sizeExceeded = false;
        boolean foundOnRight = false;
        boolean foundOnBottom = false;
        boolean foundOnLeft = false;
        boolean foundOnTop = false;
        boolean foundOnBorder = true;
        // Each pass pushes all four sides outward. A side moves until it has met black and then
        // found a clear line. Growing one side can put black on another, so passes repeat until no
        // side met black.
        while (foundOnBorder) {
            foundOnBorder = false;

            boolean rightHasBlack = true;
            while ((rightHasBlack || !foundOnRight) && right < this.height) {
                rightHasBlack = containsBlack(top, bottom, right, false);
                if (rightHasBlack) {
                    right++;
                    foundOnRight = true;
                    foundOnBorder = true;
                } else if (!foundOnRight) {
                    right++;
                }
            }
            // Reaching the image edge leaves no clear border, so detection fails.
            if (right >= this.height) {
                sizeExceeded = true;
                break;
            }

            boolean bottomHasBlack = true;
            while ((bottomHasBlack || !foundOnBottom) && bottom < this.width) {
                bottomHasBlack = containsBlack(left, right, bottom, true);
                if (bottomHasBlack) {
                    bottom++;
                    foundOnBottom = true;
                    foundOnBorder = true;
                } else if (!foundOnBottom) {
                    bottom++;
                }
            }
            if (bottom >= this.width) {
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
        // Each corner is searched by short diagonal lines of growing length i, from 1 to maxSize -
        // 1, starting at that corner of the box. The first black pixel found becomes the corner.
        int maxSize = right - left;
        j_2 bottomLeft = null;
        for (int i = 1; bottomLeft == null && i < maxSize; i++) {
            bottomLeft = scanLine(left, bottom - i, left + i, bottom);
        }
        if (bottomLeft == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        j_2 topLeft = null;
        for (int i = 1; topLeft == null && i < maxSize; i++) {
            topLeft = scanLine(left, top + i, left + i, top);
        }
        if (topLeft == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        j_2 topRight = null;
        for (int i = 1; topRight == null && i < maxSize; i++) {
            topRight = scanLine(right, top + i, right - i, top);
        }
        if (topRight == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        j_2 bottomRight = null;
        for (int i = 1; bottomRight == null && i < maxSize; i++) {
            bottomRight = scanLine(right, bottom - i, right - i, bottom);
        }
        if (bottomRight == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        return getCornerPoints(bottomRight, bottomLeft, topRight, topLeft);
    }

    /**
     * Samples evenly from the start point toward the end point, excluding the end point itself.
     * Returns null when no sample is black. With i = 1, the distance is about 1.41, which gives
     * one step, so only the start pixel is tested.
     */
    public final j_2 scanLine(float fromX, float fromY, float toX, float toY) {
        int steps = DetectorMath.round(DetectorMath.distance(fromX, fromY, toX, toY));
        float stepCount = steps;
        float xStep = (toX - fromX) / stepCount;
        float yStep = (toY - fromY) / stepCount;
        for (int i = 0; i < steps; i++) {
            int x = DetectorMath.round((i * xStep) + fromX);
            int y = DetectorMath.round((i * yStep) + fromY);
            if (this.image.isBlack(x, y)) {
                return new j_2(x, y);
            }
        }
        return null;
    }

    /**
     * initSize 10 gives halfSize 5, so the box spans centre ±5, which is 11 pixels per side. A box
     * that already touches or passes the image edge is rejected here.
     */
    public BorderDetector(BitImage image, int initSize, int centerX, int centerY) throws NotFoundException {
        this.image = image;
        this.width = image.getWidth();
        this.height = image.getHeight();
        int halfSize = initSize / 2;
        this.left = centerX - halfSize;
        this.right = centerX + halfSize;
        this.top = centerY - halfSize;
        this.bottom = centerY + halfSize;
        if (this.top < 0 || this.left < 0 || this.bottom >= this.width || this.right >= this.height) {
            throw NotFoundException.getNotFoundInstance();
        }
    }
}
