package app.nutrition;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.galvilio.ui.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import app.core.FileUtils;
import app.log.LogManager;

/**
 * Copies a zip from assets on a background thread, extracts it, and reports the result on the main
 * thread.
 */
public class AssetCopier {
    /**
     * Keeps the Context from the first getInstance call; contexts passed later are ignored.
     */
    public static AssetCopier instance;

    /**
     * The Context.
     */
    public Context context;
    /**
     * Holds the result of the most recent copyRecursive call.
     */
    public volatile boolean copied;
    /**
     * The Callback.
     */
    public CopyCallback callback;
    /**
     * The Error message.
     */
    public String errorMessage;

    public AssetCopier(Context context) {
        this.context = context;
    }

    /**
     * Gets instance.
     *
     * @param context the context
     * @return the instance
     */
    public static AssetCopier getInstance(Context context) {
        if (null == instance) {
            instance = new AssetCopier(context);
        }
        return instance;
    }

    /**
     * Runs on the worker thread. Extraction is attempted only if the copy succeeded; otherwise
     * message 0 carries errorMessage.
     */
    private void copyAndExtract(String assetPath, String fileName, String targetPath, String unZipPath) {
        copyRecursive(context, assetPath + fileName, targetPath + fileName);
        if (copied) {
            installFromZip(targetPath, fileName, unZipPath);
        } else {
            handler.obtainMessage(0, errorMessage).sendToTarget();
        }
    }

    /**
     * Copy assets async assets copier.
     *
     * @param assetPath the asset path
     * @param targetPath the target path
     * @param fileName the file name
     * @param unZipPath the un zip path
     * @return the assets copier
     */
    public AssetCopier copyAssetsAsync(
            String assetPath, String targetPath, String fileName, String unZipPath) {
        // Each call starts a new thread and returns this, so setCallback can be chained after it.
        Runnable runnable = ()-> copyAndExtract(assetPath, fileName, targetPath, unZipPath);
        new Thread(runnable).start();
        return this;
    }

    /**
     * Copy assets to directory.
     *
     * @param context the context
     * @param assetPath the path of filename you wanna copy
     * @param targetPath the target path
     */
    public final void copyRecursive(Context context, String assetPath, String targetPath) {
        try {
            // AssetManager.list returns an empty array for a plain file, so a non-empty result is
            // treated as a directory and an empty one as a file to open.
            String RecordingTemp[] = context.getAssets().list(assetPath);
            if (RecordingTemp.length > 0) {
                File mWorkingPath = new File(targetPath);
                if (!mWorkingPath.exists())
                    mWorkingPath.mkdirs();
                for (String s : RecordingTemp) {
                    // At the assets root the listed names are used without a leading path.
                    if (!assetPath.equals(""))// 如果遍历的是目录
                        copyRecursive(context, assetPath + File.separator + s, targetPath + File.separator + s);
                    else
                        // 如果遍历的是 assets 根目录
                        copyRecursive(context, s, targetPath + File.separator + s);
                    if (!copied)
                        return;
                }

            } else {
                File outFile = new File(targetPath);
                try (InputStream is = context.getAssets().open(assetPath);
                     FileOutputStream fos = new FileOutputStream(outFile)) {
                    byte[] buffer = new byte[1024];
                    int byteCount;
                    while ((byteCount = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, byteCount);
                    }
                    fos.flush();
                }
            }
            copied = true;
        } catch (Exception e) {
            e.printStackTrace();
            errorMessage = e.getMessage();
            copied = false;
        }
    }

    /**
     * Sets callback.
     *
     * @param callback the callback
     */
    public void setCallback(CopyCallback callback) {
        this.callback = callback;
    }

    /**
     * 解压缩功能.    将zipFile文件解压到folderPath目录下.
     */
    public final boolean unzip(String zipFile, String folderPath) {
        // Returns true only when at least one extracted file is reported. An IOException is logged
        // and returns false.
        try {

            List<?> unZipSuccess = FileUtils.unzipToDir(zipFile, folderPath);
            if (unZipSuccess != null && unZipSuccess.size() > 0) {
                LogManager.verbose("kitchen", "ICAFDBCopyAssets", "unZip() Success file list size:" + unZipSuccess.size());
                return true;
            } else {
                LogManager.verbose("kitchen", "ICAFDBCopyAssets", "unZip() Success file is Empty");
                return false;
            }
        } catch (IOException e) {
            LogManager.verbose("kitchen", "ICAFDBCopyAssets", "unZip() Fail IOException:" + e.getMessage());
            return false;
        }
    }

    /**
     * Install from zip.
     *
     * @param targetPath the target path
     * @param fileName the file name
     * @param unZipPath the un zip path
     */
    public final void installFromZip(String targetPath, String fileName, String unZipPath) {
        File configFile = new File(targetPath + unZipPath);
        String path = configFile.getAbsolutePath();

        // Removes the previous extraction folder before unzipping into targetPath. After success
        // the copied zip path is passed to deleteDirectoryByPath.
        FileUtil.deleteDirectoryByPath(path);

        if (unzip(targetPath + fileName, targetPath)) {
            FileUtil.deleteDirectoryByPath(targetPath + fileName);
            handler.obtainMessage(1).sendToTarget();
        } else {
            handler.obtainMessage(0, errorMessage).sendToTarget();
        }
    }


    /**
     * The interface Copy callback.
     */
    public interface CopyCallback {
        /**
         * On error.
         *
         * @param error the error
         */
        void onError(String error);

        /**
         * On success.
         */
        void onSuccess();

    }

    /**
     * The Handler.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The callback is read when the message is delivered, so setCallback takes effect for
            // any result not yet delivered. With no callback, results are dropped.
            if (callback != null) {
                if (msg.what == 1) {
                    callback.onSuccess();
                }
                if (msg.what == 0) {
                    callback.onError(String.valueOf(msg.obj));
                }
            }
        }
    };
}
