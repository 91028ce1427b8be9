/*
 * Converts between dp, sp and px using the display metrics of the application context, and
 * rasterizes a PictureDrawable into a bitmap.
 */
package cn.galvilio.ui.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.PictureDrawable;
import android.util.DisplayMetrics;

import cn.galvilio.ICAFApplication;

public class DensityUtils {

    public static DisplayMetrics getDisplayMetrics() {
        return ICAFApplication.getAppContext().getResources().getDisplayMetrics();
    }

    // dp 转 px
    public static int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    // sp 转 px
    public static int spToPx(float sp) {
        // Uses scaledDensity, so the result follows the user's font size setting as well as screen
        // density.
        return (int) (sp * getDisplayMetrics().scaledDensity + 0.5f);
    }

    // px 转 sp
    public static int px2sp(float px) {
        return (int) (px / getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * Draws the picture into a new bitmap of the picture's own size (at least 1x1).
     */
    public static Bitmap drawableToBitmap(PictureDrawable drawable) {
        // A drawable without an intrinsic size reports -1, so it becomes a 1x1 bitmap and
        // createBitmap is never given zero or negative sizes.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The picture is stretched to fill the whole bitmap rectangle.
        canvas.drawPicture(drawable.getPicture(), new android.graphics.Rect(0, 0, width, height));
        return bitmap;
    }
}
