/*
 * Two independent static helpers that fit together: readPictureDegree turns a file's EXIF
 * orientation tag into an angle, and rotateBitmap applies such an angle to a bitmap.
 */
package cn.galvilio.component.selectpicture.widget.crop;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

/**
 * 图片旋转：读取 EXIF 方向，按角度旋转位图
 */
public class ImageRotator {

    /**
     * 照片 EXIF 中记录的旋转角度（0/90/180/270），读不到时为 0
     */
    public static int readPictureDegree(File file) {
        try {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            // A missing tag reads as ORIENTATION_NORMAL; it falls to the default case together
            // with every mirrored orientation, so all of these give 0.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        // For a zero angle or a null bitmap the same object comes back, so callers cannot assume
        // they hold a fresh copy.
        if (degree == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Builds a new filtered bitmap and leaves the input unrecycled. For example, 90 degrees on
        // a 400x300 bitmap yields a 300x400 result.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
