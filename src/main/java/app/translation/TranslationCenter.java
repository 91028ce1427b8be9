/*
 * Downloads a translation zip, turns its language files into translation records and hands them to
 * the database layer, driven by events on the shared EventBus. onEvent is the single entry point.
 * Request events with the prefix are cached, and the download request gets a local zip path before
 * being reposted. Response events are resolved to a class and routed to the network or database
 * handler. A successful download leads to unzipping, parsing and an insert-or-update command. The
 * database's answer then updates the language version from the cached request and asks for the
 * current language's translations.
 */
package app.translation;

import android.text.TextUtils;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.common.db.request.ICAFDBCommonQueryTranslationRequest;
import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.response.ICAFDBCommandResponse;
import cn.galvilio.center.network.ICAFBaseNetworkRequest;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.translation.db.request.ICAFDBTranslationInsertOrUpdateRequest;
import cn.galvilio.center.translation.db.response.ICAFDBTranslationInsertOrUpdateResponse;
import cn.galvilio.center.translation.entity.ICAFTranslate;
import cn.galvilio.center.translation.request.ICAFNetTranslationDownloadRequest;
import cn.galvilio.center.translation.response.ICAFNetTranslationDownloadResponse;
import cn.galvilio.ui.utils.FileUtil;

import app.core.FileUtils;
import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;
import app.log.LogManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 翻译的处理及存储处理类
 *
 */

public class TranslationCenter implements EventListener{

    private static volatile TranslationCenter mInstance;

    /**
     * The zip is written to and unzipped in the same folder under the app files directory, so the
     * extracted language files sit next to it.
     */
    private static final String translationDir = FileUtils.getFilesDirPath() + "translation" + File.separator;
    private static final String translationZipPath = translationDir + "translation.zip";
    /**
     * Used as the prefix for error event names reposted by processNetResponse.
     */
    private final String tag = getClass().getSimpleName();

    private TranslationCenter() {

    }

    /**
     * Double-checked locking: the volatile field plus the second null check inside the lock ensure
     * only one instance is created across threads.
     */
    public static TranslationCenter getInstance() {
        if (mInstance == null) {
            synchronized (TranslationCenter.class) {
                if (mInstance == null)
                    mInstance = new TranslationCenter();
            }
        }
        return mInstance;
    }

    /**
     * Keyed by the full prefixed event name, this keeps the latest data of each request event;
     * processDbResponse later reads the download request back from it.
     */
    private final HashMap<String, Object> cache = new HashMap<>();

    /**
     * A false result makes onEvent drop the download request, so no download starts when the
     * folder or zip file cannot be prepared.
     */
    private boolean configureLocalFiles() {
        File translationDirFile = new File(translationDir);
        boolean mkdirSuccess = true;
        if (!translationDirFile.exists()) {
            mkdirSuccess = translationDirFile.mkdirs();
        }
        LogManager.verbose("TRANSLATION", "ICAFTranslationCenter", "configureLocalFiles() Create Translation Folder:" + mkdirSuccess);
        if (!mkdirSuccess) {
            return false;
        }
        // 配置 Zip 文件
        File translationZipFile = new File(translationZipPath);
        boolean created = FileUtil.recreateFile(translationZipFile);
        LogManager.verbose("TRANSLATION", "ICAFTranslationCenter", "configureLocalFiles() Create Translation File zip:" + created);
        if (!created) {
            return false;
        }
        return true;
    }

    /**
     * 根据语言文件列表获取所有匹配的语言数据
     */
    private List<ICAFTranslate> getListTranslateByLanguageFiles(List<File> languageFiles, List<String> languageConfigList) {
        List<ICAFTranslate> result = new ArrayList<>();
        LogManager.verbose("TRANSLATION", "ICAFTranslationCenter", "getListTranslateByLanguageFiles() ~~~~ Start ~~~~");
        // A null or empty file list, which includes a failed unzip, or an empty language config
        // yields an empty result.
        if (languageFiles == null || languageFiles.size() <= 0 || languageConfigList == null || languageConfigList.size() <= 0) {
            return result;
        }
        LogManager.verbose("TRANSLATION", "ICAFTranslationCenter", "getListTranslateByLanguageFiles() Traverse File Count:" + languageFiles.size());
        // 遍历全部解压的语言文件
        for (File languageFile : languageFiles) {
            if (languageFile == null || !languageFile.exists()) {
                continue;
            }
            String languageFileName = languageFile.getName();
            LogManager.verbose("TRANSLATION", "ICAFTranslationCenter", "getListTranslateByLanguageFiles() Pair    Language File:#-" + languageFileName + "-#");
            if (TextUtils.isEmpty(languageFileName) || !languageFileName.contains(".lang")) {
                continue;
            }
            // The language code is the file name with ".lang" removed and trimmed, so "en.lang"
            // gives "en". Only codes present in the config list are parsed.
            String language = languageFileName.replace(".lang", "").trim();
            if (TextUtils.isEmpty(language) || !languageConfigList.contains(language)) {
                continue;
            }
            int translationCount = 0;
            // 分析语言文件中数据
            try (InputStreamReader inputReader = new InputStreamReader(new FileInputStream(languageFile), StandardCharsets.UTF_8);
                 BufferedReader bufReader = new BufferedReader(inputReader)) {
                // 读取第一行数据
                String content = bufReader.readLine();
                // 循环读取子数据
                while (!TextUtils.isEmpty(content) && content.contains("=")) {
                    // Given "title=A=B", the split gives ["title","A","B"]. The key is "title",
                    // and the stored value is everything after the first "=", "A=B". Lines such as
                    // "k=" (no value part) or "=v" (empty key) are skipped.
                    String[] arrays = content.split("=");
                    final String key = arrays[0];
                    final String value = arrays.length > 1 ? arrays[1] : "";
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        // 取第一个 "=" 之后的全部内容作为翻译值
                        String insertValue = content.substring(content.indexOf("=") + 1).trim();
                        String insertKey = key.trim();
                        ICAFTranslate translate = new ICAFTranslate();
                        // Records are identified by language plus key, for example "en_title", so
                        // the same key in two languages gives two records.
                        translate.setData_id(language + "_" + insertKey);
                        translate.setKey(insertKey);
                        translate.setLanguage(language);
                        translate.setValue(insertValue);
                        result.add(translate);
                        translationCount++;
                    }
                    // Reading stops at end of file, at the first blank line, or at a line without
                    // "=", so nothing after such a line is parsed.
                    content = bufReader.readLine();
                }
            } catch (IOException e) {
            }
            // When an IOException ends reading, the records parsed before it stay in the result
            // and are included in this count.
            LogManager.verbose("TRANSLATION", "ICAFTranslationCenter", "getListTranslateByLanguageFiles() Analyze Language File:#-" + languageFileName + "-# Get Translation Count:" + translationCount);
        }
        LogManager.verbose("TRANSLATION", "ICAFTranslationCenter", "getListTranslateByLanguageFiles() ~~~~~ END ~~~~~ Get Total Translation Count:" + result.size());
        return result;
    }

    private void handleDownloadZipSuccess() {
        // unzipTranslation returns null when unzipping throws; getListTranslateByLanguageFiles
        // turns that into an empty list, so nothing is posted.
        List<ICAFTranslate> listTranslation = getListTranslateByLanguageFiles(unzipTranslation(), ICAFCommonlyCenter.getInstance().getLanguageConfigList());
        LogManager.verbose("TRANSLATION", "ICAFTranslationCenter", "handDownloadZipSuccess() listTranslation size:" + listTranslation.size());
        if (listTranslation.size() > 0) {
            ICAFDBTranslationInsertOrUpdateRequest insertRequest = new ICAFDBTranslationInsertOrUpdateRequest(listTranslation);
            // The insert-or-update command goes out under the ICAFDBCommandRequest class name; its
            // answer returns through onEvent into processDbResponse.
            EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(), insertRequest);
        }
    }

    /**
     * 注册需要监听的类名
     */
    public void registerEvents(List<String> actionEvents, List<String> eventList) {
        // 注册监听的网络请求的 Action 方法
        for (String action : actionEvents) {
            // Action names are subscribed with the prefix, which sends them into the request
            // branch of onEvent.
            EventBus.getInstance().subscribe("ICAFApiConfigRequestPrefix_" + action,
                    this);
        }
        // 注册监听 网络请求 以及 本地操作 所对应的类
        for (String event : eventList) {
            // These names are expected to be class names, so onEvent can resolve them with
            // classForName and route them as responses.
            EventBus.getInstance().subscribe(event, this);
        }
    }

    private void processDbResponse(String eventName, Class<?> responseClassName, EventMessage message) {
        // onEvent only calls this after checking that the data is an ICAFDBCommandResponse, so the
        // cast holds.
        ICAFDBCommandResponse response = (ICAFDBCommandResponse) message.data;
        if (response.getData() instanceof ICAFDBTranslationInsertOrUpdateResponse) {
            LogManager.verbose("TRANSLATION", "ICAFTranslationCenter", "processDb() ICAFDBTranslationInsertOrUpdateResponse");
            // The download request cached in onEvent carries the server's translation result; the
            // language version is updated only when lang_ver is above 0.
            ICAFNetTranslationDownloadRequest translationRequest = (ICAFNetTranslationDownloadRequest) cache.get("ICAFApiConfigRequestPrefix_" + ICAFNetTranslationDownloadRequest.class.getName());
            if (translationRequest != null && translationRequest.getIcafTranslationResult() != null && translationRequest.getIcafTranslationResult().getLang_ver() > 0) {
                ICAFCommonlyCenter.getInstance().setLanguageVersion(translationRequest.getIcafTranslationResult().getLang_ver());
            }
            String currentLanguage = ICAFCommonlyCenter.getInstance().getLanguage();
            // Without a current language, no translation query is posted.
            if (TextUtils.isEmpty(currentLanguage)) {
                return;
            }
            EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFDBCommonQueryTranslationRequest.class.getName(), new ICAFDBCommonQueryTranslationRequest(currentLanguage));
            return;
        }
    }

    private void processNetResponse(String eventName, Class<?> responseClassName, EventMessage message) {
        if (message.error != null) {
            // Errors are reposted under the tag joined to the event name, for example
            // "TranslationCenter_" plus the response class name.
            EventBus.getInstance().postError(tag + "_" + eventName, message.data, message.error);
            return;
        }
        ICAFResponse response = (ICAFResponse) message.data;
        // Unsuccessful responses are dropped without reposting anything.
        if (!response.isSuccess()) {
            return;
        }
        // Only a download response starts further work; other network responses end here.
        if (responseClassName == ICAFNetTranslationDownloadResponse.class) {
            // 下载完成后需要后续处理流程
            LogManager.verbose("TRANSLATION", "ICAFTranslationCenter", Thread.currentThread().getName());
            handleDownloadZipSuccess();
            return;
        }
    }

    /**
     * 解压文件
     */
    private List<File> unzipTranslation() {
        // Stays null when unzipToDir throws or returns null.
        List<File> files = null;
        try {
            files = FileUtils.unzipToDir(translationZipPath, translationDir);
            if (files != null && files.size() > 0) {
                LogManager.verbose("TRANSLATION", "ICAFTranslationCenter", "unZipTranslation() Success file list size:" + files.size());
            } else {
                LogManager.verbose("TRANSLATION", "ICAFTranslationCenter", "unZipTranslation() Success file is Empty");
            }
        } catch (IOException e) {
            LogManager.verbose("TRANSLATION", "ICAFTranslationCenter", "unZipTranslation() Fail IOException:" + e.getMessage());
        }
        return files;
    }

    @Override
    public void onEvent(String eventName, EventMessage message) {
        // Network Request Action
        if (eventName.startsWith("ICAFApiConfigRequestPrefix_")) {
            // Every prefixed request is cached before any filtering, replacing the previous data
            // stored under the same name.
            cache.put(eventName, message.data);
            // Removing the prefix leaves the fully qualified request class name, which is compared
            // to the download request's class name.
            String action = eventName.replace("ICAFApiConfigRequestPrefix_", "");
            if (ICAFNetTranslationDownloadRequest.class.getName().equals(action) && message.data != null && message.data instanceof ICAFNetTranslationDownloadRequest) {
                ICAFBaseNetworkRequest request = (ICAFNetTranslationDownloadRequest) message.data;
                // The save path is set before reposting so the download writes to the same zip
                // file that unzipTranslation later reads.
                request.savePathLocal = translationZipPath;
                if (!configureLocalFiles()) {
                    return;
                }
                // The request is reposted under the unprefixed class name. If this object also
                // listens on that name, the data is neither response type and onEvent ignores it.
                EventBus.getInstance().post(action, request);
            }
            return;
        }
        // Net / DB Response
        Class<?> responseClassName = FileUtils.classForName(eventName);
        if (responseClassName != null) {
            if (message.data instanceof ICAFResponse) {
                processNetResponse(eventName, responseClassName, message);
            } else if (message.data instanceof ICAFDBCommandResponse) {
                processDbResponse(eventName, responseClassName, message);
            }
        }
    }
}
