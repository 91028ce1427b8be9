/*
 * Picks drawable resource ids for body-fat and body-muscle report icons, either from two flags
 * (Chinese variant, fat or muscle) or from ICERReportInfo.isOntoFit. It also prepares bitmaps:
 * decodeBitmap returns a mutable ARGB_8888 copy of a resource, and roundCorners masks a bitmap
 * into a rounded rectangle. roundCorners recycles the bitmap it is given, so the caller must
 * switch to the returned bitmap and stop using the old one.
 */
package app.report;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.galvilio.icerreport.R;
import com.galvilio.icerreport.model.ICERReportInfo;

public class ReportIcons {
    public static int getSimplicityIcon(boolean isChinese, boolean isFat) {
        if (isFat) {
            if (isChinese) {
                return R.drawable.icon_body_fat_simplicity_china;
            } else {
                return R.drawable.icon_body_fat_simplicity;
            }
        } else {
            if (isChinese) {
                return R.drawable.icon_body_muscle_simplicity_china;
            } else {
                return R.drawable.icon_body_muscle_simplicity;
            }
        }
    }

    public static int getBodyMuscleIcon(ICERReportInfo info) {
        return info.isOntoFit() ? R.drawable.icon_body_muscle_onfit : R.drawable.icon_body_muscle;
    }

    public static int getBodyMuscleChinaIcon(ICERReportInfo info) {
        return info.isOntoFit() ? R.drawable.icon_body_muscle_china_onfit : R.drawable.icon_body_muscle_china;
    }

    public static int getBodyFatIcon(ICERReportInfo info) {
        return info.isOntoFit() ? R.drawable.icon_body_fat_onfit : R.drawable.icon_body_fat;
    }

    public static int getBodyFatChinaIcon(ICERReportInfo info) {
        return info.isOntoFit() ? R.drawable.icon_body_fat_china_onfit : R.drawable.icon_body_fat_china;
    }

    public static Bitmap decodeBitmap(Resources res, int iconRes) {
        if (res == null) return null;
        Bitmap photo = BitmapFactory.decodeResource(res, iconRes);
        // The mutable copy can be drawn on through a Canvas. A null Resources gives null without
        // decoding.
        return photo.copy(Bitmap.Config.ARGB_8888, true);
    }

    public static Bitmap roundCorners(Bitmap bitmap, float radius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Bitmap roundedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundedBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        RectF rect = new RectF(0, 0, width, height);
        // The opaque rounded rectangle becomes the mask, and the radius is in pixels of the
        // bitmap.
        canvas.drawRoundRect(rect, radius, radius, paint);

        // SRC_IN keeps source pixels only where the mask is drawn, so the corners outside the
        // rounded rectangle end up transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);

        // The input bitmap is recycled here, and any later drawing from it fails.
        bitmap.recycle();

        return roundedBitmap;
    }
}
