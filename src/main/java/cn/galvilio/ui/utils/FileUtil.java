/*
 * Creates, deletes, measures, reads and copies files, zips the log folder, and copies media into
 * the shared gallery. The creation helpers build on each other: recreateFile deletes and then
 * calls ensureFile, which clears any directory in the way with deleteRecursively and makes the
 * parents with ensureDirectory. All reads go through readStream, and copies go through copyStream.
 * The image and video savers only choose the collection, MIME type and folder and pass them to
 * saveToGallery, which writes through the MediaStore content resolver.
 */
package cn.galvilio.ui.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import app.core.FileUtils;
import app.core.PrefsHelper;
import cn.galvilio.ICAFApplication;

/**
 * File helpers. Failures are reported through the return value (false, 0, "" or null), never thrown.
 */
public class FileUtil {

    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static File toFile(String path) {
        return TextUtils.isEmpty(path) ? null : new File(path);
    }

    /**
     * Makes sure the directory exists: a plain file in its place is removed first.
     */
    public static boolean ensureDirectory(File dir) {
        if (dir == null) {
            return false;
        }
        if (dir.exists() && !dir.isDirectory()) {
            dir.delete();
        }
        // If deleting a file that sits in the directory's place failed, mkdirs also fails here, so
        // false means the directory is not there.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Makes sure the file exists, creating its parent directories as needed.
     */
    public static boolean ensureFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.isFile()) {
            return true;
        }
        if (file.isDirectory() && !deleteRecursively(file)) {
            return false;
        }
        if (!ensureDirectory(file.getParentFile())) {
            return false;
        }
        try {
            // createNewFile returns false when the file already exists, for example if another
            // thread created it in between, so isFile decides the result.
            return file.createNewFile() || file.isFile();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Deletes the file if present and creates it again, empty.
     */
    public static boolean recreateFile(File file) {
        if (file == null) {
            return false;
        }
        // Anything already there, a file or a whole directory tree, is removed first, so the
        // result is always a new empty file.
        if (file.exists() && !deleteRecursively(file)) {
            return false;
        }
        return ensureFile(file);
    }

    public static boolean deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Children's results are ignored, but if any child is left, the final delete
                    // of the non-empty directory returns false, so the failure still shows.
                    deleteRecursively(child);
                }
            }
        }
        return file.delete();
    }

    public static boolean deleteDirectoryByPath(String path) {
        return !TextUtils.isEmpty(path) && deleteRecursively(new File(path));
    }

    /**
     * Deletes what the directory holds and keeps the directory itself.
     */
    public static void clearDirectory(File dir) {
        // A null path or a plain file gives null from listFiles, so the call does nothing.
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
    }

    public static long getDirectorySize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // A directory that cannot be listed counts as 0 bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getDirectorySize(child);
            }
        }
        return size;
    }

    /**
     * 1023 gives "1023B", 1536 gives "1.50KB", 5 * 1024 * 1024 gives "5.00MB".
     */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        // Division stops at TB, so larger sizes stay in TB: 1024 to the fifth power gives
        // "1024.00TB".
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }

    public static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        // The bytes are decoded once at the end, so a multi-byte UTF-8 character split across two
        // buffer reads still decodes correctly; the stream is not closed here, and callers close
        // it.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public static String readFileToString(String path) {
        if (!fileExists(path)) {
            // A missing file gives null, while an existing empty file gives "".
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            return readStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static String readAssetAsString(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return readStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        out.flush();
        // Either returns true or throws, so callers can rely only on the exception to detect
        // failure.
        return true;
    }

    /**
     * Copies the file into the directory destDir (created if needed), keeping its name.
     */
    public static boolean copyFile(String sourcePath, String destDir) {
        File source = new File(sourcePath);
        File dir = new File(destDir);
        if (!source.isFile() || !ensureDirectory(dir)) {
            return false;
        }
        try (InputStream in = new FileInputStream(source);
             OutputStream out = new FileOutputStream(new File(dir, source.getName()))) {
            return copyStream(in, out);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Zips the log folder into the cache folder and gives the zip's path, or "" when there is no log.
     */
    public static String zipLogs(Context context) {
        // The saved log path is used when set; otherwise it falls back to the logs folder under
        // the app's files directory.
        String logDir = PrefsHelper.getInstance().getString("ICAF_XLogPath");
        if (TextUtils.isEmpty(logDir)) {
            logDir = FileUtils.getFilesDirPath() + "logs";
        }
        if (!new File(logDir).isDirectory()) {
            return "";
        }
        // The current time in milliseconds is part of the name, so each call writes a new zip
        // rather than replacing an earlier one.
        String zipPath = context.getCacheDir().getAbsolutePath() + File.separator + "logs_" + System.currentTimeMillis() + ".zip";
        return FileUtils.zipDirectory(zipPath, logDir) ? zipPath : "";
    }

    public static boolean saveImageToGallery(File file, String album) {
        return saveToGallery(file, album, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg", Environment.DIRECTORY_PICTURES);
    }

    public static boolean saveVideoToGallery(File file, String album) {
        return saveToGallery(file, album, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/mp4", Environment.DIRECTORY_MOVIES);
    }

    public static boolean saveToGallery(File file, String album, Uri collection, String mimeType, String directory) {
        if (file == null || !file.isFile()) {
            return false;
        }
        ContentResolver resolver = ICAFApplication.getAppContext().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        // Only Android 10 and later take a relative path, so on older versions the album and
        // directory arguments have no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, directory + File.separator + album);
        }
        // Starts as null, so a failure before the entry is inserted deletes nothing.
        Uri uri = null;
        try {
            uri = resolver.insert(collection, values);
            if (uri == null) {
                return false;
            }
            try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
                if (out != null && copyStream(in, out)) {
                    return true;
                }
            }
            // Reached when no output stream was available; the just-inserted entry is removed so
            // no empty gallery item is left behind.
            deleteEntryQuietly(resolver, uri);
            return false;
        } catch (IOException | RuntimeException e) {
            deleteEntryQuietly(resolver, uri);
            return false;
        }
    }

    /**
     * Swallows RuntimeException, so cleanup never replaces the original failure result of false.
     */
    private static void deleteEntryQuietly(ContentResolver resolver, Uri uri) {
        if (uri == null) {
            return;
        }
        try {
            resolver.delete(uri, null, null);
        } catch (RuntimeException ignored) {
        }
    }
}
