/*
 * Saves bitmaps as image files and draws layouts into bitmaps. saveBitmapToGallery chooses the
 * storage path by API level. From Android 10 (Q) on it uses saveBitmapToMediaStore, which writes a
 * pending MediaStore row and then publishes it. Before that it uses saveBitmapToPictures, which
 * writes a JPEG under the public Pictures directory and broadcasts a media-scanner request.
 * saveBitmapToCache writes a JPEG into the app cache and returns a FileProvider content Uri for
 * it. The two capture methods draw a container into a bitmap as tall as the summed heights of its
 * children.
 */
package app.image;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateUtils;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;

import app.log.LogManager;

import cn.galvilio.ui.utils.ResourceUtils;

import com.tencent.bugly.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageSaver {
    /**
     * Tag passed to each LogManager.verbose call in this class.
     */
    public static final String tag = "a";

    /**
     * Returns null when the file does not exist, for example when saveBitmapToCache could not open
     * it. Otherwise it builds a content Uri through the FileProvider authority, which must match a
     * provider declared in the manifest.
     */
    public static Uri getFileUri(Context context, File file) {
        if (file != null && file.exists()) {
            return FileProvider.getUriForFile(context, "cn.ajido.ajidohealth.cameraalbum.fileprovider", file);
        }
        return null;
    }

    public static Uri saveBitmapToCache(Context context, Bitmap bitmap) {
        // mkdir creates only this one level, which is enough because the cache directory itself
        // already exists.
        File filesDir = new File(context.getCacheDir(), "images/");
        if (!filesDir.exists()) {
            filesDir.mkdir();
        }

        // The name is the current time in milliseconds, so two saves in the same millisecond write
        // to the same file.
        String filename = System.currentTimeMillis() + ".jpg";
        File outputImage = new File(filesDir, filename);

        // The compress result is not checked here, and any exception is only printed. A Uri is
        // still returned whenever the file exists, even if it is empty.
        try (FileOutputStream fos = new FileOutputStream(outputImage)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return getFileUri(context, outputImage);
    }


    /**
     * Writes a JPEG at quality 100 to Pictures/<mediaName>/<mediaName><millis>.jpg and then asks
     * the media scanner to index it. Failures are logged, not thrown, so the caller gets no result
     * either way.
     */
    public static void saveBitmapToPictures(Context context, String mediaName, Bitmap bitmap) {
        String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                + File.separator
                + mediaName
                + File.separator;

        File dirs = new File(filePath);
        if (!dirs.exists())
            dirs.mkdirs();

        String fileName = mediaName + System.currentTimeMillis() + ".jpg";
        File file = new File(dirs, fileName);

        // If createNewFile fails, the failure is only logged; the FileOutputStream below creates
        // the file anyway, so the write step decides whether the save succeeds.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                LogManager.verbose("FRAME", tag, "saveImageToGalleryLow29 createNewFile:" + e.getMessage());
            }
        }

        try {
            try (FileOutputStream fos = new FileOutputStream(file)) {
                //通过io流的方式来压缩保存图片
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                    // compress reports failure by returning false rather than throwing, so false
                    // is turned into an IOException; that sends it to the shared catch and skips
                    // the scan broadcast.
                    throw new IOException("Failed to compress");
                }
                fos.flush();
            }

            Uri uri = Uri.fromFile(file);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

        } catch (IOException e) {
            e.printStackTrace();
            LogManager.verbose("FRAME", tag, "saveImageToGalleryLow29 save bitmap:" + e.getMessage());
        }
    }

    /**
     * Inserts a row marked IS_PENDING with an expiry one day ahead, streams a PNG into it, then
     * clears both flags so the image becomes visible. The file is
     * Pictures/<mediaName>/<mediaName>_<stamp>.png, and the stamp has second resolution, so two
     * saves in the same second get the same display name.
     */
    public static void saveBitmapToMediaStore(Context context, String mediaName, Bitmap bitmap) {
        Long timeStampMillis = System.currentTimeMillis();

        String subFolder = mediaName;
        @SuppressLint("SimpleDateFormat") String dateStamp = new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date(timeStampMillis));
        String fileName = String.format(mediaName + "_%s.png", dateStamp);

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + subFolder);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // MediaStore date columns are in seconds, hence the division by 1000.
        values.put(MediaStore.Images.Media.DATE_ADDED, timeStampMillis / 1000);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, timeStampMillis / 1000);
        // The expiry is the current time plus one day, in seconds, so an unfinished pending row
        // can be dropped by the system.
        values.put(MediaStore.Images.Media.DATE_EXPIRES, (timeStampMillis + DateUtils.DAY_IN_MILLIS) / 1000);
        values.put(MediaStore.Images.Media.IS_PENDING, 1);

        ContentResolver resolver = context.getContentResolver();
        //唯一标识一条数据库记录
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            try (OutputStream outputStream = resolver.openOutputStream(uri)) {
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
                    throw new IOException("Failed to compress");
                }
            }
            // The values are cleared so that the update changes only IS_PENDING and DATE_EXPIRES.
            values.clear();
            //IS_PENDING为0时其他应用才可见
            values.put(MediaStore.Images.Media.IS_PENDING, 0);
            values.putNull(MediaStore.Images.Media.DATE_EXPIRES);
            resolver.update(uri, values, null, null);
        } catch (IOException e) {
            e.printStackTrace();
            // On failure the pending row is deleted, so no empty entry stays in the gallery.
            resolver.delete(uri, null, null);
            LogManager.verbose("FRAME", tag, "saveImageToGalleryUp29 save bitmap:" + e.getMessage());
        }
    }

    /**
     * The app name string is used both as the Pictures subfolder and as the file name prefix.
     */
    public static void saveBitmapToGallery(Context context, Bitmap bitmap) {
        String mediaName = ResourceUtils.getString(R.string.app_name);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveBitmapToMediaStore(context, mediaName, bitmap);
        } else {
            saveBitmapToPictures(context, mediaName, bitmap);
        }
    }

    /**
     * The height is the sum of the direct children's heights and the width is the view's own
     * width. A view that has not been laid out yet gives zero, and Bitmap.createBitmap rejects a
     * zero size.
     */
    public static Bitmap captureScrollView(NestedScrollView scrollView) {
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }

    /**
     * Only the children's heights are summed; the container's padding and the children's margins
     * are not added to the bitmap height.
     */
    public static Bitmap captureLinearLayout(LinearLayoutCompat linearLayoutCompat) {
        int height = 0;
        for (int i = 0; i < linearLayoutCompat.getChildCount(); i++) {
            height += linearLayoutCompat.getChildAt(i).getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(linearLayoutCompat.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        linearLayoutCompat.draw(canvas);
        return bitmap;
    }
}
