/*
 * Copies assets to the file system on a new thread for each call. copyAssetsAsync lists the path
 * to choose between a recursive folder copy and a single file copy, then posts onSuccess or
 * onError through a main-looper handler. The callback is read once per call, so changing it does
 * not affect copies already running.
 */
package cn.galvilio.ui.utils.skip.sound;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Copies an asset file or folder into a directory on a worker thread and reports the result on the
 * main thread.
 */
public class AssetCopier {

    /**
     * Created on first use and not synchronized; later getInstance calls ignore their context.
     */
    public static AssetCopier instance;

    public Context context;

    public Callback callback;

    /**
     * Bound to the main looper, so callback methods run on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public AssetCopier(Context context) {
        // Keeps the application context when there is one, so the shared instance does not hold
        // the caller's context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static AssetCopier getInstance(Context context) {
        if (instance == null) {
            instance = new AssetCopier(context);
        }
        return instance;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * A folder is copied with its content into targetDir, a single file is copied to
     * targetDir/fileName. The callback set at the time of the call gets the result.
     */
    public void copyAssetsAsync(String assetPath, String targetDir) {
        // Captured now, so a later setCallback does not redirect this copy's result.
        final Callback resultCallback = callback;
        new Thread(() -> {
            try {
                String[] children = context.getAssets().list(assetPath);
                // An empty listing is treated as a file, so an empty asset folder goes to
                // copyFile; opening it there is expected to fail with an IOException and report
                // onError.
                if (children != null && children.length > 0) {
                    copyFolder(assetPath, new File(targetDir));
                } else {
                    copyFile(assetPath, new File(targetDir, new File(assetPath).getName()));
                }
                handler.post(() -> {
                    if (resultCallback != null) {
                        resultCallback.onSuccess();
                    }
                });
            } catch (IOException e) {
                // String.valueOf turns a null exception message into "null", so onError always
                // gets a string.
                String error = String.valueOf(e.getMessage());
                handler.post(() -> {
                    if (resultCallback != null) {
                        resultCallback.onError(error);
                    }
                });
            }
        }).start();
    }

    private void copyFolder(String assetPath, File target) throws IOException {
        // An existing target folder is reused, and files already in it are overwritten by
        // copyFile.
        if (!target.exists() && !target.mkdirs()) {
            throw new IOException("cannot create " + target);
        }
        for (String child : context.getAssets().list(assetPath)) {
            // Asset paths always use "/", whatever the file separator of the platform.
            String childPath = assetPath + "/" + child;
            String[] grandChildren = context.getAssets().list(childPath);
            if (grandChildren != null && grandChildren.length > 0) {
                copyFolder(childPath, new File(target, child));
            } else {
                copyFile(childPath, new File(target, child));
            }
        }
    }

    private void copyFile(String assetPath, File target) throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            // The result of mkdirs is not checked; if it fails, opening the output stream throws
            // and the copy reports onError.
            parent.mkdirs();
        }
        try (InputStream in = context.getAssets().open(assetPath);
             FileOutputStream out = new FileOutputStream(target)) {
            // Copies in 8 KB chunks until read returns -1, and try-with-resources closes both
            // streams even when a read or write throws.
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
    }

    /**
     * Exactly one of these two methods is called for each copyAssetsAsync call, on the main
     * thread, unless the callback was null.
     */
    public interface Callback {
        void onSuccess();

        void onError(String errorInfo);
    }
}
