/*
 * Application entry point that runs one-time startup when the process is created. onCreate first
 * stores this object in the static instance. It then sets up shared services, threads, logging,
 * the database under the files directory, routing and foreground tracking, and updates the API
 * base URL. After that it registers activity tracking, hands each data center its request and
 * response name lists from ApiConfig, applies the locale and pre-initializes Umeng. initAnalytics
 * completes the Umeng init and sets up Bugly crash reporting.
 */
package cn.galvilio;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDexApplication;

import account.AccountCenter;
import app.api.ApiConfig;
import app.api.BluetoothRequestNames;
import bridge.BluetoothCenter;
import cn.galvilio.base.AppManager;
import cn.galvilio.ui.utils.LanguageUtils;
import cn.galvilio.ui.utils.MetaDataUtils;
import app.core.AppContext;
import app.core.FileUtils;
import app.core.ThreadHelper;
import app.db.DatabaseConfig;
import app.db.DatabaseManager;
import app.device2.DeviceCenter;
import app.event.EventBus;
import app.feedback.FeedbackCenter;
import app.girth.GirthDataCenter;
import app.height.HeightDataCenter;
import app.lorrilix.LorriLixCenter;
import app.kitchen.center.KitchenDataCenter;
import app.lifecycle.AppFrontBackHelper;
import app.log.LogConfig;
import app.log.LogManager;
import message.MessageCenter;
import app.network2.NetworkingCenter;
import router.RouterManager;
import service.ServiceInitializer;
import app.skip.SkipDataCenter;
import app.sound.SoundCenter;
import state.AppStateManager;
import app.translation.TranslationCenter;
import unit.UnitCenter;
import app.weight.WeightCenter;

import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import me.jessyan.autosize.AutoSizeConfig;

/**
 * 应用程序入口
 */
public class ICAFApplication extends MultiDexApplication {

    public static ICAFApplication instance;

    public static ICAFApplication getInstance() {
        return instance;
    }

    /**
     * instance is set in onCreate, so calling this before then throws NullPointerException.
     */
    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Reads the process name from the /proc cmdline file of the given pid. trim also strips
     * trailing NUL characters, since String.trim removes every char up to U+0020. Any failure is
     * printed and yields null, and the reader is closed either way.
     */
    public static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }


    /**
     * Enables Umeng logging, initializes it with the manifest channel for a phone device, and
     * turns on automatic page collection before setting up Bugly.
     */
    public void initAnalytics() {
        UMConfigure.setLogEnabled(true);
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", MetaDataUtils.getChannel(this), UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        Context context = getApplicationContext();
        String packageName = context.getPackageName();
        String processName = getProcessName(android.os.Process.myPid());

        // 初始化腾讯 Crash Report，用于崩溃日志管理，并自定义策略
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Crash uploads are enabled when the process name is unknown or equals the package name,
        // that is in the main process; a secondary process such as package:remote gets false.
        strategy.setUploadProcess(processName == null || !TextUtils.isEmpty(processName) && processName.equals(packageName));
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy);
    }

    /**
     * Clearing EventBus listeners first means a repeated call starts from an empty listener set;
     * anything the calls below add there would be dropped if the clear came after them. Each
     * center then gets the name lists for its own domain from the single ApiConfig instance.
     */
    public final void initModules() {
        ApiConfig apiConfig = ApiConfig.getInstance();
        EventBus.getInstance().clearListeners();
        AppStateManager.getInstance().init();
        NetworkingCenter.getInstance().registerListeners(apiConfig.getAllRequestNames());
        DeviceCenter.getInstance().registerNotifications(apiConfig.getDeviceAllRequestNames(), apiConfig.getDeviceAllResponseNames());
        AccountCenter.getInstance().registerListeners(apiConfig.getAccountAndUserRequestNames(), apiConfig.getAccountAndUserResponseNames());
        WeightCenter.getInstance().registerTopics(apiConfig.getWeightRequestNames(), apiConfig.getWeightResponseNames());
        BluetoothCenter.getInstance().registerMacs(BluetoothRequestNames.getRequestClassNames());
        UnitCenter.getInstance().init(apiConfig.getCommonAllRequestNames(), apiConfig.getCommonAllResponseNames());
        FeedbackCenter.getInstance().registerEvents(apiConfig.getFeedbackRequestNames(), apiConfig.getFeedbackResponseNames());
        TranslationCenter.getInstance().registerEvents(apiConfig.getTranslationRequestNames(), apiConfig.getTranslationResponseNames());
        account.center.AccountCenter.getInstance().subscribeAll(apiConfig.getAutoSignRequestNames(), apiConfig.getAutoSignResponseNames());
        MessageCenter.getInstance().subscribeConfigs(apiConfig.getMessageRequestNames(), apiConfig.getMessageResponseNames());
        SkipDataCenter.getInstance().subscribeApis(apiConfig.getSkipRequestNames(), apiConfig.getSkipResponseNames());
        SoundCenter.getInstance().registerListeners(apiConfig.getSoundRequestNames(), apiConfig.getSoundResponseNames());
        HeightDataCenter.getInstance().register(apiConfig.getHeightRequestNames(), apiConfig.getHeightResponseNames());
        GirthDataCenter.getInstance().registerConfigs(apiConfig.getGirthRequestNames(), apiConfig.getGirthResponseNames());
        KitchenDataCenter.getInstance().subscribeToEvents(apiConfig.getNutritionRequestNames(), apiConfig.getNutritionResponseNames());
        LorriLixCenter.getInstance().registerListeners(apiConfig.getLorriLixRequestNames(), apiConfig.getLorriLixResponseNames());
    }

    public final void registerActivityCallbacks() {
        // Only creation and destruction matter here: AppManager gains each activity in
        // onActivityCreated and loses it in onActivityDestroyed, so its list follows the live
        // activities.
        this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
                AppManager.getInstance().addActivity(activity);

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                AppManager.getInstance().removeActivity(activity);
            }
        });
    }

    public final void initHelpers() {
        LanguageUtils.applyCurrentLocale();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other step, so code reached during the rest of startup can use
        // getInstance and getAppContext.
        instance = this;
        AppContext.getInstance().setContext(this);
        ServiceInitializer.getInstance().init(this);
        ThreadHelper.getInstance().init();
        LogConfig logConfig = new LogConfig();
        LogManager.getInstance().configure(logConfig);
        //数据库指定路径
        DatabaseConfig dbConfig = new DatabaseConfig();
        // The folder name is appended with no separator, so any separator must come from the end
        // of getFilesDirPath.
        dbConfig.basePath = FileUtils.getFilesDirPath() + "db";
        DatabaseManager.getInstance().init(dbConfig);

        RouterManager.getInstance().init(this);
        AppFrontBackHelper.getInstance().register(this);

        // The base URL is updated before initModules hands ApiConfig's name lists to the centers.
        ApiConfig.getInstance().updateBaseUrl();
        registerActivityCallbacks();
        initModules();
        initHelpers();

        // 在调用 UMConfigure.init 方法前，必须调用 UMConfigure.preInit
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", MetaDataUtils.getChannel(this));
        AutoSizeConfig.getInstance().setPrivateFontScale(1.0f);
    }

}
