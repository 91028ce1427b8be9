package cn.galvilio.ui.utils;

import android.graphics.Bitmap;

/**
 * Resizes bitmaps by a factor.
 */
public class BitmapScaler {

    /**
     * A new bitmap scale times the size of the given one (at least 1x1); scale 1 returns it as is.
     */
    public static Bitmap scale(Bitmap bitmap, float scale) {
        if (scale == 1f) {
            return bitmap;
        }
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
