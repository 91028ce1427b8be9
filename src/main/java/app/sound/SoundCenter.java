/*
 * Installs the skip voice-coach sound files by unpacking a zip into a sound folder, either the
 * package shipped in the assets or a downloaded one. Requests arrive prefixed and are cached.
 * Unpack requests run on the work thread; other requests are re-posted under their bare name once
 * the download folder exists. Each unzip call ends by posting an ICAFSoundUnzipResponse on the
 * main thread. A successful download answer starts an unpack of the saved file, and a successful
 * unpack stores the package version that later init requests use to pick their zip.
 */
package app.sound;

import cn.galvilio.ICAFApplication;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.sound.request.ICAFNetSoundDownloadRequest;
import cn.galvilio.center.sound.request.ICAFSoundInitAssetsRequest;
import cn.galvilio.center.sound.request.ICAFSoundUnzipRequest;
import cn.galvilio.center.sound.response.ICAFNetSoundDownloadResponse;
import cn.galvilio.center.sound.response.ICAFSoundUnzipResponse;
import cn.galvilio.ui.utils.skip.sound.ICAFSoundFileResp;
import cn.galvilio.ui.utils.skip.sound.SoundSDKManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;

import app.core.CacheKeys;
import app.core.FileUtils;
import app.core.PrefsHelper;
import app.core.ThreadHelper;
import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;
import app.log.LogManager;

/**
 * Skip voice-coach sounds: unpacks the sound package shipped in the assets (assets/sound/sound.zip)
 * or downloaded from the config's address into the sound folder, and reports each unpack as an
 * ICAFSoundUnzipResponse (posted under its own name, on the main thread).
 */
public class SoundCenter implements EventListener {
    /**
     * Volatile so that the double-checked lock in getInstance hands a fully built object to other
     * threads.
     */
    public static volatile SoundCenter instance;
    public static final String assetZip = "sound/sound.zip";
    /**
     * Latest request for each prefixed name. onDownloaded reads the cached download request from
     * here to find the saved file and its version.
     */
    public final HashMap<String, Object> requestCache = new HashMap<>();

    public static SoundCenter getInstance() {
        if (instance == null) {
            synchronized (SoundCenter.class) {
                if (instance == null) {
                    instance = new SoundCenter();
                }
            }
        }
        return instance;
    }

    /**
     * The folder of this path is created in onEvent before a non-unpack request is forwarded.
     */
    public static String getDownloadZipPath() {
        return FileUtils.getFilesDirPath() + "sound" + File.separator + "sound.zip";
    }

    public void registerListeners(List<String> requests, List<String> responses) {
        for (String request : requests) {
            EventBus.getInstance().subscribe("ICAFApiConfigRequestPrefix_" + request, this);
        }
        for (String response : responses) {
            EventBus.getInstance().subscribe(response, this);
        }
    }

    @Override
    public void onEvent(String eventName, EventMessage message) {
        if (eventName.startsWith("ICAFApiConfigRequestPrefix_")) {
            requestCache.put(eventName, message.data);
            String requestName = eventName.replace("ICAFApiConfigRequestPrefix_", "");
            // When the stored version is not above 0, the asset is copied out first. If that copy
            // fails, the null path makes unzip report code 1.
            if (ICAFSoundInitAssetsRequest.class.getName().equals(requestName)) {
                // A downloaded package stays installed: it is unpacked again instead of the shipped one.
                ThreadHelper.getInstance().postToWork(() -> unzip(PrefsHelper.getInstance().getInt(CacheKeys.soundRemoteVersion) > 0
                        ? getDownloadZipPath() : copyAsset(), SoundSDKManager.getSoundDefaultFolderPath()));
            } else if (ICAFSoundUnzipRequest.class.getName().equals(requestName)) {
                ICAFSoundUnzipRequest request = (ICAFSoundUnzipRequest) message.data;
                // The unpack runs on the work thread, not on the posting thread.
                ThreadHelper.getInstance().postToWork(() -> unzip(request.getZipPath(), request.getOutputPath()));
            } else {
                // Any other request gets the download zip's folder created first and is then
                // posted under its bare name.
                File zip = new File(getDownloadZipPath());
                FileUtils.mkdirs(zip.getParent());
                EventBus.getInstance().post(requestName, message.data);
            }
            return;
        }
        String key = getClass().getSimpleName() + "_" + eventName;
        if (message.data instanceof ICAFResponse) {
            ICAFResponse response = (ICAFResponse) message.data;
            // Transport errors and codes other than "0" are posted as errors and skip
            // onDownloaded.
            if (message.error != null || !"0".equals(response.getCode())) {
                EventBus.getInstance().postError(key, response, message.error);
                return;
            }
            // The unpack only starts on the work thread here, so the success post below can reach
            // listeners before the sounds are unpacked.
            if (ICAFNetSoundDownloadResponse.class.getName().equals(eventName)) {
                onDownloaded();
            }
            EventBus.getInstance().post(key, response);
        } else if (message.data instanceof ICAFSoundUnzipResponse) {
            // Unpack reports are passed on under "SoundCenter_" + event name, whether their code
            // is 0 or 1.
            EventBus.getInstance().post(key, message.data);
        }
    }

    /**
     * A downloaded package replaces the installed sounds; once it is unpacked its version is kept
     * so the same package is not fetched again.
     */
    public final void onDownloaded() {
        Object cached = requestCache.get("ICAFApiConfigRequestPrefix_" + ICAFNetSoundDownloadRequest.class.getName());
        if (cached instanceof ICAFNetSoundDownloadRequest) {
            ICAFNetSoundDownloadRequest request = (ICAFNetSoundDownloadRequest) cached;
            ThreadHelper.getInstance().postToWork(() -> {
                if (unzip(request.savePathLocal, SoundSDKManager.getSoundDefaultFolderPath())) {
                    // The version is stored only when unzip returned true, so a failed unpack
                    // leaves the stored version unchanged.
                    PrefsHelper.getInstance().putInt(CacheKeys.soundRemoteVersion, request.getSoundConfigResult().getSound_ver());
                }
            });
        }
    }

    /**
     * Copies the shipped package out of the assets; returns its path, or null when it cannot be
     * read.
     */
    public final String copyAsset() {
        // Copied to sound_assets.zip, not sound.zip, so a downloaded package at getDownloadZipPath
        // is not overwritten.
        File target = new File(FileUtils.getFilesDirPath() + "sound" + File.separator + "sound_assets.zip");
        FileUtils.mkdirs(target.getParent());
        try (InputStream in = ICAFApplication.getAppContext().getAssets().open(assetZip);
             OutputStream out = new FileOutputStream(target)) {
            // Copies in 8 KB chunks until read returns -1. Try-with-resources closes both streams
            // whether the copy succeeds or fails.
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return target.getAbsolutePath();
        } catch (IOException e) {
            LogManager.error("SKIP", "ICAFSoundCenter", "copyAsset() " + e.getMessage());
            return null;
        }
    }

    /**
     * Unpacks on the work thread and reports on the main thread: code 0 when files were unpacked,
     * 1 otherwise. Returns whether files were unpacked.
     */
    public final boolean unzip(String zipPath, String outputPath) {
        // Starts as failure. Only a non-empty list of unpacked files sets 0, so null paths, an
        // IOException or an empty zip all report 1.
        int code = 1;
        if (zipPath != null && outputPath != null) {
            try {
                FileUtils.mkdirs(outputPath);
                List<File> files = FileUtils.unzipToDir(zipPath, outputPath);
                code = files != null && files.size() > 0 ? 0 : 1;
            } catch (IOException e) {
                LogManager.error("SKIP", "ICAFSoundCenter", "unzip() " + e.getMessage());
            }
        }
        ICAFSoundFileResp resp = new ICAFSoundFileResp();
        resp.setCode(code);
        resp.setOutputFilePath(outputPath);
        // A report is posted on the main thread for success and for each failure handled above, so
        // every such call produces exactly one report.
        ThreadHelper.getInstance().postToMain(() -> EventBus.getInstance().post(
                ICAFSoundUnzipResponse.class.getName(), new ICAFSoundUnzipResponse(resp)));
        return code == 0;
    }
}
