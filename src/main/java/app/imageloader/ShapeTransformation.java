package app.imageloader;

import android.graphics.Bitmap;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.utils.image.imageloader.ImageShapes;
import cn.galvilio.ui.utils.image.transformations.RoundedCornersTransformation;

import f6.h_2;

import n6.j_2;

import transform.BlurTransform;
import transform.BorderTransform;
import transform.CircleTransform;
import transform.GrayscaleTransform;
import transform.MaskTransform;
import transform.RotateTransform;
import transform.SquareTransform;

/**
 * Maps one ImageShapes value to a single bitmap transformation.
 */
public class ShapeTransformation {
    public h_2<Bitmap> transformation;
    public int maskResId;

    public ShapeTransformation(ImageShapes shape) {
        // Default transformation, kept when no case below matches the shape. A null shape throws
        // NullPointerException at the switch.
        transformation = new CircleTransform();
        applyShape(shape);
    }

    public h_2<Bitmap> getTransformation() {
        return transformation;
    }

    public final void applyShape(ImageShapes shape) {
        switch (shape) {
            case MASK:
                // maskResId is 0 when called from the constructor, so MASK uses icm_device_default
                // there. A value set on the field before a later applyShape call is kept.
                if (maskResId == 0) {
                    maskResId = R.drawable.icm_device_default;
                }
                transformation = new MaskTransform(maskResId);
                break;
            case ROUND:
                // Radius and corner type come from the shape value itself, so every ROUND use
                // shares the same settings.
                transformation = new RoundedCornersTransformation(shape.getRadius(), 0, shape.getCornerType());
                break;
            case CIRCLE:
                transformation = new CircleTransform();
                break;
            case ROTATE:
                transformation = new RotateTransform(shape.getRotationAngle());
                break;
            case BLUR:
                // The radius comes from the shape value, as it does for ROUND.
                transformation = new BlurTransform(shape.getRadius());
                break;
            case BORDER:
                transformation = new BorderTransform();
                break;
            case SQUARE:
                transformation = new SquareTransform();
                break;
            case CENTERCROP:
                transformation = new j_2();
                break;
            case GRAYSCALE:
                transformation = new GrayscaleTransform();
                break;
        }
    }
}
