package share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import app.image.ImageSaver;

/**
 * Shares a bitmap through the system share sheet, as a cached image file.
 */
public class ShareUtils {

    public static void shareBitmap(Context context, Bitmap bitmap) {
        Uri uri = ImageSaver.saveBitmapToCache(context, bitmap);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(share, "Share"));
    }
}
