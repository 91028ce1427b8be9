/*
 * Supplies one picture for tests that pick from the gallery. supply() writes a 640x480
 * single-colour JPEG to DCIM under the app's files. It then registers MediaStoreProvider for the
 * "media" authority, so media store queries reach it. The provider answers any uri containing
 * "images" with one row describing that file and returns an empty cursor otherwise; its write
 * methods change nothing. supply() has to run before the page under test queries the media store.
 */
package mine;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The picture a run supplies: a JPEG in the app's files, listed by the device's media store (a
 * provider under the "media" authority that answers image queries with that one file).
 */
final class TestPictures {

    private TestPictures() {
    }

    /**
     * Fills every pixel with the one colour.
     */
    static Bitmap bitmap(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** Writes a picture to the device and lists it in the media store; returns its path. */
    static String supply() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM");
        // The result of mkdirs is ignored; the write below fails if the folder is still missing.
        dir.mkdirs();
        File file = new File(dir, "beach.jpg");
        // try-with-resources closes the stream, so the JPEG is complete on disk before queries
        // report its length.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap(640, 480, Color.rgb(30, 144, 255)).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // From here on, queries to the "media" authority in this run go to this provider.
        ShadowContentResolver.registerProviderInternal("media", new MediaStoreProvider(file));
        return file.getPath();
    }

    static final class MediaStoreProvider extends ContentProvider {
        final File file;

        MediaStoreProvider(File file) {
            this.file = file;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor has exactly the columns asked for, in their order.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Non-image uris, such as video or audio, get the same columns but no rows.
            if (!uri.toString().contains("images")) {
                return cursor;
            }
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // Each requested column gets the matching value of the one file; WIDTH and HEIGHT
                // repeat the 640x480 of supply().
                switch (projection[i]) {
                    case MediaStore.Images.Media._ID: row[i] = 1L; break;
                    case MediaStore.Images.Media.TITLE: row[i] = "beach"; break;
                    case MediaStore.Images.Media.DATA: row[i] = file.getPath(); break;
                    case MediaStore.Images.Media.BUCKET_ID: row[i] = "100"; break;
                    case MediaStore.Images.Media.BUCKET_DISPLAY_NAME: row[i] = "Camera"; break;
                    case MediaStore.Images.Media.MIME_TYPE: row[i] = "image/jpeg"; break;
                    case MediaStore.Images.Media.SIZE: row[i] = file.length(); break;
                    case MediaStore.Images.Media.WIDTH: row[i] = 640; break;
                    case MediaStore.Images.Media.HEIGHT: row[i] = 480; break;
                    case MediaStore.Images.Media.DATE_ADDED:
                    // Media store dates are in seconds, hence lastModified() in milliseconds
                    // divided by 1000.
                    case MediaStore.Images.Media.DATE_MODIFIED: row[i] = file.lastModified() / 1000; break;
                    // Any other column gets 0, so the row length always matches the projection.
                    default: row[i] = 0; break;
                }
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
