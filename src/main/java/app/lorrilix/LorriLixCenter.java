/*
 * Keeps the male and female height standards ready in memory, responding to an init request
 * received through the event bus. If either JSON file is missing or the stored version flag is not
 * 1, it copies the bundled asset folder, unzips it on a worker thread and sets the flag only when
 * every unzip succeeds. Otherwise it goes straight to loading. Loading parses each JSON list into
 * a map keyed by age in months and hands both maps to ICAFCommonlyCenter.
 */
package app.lorrilix;

import cn.galvilio.ICAFApplication;
import cn.galvilio.base.ICAFJson;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.height_standard.entity.ICAFLorriLix;
import cn.galvilio.center.height_standard.request.ICAFLorriLixInitRequest;
import cn.galvilio.ui.utils.FileUtil;
import cn.galvilio.ui.utils.skip.sound.AssetCopier;

import app.core.CacheKeys;
import app.core.FileUtils;
import app.core.PrefsHelper;
import app.core.ThreadHelper;
import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;
import app.log.LogManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 身高标准中心，负责从 assets 拷贝压缩包、解压、解析 JSON 数据并加载到内存。
 * <ol>
 * <li>收到初始化请求时检查设备本地 File 目录中是否有男女标准文件及解压成功标识，缺少则去 assets 目录中拷贝
 * "height_standard" 到 File 目录中。</li>
 * <li>拷贝成功后解压压缩包(名称为 "height_standard.zip")，全部成功后记录标识。</li>
 * <li>把男女标准数据读取到内存中。</li>
 * </ol>
 */
public class LorriLixCenter implements EventListener {

    /** 单例实例。 */
    public static volatile LorriLixCenter instance;

    /** 本地设备中数据存储的根目录。 */
    public static final String baseDir =
            ICAFApplication.getAppContext().getFilesDir().getAbsolutePath() + File.separator + "height_standard";

    public final String tag = getClass().getSimpleName();

    /**
     * 获取单例实例（线程安全）。
     */
    public static LorriLixCenter getInstance() {
        // Double-checked locking: the volatile field makes a fully built instance visible to
        // threads that skip the synchronized block.
        if (instance == null) {
            synchronized (LorriLixCenter.class) {
                if (instance == null) {
                    instance = new LorriLixCenter();
                }
            }
        }
        return instance;
    }

    /**
     * 注册监听器，接口请求事件名会加上前缀 "ICAFApiConfigRequestPrefix_"。
     *
     * @param requestEvents 接口请求事件码列表.
     * @param otherEvents 其他事件码列表.
     */
    public void registerListeners(List<String> requestEvents, List<String> otherEvents) {
        for (String eventName : requestEvents) {
            // The prefix added here is the one onEvent checks for and strips.
            EventBus.getInstance().subscribe("ICAFApiConfigRequestPrefix_" + eventName, this);
        }
        for (String eventName : otherEvents) {
            EventBus.getInstance().subscribe(eventName, this);
        }
    }

    /**
     * 处理事件逻辑.
     *
     * @param eventName 事件名.
     * @param event 事件载体.
     */

    @Override
    public void onEvent(String eventName, EventMessage event) {
        // Events without the prefix, including those subscribed through otherEvents, get no action
        // here.
        if (eventName.startsWith("ICAFApiConfigRequestPrefix_")) {
            String requestClassName =
                    eventName.replace("ICAFApiConfigRequestPrefix_", "");

            if (ICAFLorriLixInitRequest.class.getName().equals(requestClassName)) {
                if (needsCopy()) {
                    copyAssets();
                } else {
                    loadStandardsAsync();
                }
            }
        }
    }

    /**
     * 判断是否需要拷贝压缩包。
     *
     * @return true 表示需要拷贝
     */
    public final boolean needsCopy() {
        File maleFile = new File(getMaleFilePath());
        File femaleFile = new File(getFemaleFilePath());
        if (!maleFile.exists() || !femaleFile.exists()) {
            return true;
        }
        // unzipFiles writes the value 1 only after every unzip has succeeded. So an interrupted or
        // failed earlier run forces a new copy.
        final Integer localStandardVersion =
                PrefsHelper.getInstance().getInt(CacheKeys.lorriLixLocalVersion);
        return localStandardVersion != 1;
    }

    /**
     * 从 assets 目录拷贝压缩包，成功后解压。
     */
    public final void copyAssets() {
        AssetCopier.Callback callback = new AssetCopier.Callback() {
            @Override
            public void onSuccess() {
                LogManager.verbose("RULER_HEIGHT", "ICAFLorriLixCenter", "height standard copy assets success");
                List<String> paths = new ArrayList<>();
                paths.add(getZipPath());
                unzipInBackground(paths);
            }

            @Override
            public void onError(String errorInfo) {
                // On error only a log entry is written. No data is loaded, and the flag stays
                // unset, so the next init request tries the copy again.
                LogManager.verbose("RULER_HEIGHT", "ICAFLorriLixCenter", "height standard copy assets fail" + errorInfo);
            }
        };
        AssetCopier assetCopier = AssetCopier.getInstance(ICAFApplication.getAppContext());
        // The callback is set on the shared copier just before the copy starts, so its result
        // reaches this instance's callback.
        assetCopier.setCallback(callback);
        assetCopier.copyAssetsAsync("height_standard", baseDir);
    }

    /**
     * 在工作线程中异步解压所有压缩包。
     */
    public final void unzipInBackground(List<String> pathList) {
        // Moves unzipping off the calling thread. The callback may run on a thread that should not
        // block on file I/O.
        ThreadHelper.getInstance().postToWork(() -> unzipFiles(pathList));
    }

    /**
     * 解压所有 zip 到 baseDir，全部成功后记录标识并加载数据到内存。
     */
    private void unzipFiles(List<String> pathList) {
        // Every zip extracts into baseDir itself. The JSON paths then expect a height_standard
        // folder inside it.
        String unzipFileName = baseDir;

        List<Boolean> unzipResultList = new ArrayList<>();

        for (String zipFile : pathList) {
            //删除旧的解压文件
            File file = new File(zipFile.substring(0, zipFile.length() - 4));
            FileUtil.deleteDirectoryByPath(file.getAbsolutePath());

            boolean result = unZip(zipFile, unzipFileName);
            unzipResultList.add(result);
        }

        // Success needs every result to be true. An empty path list also counts as success.
        boolean isSuccess = true;
        for (boolean result : unzipResultList) {
            if (!result) {
                isSuccess = false;
                break;
            }
        }
        
        if (isSuccess) {
            //设置解压成功标识
            PrefsHelper.getInstance().putInt(CacheKeys.lorriLixLocalVersion, 1);
            // Loading happens only after a full success. After a failure the memory maps are not
            // replaced.
            loadStandardsAsync();
        }
    }

    /**
     * 异步从 JSON 文件加载身高标准数据到内存（男性 + 女性）。
     */
    public final void loadStandardsAsync() {
        LogManager.verbose("RULER_HEIGHT", "ICAFLorriLixCenter",
                "readFileMaleAndFemale()");
        // Parsing runs on the worker thread and does not block the event callback.
        ThreadHelper.getInstance().postToWork(this::loadStandards);
    }

    /**
     * 在工作线程中加载男女身高标准映射表。
     */
    private void loadStandards() {
        // Male is parsed and set first, then female. Each call replaces the previous map.
        ICAFCommonlyCenter.getInstance()
                .setHashMapMaleStandard(parseStandards(getMaleFilePath()));
        ICAFCommonlyCenter.getInstance()
                .setHashMapFemaleStandard(parseStandards(getFemaleFilePath()));
    }

    /**
     * 解析单个 JSON 文件为按 age_month 索引的 Map。
     */
    public final HashMap<Integer, ICAFLorriLix> parseStandards(String path) {
        HashMap<Integer, ICAFLorriLix> map = new HashMap<>();
        String json = FileUtil.readFileToString(path);
        List<ICAFLorriLix> list =
                ICAFJson.toJavaList(json, ICAFLorriLix.class);
        // A null or empty parse result gives an empty map. Entries sharing an age_month overwrite
        // earlier ones, so the last one wins.
        if (list != null && list.size() > 0) {
            for (ICAFLorriLix standard : list) {
                map.put(standard.getAge_month(), standard);
            }
        }
        return map;
    }

    public final String getMaleFilePath() {
        // For example, a baseDir of files/height_standard gives
        // files/height_standard/height_standard/height_standard_male.json.
        return baseDir + File.separator + "height_standard" + File.separator
                + "height_standard_male.json";
    }

    public final String getFemaleFilePath() {
        return baseDir + File.separator + "height_standard" + File.separator
                + "height_standard_female.json";
    }

    public final String getZipPath() {
        return baseDir + File.separator + "height_standard.zip";
    }

    /**
     * Returns true only when at least one file was extracted. An empty or null list and an
     * IOException both return false.
     */
    public final boolean unZip(String zipFile, String targetDir) {
        boolean result;
        try {
            List<File> fileList = FileUtils.unzipToDir(zipFile, targetDir);
            if (fileList != null && fileList.size() > 0) {
                String log = "unZip() Success file list size:" + fileList.size();
                LogManager.verbose("RULER_HEIGHT", "ICAFLorriLixCenter", log);
                result = true;
            } else {
                LogManager.verbose("RULER_HEIGHT", "ICAFLorriLixCenter",
                        "unZip() Success file is Empty");
                result = false;
            }
        } catch (IOException e) {
            LogManager.verbose("RULER_HEIGHT", "ICAFLorriLixCenter",
                    "unZip() Fail IOException:" + e.getMessage());
            result =  false;
        }
        return result;

    }
}
