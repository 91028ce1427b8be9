/*
 * Lists the image shapes a loader can apply, each carrying a corner radius, corner type and
 * rotation angle.
 */
package cn.galvilio.ui.utils.image.imageloader;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Shapes an image can be loaded in. ROUND uses radius and cornerType, BLUR uses radius, ROTATE uses
 * rotationAngle.
 */
public enum ImageShapes {
    CIRCLE,
    ROUND(20, RoundedCornersTransformation.CornerType.ALL, 0),
    MASK,
    BLUR(25, RoundedCornersTransformation.CornerType.ALL, 0),
    BORDER,
    SQUARE,
    ROTATE(0, RoundedCornersTransformation.CornerType.ALL, 90),
    CENTERCROP,
    GRAYSCALE;

    public final int radius;
    public final RoundedCornersTransformation.CornerType cornerType;
    public final int rotationAngle;

    /**
     * Shapes without their own parameters get radius 0, all corners and no rotation.
     */
    ImageShapes() {
        this(0, RoundedCornersTransformation.CornerType.ALL, 0);
    }

    ImageShapes(int radius, RoundedCornersTransformation.CornerType cornerType, int rotationAngle) {
        this.radius = radius;
        this.cornerType = cornerType;
        this.rotationAngle = rotationAngle;
    }

    public int getRadius() {
        return radius;
    }

    public RoundedCornersTransformation.CornerType getCornerType() {
        return cornerType;
    }

    public int getRotationAngle() {
        return rotationAngle;
    }
}
