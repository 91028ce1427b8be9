/*
 * Maps one ImageShapes value to a single Glide bitmap transformation, mostly taken from the
 * glide-transformations library. ImageLoader creates one instance per shape and reads
 * getTransformation. The constructor starts with a circle crop, and applyShape replaces it. A
 * shape the switch does not list therefore stays a circle crop.
 */
package app.imageloader;

import android.graphics.Bitmap;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.utils.image.imageloader.ImageShapes;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import com.bumptech.glide.load.Transformation;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.GrayscaleTransformation;
import jp.wasabeef.glide.transformations.MaskTransformation;
import com.bumptech.glide.load.resource.bitmap.Rotate;
import jp.wasabeef.glide.transformations.CropSquareTransformation;

public class ShapeTransformation {
    public Transformation<Bitmap> transformation;
    /**
     * Starts at zero in every new instance. Since the constructor runs applyShape straight away,
     * MASK built that way uses the default device drawable.
     */
    public int maskResId;

    public ShapeTransformation(ImageShapes shape) {
        transformation = new CropCircleTransformation();
        applyShape(shape);
    }

    public Transformation<Bitmap> getTransformation() {
        return transformation;
    }

    /**
     * ROUND, ROTATE and BLUR take their radius, corner type or angle from the enum constant's
     * getters, not from arguments.
     */
    public final void applyShape(ImageShapes shape) {
        switch (shape) {
            case MASK:
                if (maskResId == 0) {
                    maskResId = R.drawable.icm_device_default;
                }
                transformation = new MaskTransformation(maskResId);
                break;
            case ROUND:
                // The middle argument is the margin, zero here, so corners are rounded at the
                // bitmap's edge.
                transformation = new RoundedCornersTransformation(shape.getRadius(), 0, shape.getCornerType());
                break;
            case CIRCLE:
                transformation = new CropCircleTransformation();
                break;
            case ROTATE:
                transformation = new Rotate(shape.getRotationAngle());
                break;
            case BLUR:
                transformation = new BlurTransformation(shape.getRadius());
                break;
            case BORDER:
                // Uses the library's default border width and colour.
                transformation = new CropCircleWithBorderTransformation();
                break;
            case SQUARE:
                transformation = new CropSquareTransformation();
                break;
            case CENTERCROP:
                // Glide's own center crop, rather than one from the transformations library.
                transformation = new CenterCrop();
                break;
            case GRAYSCALE:
                transformation = new GrayscaleTransformation();
                break;
        }
    }
}
