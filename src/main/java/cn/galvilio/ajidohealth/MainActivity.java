/*
 * Hosts the app's main screen after login: a non-swipeable ViewPager2 with health, device and mine
 * tabs, switched by a bottom navigation bar whose items are added in the same order as the
 * fragments so that menu index equals page index. Startup work is sent as request objects over a
 * string-keyed EventBus. Answers come back through onEvent, matched against keys that
 * registerTranslationListener builds, so those fields must be set before any event arrives.
 * Alongside this, the screen runs a 10-second weighing-reminder timer, listens for Bluetooth
 * adapter state changes, and prompts for a password change once the stored baseline is more than
 * 90 days old.
 */
package cn.galvilio.ajidohealth;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.viewpager2.widget.ViewPager2;

import app.skip2.SkipSettingsRepository;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.AppManager;
import cn.galvilio.base.ICAFJson;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.common.ICAFModuleThemeParams;
import cn.galvilio.base.page.ICAFBaseFragment;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothSdkInitResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothStateResponse;
import cn.galvilio.center.common.request.ICAFTokenInvalidRequest;
import cn.galvilio.center.device.db.request.ICAFDeviceBindBothQueryRequest;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.height_standard.request.ICAFLorriLixInitRequest;
import cn.galvilio.center.page.response.ICAFPageActionResponse;
import cn.galvilio.center.page.response.ICAFPageMainActivityChangeVpResponse;
import cn.galvilio.center.user.db.request.ICAFDBAccountSettingUpdateRequest;
import cn.galvilio.center.user.db.response.ICAFDBAccountSettingUpdateResponse;
import cn.galvilio.center.user.db.response.ICAFDBUserQueryResponse;
import cn.galvilio.center.user.entity.ICAFAccountSetting;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.user.entity.ICAFVoiceBCSettingParams;
import cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest;
import cn.galvilio.center.user.request.ICAFNetworkGetAccountSettingRequest;
import cn.galvilio.center.user.request.ICAFNetworkThirdListRequest;
import cn.galvilio.center.weight.db.request.ICAFDBWeightQueryLatestRequest;
import cn.galvilio.component.ICBlueStateBroadcastReceiver;
import cn.galvilio.model.ICMPasswordExpiredTimeData;
import cn.galvilio.ui.ICAFSplashActivity;
import cn.galvilio.ui.account.login.ICAFLoginActivity;
import cn.galvilio.ui.account.login.ICAFRegisterLoginEntranceActivity;
import cn.galvilio.ui.account.register.ICAFEmailVerifyActivity;
import cn.galvilio.ui.account.register.ICAFRegisterActivity;
import cn.galvilio.ui.device.ICAFDeviceFragment;
import cn.galvilio.ui.device.measure.ICAFScaleHomeActivity;
import cn.galvilio.ui.home.ICAFHealthFragment;
import cn.galvilio.ui.home.ICAFHomePopWindow;
import cn.galvilio.ui.home.ICMHomeViewPagerAdapter;
import cn.galvilio.ui.home.ICMPopWindowModel;
import cn.galvilio.ui.home.mine.ICAFMineFragment;
import cn.galvilio.ui.utils.LogUtils;
import cn.galvilio.ui.utils.LoadingToast;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.ui.utils.ele_smooth.ICAFSmoothManager;
import cn.galvilio.ui.utils.skip.sound.MusicManager;
import cn.galvilio.uikit.ICMTitleBar;
import razerdp.basepopup.BasePopupWindow;

import app.api.ApiKeyNamer;
import app.api.DeviceApi;
import app.api.ResponseKeyNamer;
import app.api.WeightRequestSender;
import app.dialog2.HintDialog;
import app.event.EventBus;
import app.event.EventMessage;
import app.log.LogManager;
import app.mine.WeightingReminder;
import app.mine.WeightingReminderChecker;
import app.permission.PermissionRequester;
import app.ui.style.ViewStyler;
import center.CenterHelper;
import healthsync.FitbitManager;
import healthsync.HealthCallback;
import notification.helper.NotificationHelper;
import router.RouterManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registers the activity with ARouter under this path, so other screens can open it by path string
 * instead of by class.
 */
@Route(path = "/ic_common/page/main")
public class MainActivity
        extends ICMInitBaseActivity
        implements HealthCallback {
    public ViewPager2 viewPager;
    public BottomNavigationView bottomNav;
    public ICMTitleBar titleBar;
    public ImageView rightIcon;
    /**
     * Read from the launch intent in initData and cleared by showAccountDeleteDialog, so the
     * notice appears at most once per activity instance.
     */
    public boolean isAccountDelete;
    public ICMHomeViewPagerAdapter pagerAdapter;
    /**
     * The order is health, device, mine. It must match the bottom-nav menu order built in
     * initView, and refreshHealthFragment casts index 0 to ICAFHealthFragment.
     */
    public final List<ICAFBaseFragment> fragments = new ArrayList<>();
    /**
     * Time of the previous back press in milliseconds. Starting at 0 makes the first press always
     * show the exit toast, because the current time minus 0 is far above 2000.
     */
    public long lastBackTime = 0;
    public ICBlueStateBroadcastReceiver blueStateReceiver;

    /**
     * Parsed from the "WeighingReminder" account setting. It is read by the timer task on the
     * Timer's background thread and replaced on the main thread when the setting reloads.
     */
    public WeightingReminder weighingRemind;
    public Timer weighingTimer;

    /**
     * Kept together with weighingTimer so cancelWeighingReminder can stop both before a new
     * schedule is made.
     */
    public TimerTask weighingTask;
    /**
     * Each event key below stays null until registerTranslationListener fills it in.
     */
    public String deviceBindEvent;
    public String accountSettingUpdateEvent;
    public String tokenInvalidEvent;
    public String userQueryEvent;
    public String accountSettingEvent;
    public String thirdListEvent;
    public String weightQueryEvent;

    public boolean gpsPermissionRequested;
    /**
     * -1 when the launching intent carries no "PAGE_TRANSPORT_FROM" extra.
     */
    public int fromPage;

    @Override
    public String getPageTag() {
        // Used as the page tag in this activity's LogManager calls.
        return "FRAME";
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        isAccountDelete = getIntent().getBooleanExtra("PAGE_TRANSPORT_VALUE_IS_ACCOUNT_DELETE", false);
        // Closes the login, register, verification, scale-home and splash screens, so back
        // navigation from here cannot return to them.
        AppManager.getInstance().finishActivitiesOfClass(ICAFLoginActivity.class);
        AppManager.getInstance().finishActivitiesOfClass(ICAFRegisterLoginEntranceActivity.class);
        AppManager.getInstance().finishActivitiesOfClass(ICAFEmailVerifyActivity.class);
        AppManager.getInstance().finishActivitiesOfClass(ICAFRegisterActivity.class);
        AppManager.getInstance().finishActivitiesOfClass(ICAFScaleHomeActivity.class);
        AppManager.getInstance().finishActivitiesOfClass(ICAFSplashActivity.class);
        // Adding the fragments in this order fixes the tab order that the bottom-nav indices and
        // refreshHealthFragment rely on.
        fragments.add(new ICAFHealthFragment());
        fragments.add(new ICAFDeviceFragment());
        fragments.add(new ICAFMineFragment());
        pagerAdapter = new ICMHomeViewPagerAdapter(getSupportFragmentManager(), getLifecycle(), fragments);
        viewPager.setAdapter(pagerAdapter);
        prepareViews();
        initRequests();
        showAccountDeleteDialog();
        // Reads the reminder setting from ICAFCommonlyCenter and starts the timer only if that
        // setting says the reminder is open.
        startWeighingReminder();
        // Paired with unregisterBluetoothReceiver in onDestroy.
        registerBluetoothReceiver();
        ICAFSmoothManager.getInstance().init();
        ICAFSmoothManager.getInstance().postQueryAllUserSmoothDeviceOut();

        registerDevices();

        requestWeightSync();
    }

    /**
     * Asks WeightRequestSender for weight changes since the sync time stored in
     * ICAFCommonlyCenter. The request carries the same key prefix used by the other requests here.
     */
    public final void requestWeightSync() {
        int modifyTime = ICAFCommonlyCenter.getInstance().getWeightSyncTime();
        WeightRequestSender.getInstance().sendWeightIncrements(modifyTime, "ICAFApiConfigRequestPrefix_");
    }

    public final void prepareViews() {
    }

    /**
     * Function name that checkFunctionConnect reacts to.
     */
    private static final String FUNCTION = "FUNCTION_CONNECT";

    /**
     * Passed as the callback in requestPermission. Calling equals on the constant means a null
     * function simply fails the match instead of throwing.
     */
    public static void checkFunctionConnect(String function, boolean isConnect) {
        if (FUNCTION.equals(function)) {
            if (isConnect) {
            } else {
            }
        }
    }

    /**
     * Issues one DeviceApi.getUsers call for each device held in ICAFCommonlyCenter. With an empty
     * list, nothing is sent.
     */
    public final void registerDevices() {
        List<ICAFDevice> devices = ICAFCommonlyCenter.getInstance().getListDevice();
        for (ICAFDevice device : devices) {
            DeviceApi.getInstance().getUsers(device);
        }
    }

    /**
     * Records "now" as the start of a new password-age period under the "AccountPasswordExpired"
     * setting. A settingId above 0 targets that existing setting. 0 or less leaves the id unset,
     * which checkPasswordExpired passes when no usable setting exists.
     */
    public final void saveAccountPasswordExpired(long settingId) {
        // Stored in seconds, because checkPasswordExpired adds its 90-day span in seconds and only
        // then multiplies by 1000.
        ICMPasswordExpiredTimeData data = new ICMPasswordExpiredTimeData(System.currentTimeMillis() / 1000);

        ICAFAccountSetting setting = new ICAFAccountSetting();
        setting.setAccount_id(ICAFCommonlyCenter.getInstance().getAccount().getAccount_id());
        setting.setCls_name("AccountPasswordExpired");
        setting.setCls_content(ICAFJson.beanToJson(data));
        if (settingId > 0) {
            setting.setSetting_id(settingId);
        }

        ICAFNetworkAccountSettingRequest settingRequest = new ICAFNetworkAccountSettingRequest(setting);
        // The key is the request prefix plus the request class name, the same convention
        // initRequests and queryLatestWeights use.
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetworkAccountSettingRequest.class.getName(), settingRequest);
    }

    /**
     * Safe to call again: onEvent calls it whenever the WeighingReminder setting changes, and the
     * cancel first keeps timers from piling up.
     */
    public final void startWeighingReminder() {
        cancelWeighingReminder();

        // If no setting is found, weighingRemind keeps its previous value, so an earlier reminder
        // can be rescheduled.
        loadWeighingRemindSetting();

        // Only the exact flag "1" (compared ignoring case) turns the reminder on. A null reminder
        // or any other value leaves no timer running.
        if (weighingRemind != null && "1".equalsIgnoreCase(weighingRemind.getIsOpen())) {
            // Runs on the Timer's own thread. Each tick asks WeightingReminderChecker whether the
            // reminder is due, and shows a notification with the reminder's message if it is.
            weighingTask = new TimerTask() {
                @Override
                public void run() {
                    LogManager.verbose(getPageTag(), TAG, "timerTaskWeightingRemind is running");

                    if (WeightingReminderChecker.isReminderDue(weighingRemind)) {
                        LogManager.verbose(getPageTag(), TAG, "提醒称重");
                        NotificationHelper.getInstance(MainActivity.this).showNotification(MainActivity.this, "", weighingRemind.getReminderMessage(), "002");
                    }
                }
            };

            weighingTimer = new Timer();
            // Delay 0 means the first check happens right away, then every 10,000 ms after that.
            weighingTimer.schedule(weighingTask, 0, 1000 * 10);// 10秒一次
        }
    }

    /**
     * A cancelled java.util.Timer cannot be scheduled again, which is why startWeighingReminder
     * always builds a new Timer after calling this.
     */
    public final void cancelWeighingReminder() {
        if (weighingTask != null) {
            weighingTask.cancel();
        }
        if (weighingTimer != null) {
            weighingTimer.cancel();
        }
    }

    /**
     * getSettingWithInit is queried with the same name that onEvent checks in account-setting
     * update responses.
     */
    public final void loadWeighingRemindSetting() {
        ICAFAccountSetting setting = ICAFCommonlyCenter.getInstance().getSettingWithInit("WeighingReminder");
        if (setting != null) {
            weighingRemind = ICAFJson.toJavaObject(setting.getCls_content(), WeightingReminder.class);
        }
    }

    /**
     * Posts the startup requests one after another. Their answers come back later through onEvent
     * under the keys built in registerTranslationListener.
     */
    public final void initRequests() {
        ICAFLorriLixInitRequest lorriLixInitRequest = new ICAFLorriLixInitRequest();
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFLorriLixInitRequest.class.getName(), lorriLixInitRequest);

        requestTranslation();

        CenterHelper.getInstance().requestAll();

        requestAccountSetting();
        requestThirdList();
    }

    /**
     * The answer to this request triggers the Fitbit token check, the music-setting reset and
     * checkPasswordExpired in onEvent.
     */
    public final void requestAccountSetting() {
        ICAFNetworkGetAccountSettingRequest settingRequest = new ICAFNetworkGetAccountSettingRequest();
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetworkGetAccountSettingRequest.class.getName(), settingRequest);
    }

    public final void requestThirdList() {
        ICAFNetworkThirdListRequest listRequest = new ICAFNetworkThirdListRequest();
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetworkThirdListRequest.class.getName(), listRequest);
    }

    /**
     * The flag is cleared before the dialog is built, so a repeated call during the same instance
     * shows nothing.
     */
    public final void showAccountDeleteDialog() {
        if (isAccountDelete) {
            isAccountDelete = false;
            final HintDialog hintDialog = new HintDialog(MainActivity.this,
                    1);
            hintDialog.hideContent();
            hintDialog.boldTitle();
            hintDialog.setTitleColor(ResourceUtils.getColor(R.color.grey_800));
            hintDialog.withTitle(ResourceUtils.getString(R.string.common_notice));
            hintDialog.withRightText(ResourceUtils.getString(R.string.common_ok));
            hintDialog.withRightBackground(R.drawable.icm_shape_bottom_corner_picker_dialog_bg);
            hintDialog.withContent(ResourceUtils.getString(R.string.account_delete_back_dialog_tips));
            hintDialog.withContentColor(ResourceUtils.getColor(R.color.grey_800));
            hintDialog.setListener(new HintDialog.HintDialogListenerAdapter() {
                @Override
                public void onPositive() {
                }

                @Override
                public void onNegative() {
                }
            });
            hintDialog.show();
        }
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        bottomNav = findViewById(R.id.icm_main_bottom_nav_view);
        viewPager = findViewById(R.id.icm_main_vp);
        titleBar = findViewById(R.id.title_bar);
        rightIcon = titleBar.getRightIcon();
        // Turns off swiping, so pages change only through bottom-nav selection.
        viewPager.setUserInputEnabled(false);
        bottomNav.getMenu()
                .add(Menu.NONE,
                        ViewCompat.generateViewId(),
                        Menu.NONE,
                        TranslatedStrings.getStringById(R.string.frame_health))
                .setIcon(R.drawable.icon_home_health);
        bottomNav.getMenu()
                .add(Menu.NONE,
                        ViewCompat.generateViewId(),
                        Menu.NONE,
                        TranslatedStrings.getStringById(R.string.frame_device))
                .setIcon(R.drawable.icon_home_device);
        bottomNav.getMenu()
                .add(Menu.NONE,
                        ViewCompat.generateViewId(),
                        Menu.NONE,
                        TranslatedStrings.getStringById(R.string.frame_mine))
                .setIcon(R.drawable.icon_home_mine);
        fromPage = getIntent().getIntExtra("PAGE_TRANSPORT_FROM", -1);
        titleBar
                .setLeftText(TranslatedStrings.getStringById(R.string.frame_health))
                .setTitleTextSize(22)
                .setRightIconResource(R.drawable.ic_icm_home_menu_more)
                .setLeftTextColor(ResourceUtils.getColor(R.color.icm_text_black_3a41))
                .setOnTitleBarClickListener(new ICMTitleBar.TitleBarListener() {
                    @Override
                    public void onBackClick() {
                    }

                    @Override
                    public void onRightTextClick() {
                        showMenuPopWindow();
                    }

                    @Override
                    public void onLeftTextClick() {
                    }
                });
        bottomNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Maps the selected item to its position, which is also its page index because
                // menu items and fragments were added in the same order. -1 leaves the current
                // page as it is.
                int index = ViewStyler.indexOfMenuItem(bottomNav, item);
                if (index != -1) {
                    viewPager.setCurrentItem(index);
                }
                titleBar.setLeftText(item.getTitle().toString());
                // The main title is shown only on the first (health) tab.
                titleBar.setMainTitleVisibility((index == 0));
                return true;
            }
        });
        // Matches the title state to tab 0, which is selected at start.
        titleBar.setMainTitleVisibility(true);
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_main;
    }

    @Override
    public void onAuthorized(boolean authorized) {}

    @Override
    public void onError(Exception e) {}

    @Override
    public void onStateChanged(int state, HealthConnectionErrorResult result) {}

    @Override
    public void onResume() {
        LogManager.verbose(getPageTag(), TAG, "activity life onResume()");

        ICAFCommonlyCenter.getInstance().setModuleThemeParams(ICAFModuleThemeParams.createModuleScale());
        super.onResume();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        refreshHealthFragment();
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Refreshes only for request code 66667 that ends with RESULT_OK. Other results are
        // ignored here.
        if (requestCode == 66667 && resultCode == RESULT_OK) {
            refreshHealthFragment();
        }
    }

    @Override
    public void onBackPressed() {
        if ((System.currentTimeMillis() - lastBackTime) > 2000) {
            LoadingToast.showToastShort(TranslatedStrings.getStringById(R.string.frame_exit_click_again));
        } else {
            // Finishes every tracked activity, then kills the process and exits the VM.
            AppManager.getInstance().finishAllActivities();
            Process.killProcess(Process.myPid());
            System.exit(0);
        }
        lastBackTime = System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterBluetoothReceiver();
        releaseResources();
        cancelWeighingReminder();
    }

    public final void releaseResources() {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onEvent(String key, EventMessage msg) {
        super.onEvent(key, msg);

        if (accountSettingEvent.equals(key)) {
            // Fitbit token status is checked each time account settings arrive.
            FitbitManager.getInstance().checkTokenStatus();

            // MusicManager returns non-null parameters when the voice setting has to be rewritten.
            // These are saved through SkipSettingsRepository and sent back as an account-setting
            // request.
            ICAFVoiceBCSettingParams param = MusicManager.getInstance().resetMusicIfNeeded();
            if (param != null) { // 如果需要更新设置项，则更新
                EventBus.getInstance().post(
                        "ICAFApiConfigRequestPrefix_" + ICAFNetworkAccountSettingRequest.class.getName(),
                        new ICAFNetworkAccountSettingRequest(SkipSettingsRepository.saveVoiceSetting(param)));
            }
            // Runs after settings arrive, so the "AccountPasswordExpired" lookup sees the freshly
            // fetched values.
            checkPasswordExpired();
        } else if (thirdListEvent.equals(key)) {
            // nothing
        } else if (tokenInvalidEvent.equals(key)) {
            // On an invalid token, the local account is cleared and every activity is closed
            // before routing to the login/register entrance.
            ICAFCommonlyCenter.getInstance().clearAccount();
            AppManager.getInstance().finishAllActivities();
            RouterManager.getInstance().navigate("/ic_common/page/login_register_entrance");
        } else if (ICAFPageMainActivityChangeVpResponse.class.getName().equals(key)) {
            ICAFPageMainActivityChangeVpResponse response = (ICAFPageMainActivityChangeVpResponse) msg.data;
            if (bottomNav != null) {
                // getnCurrentPage is used as a menu position. Selecting the item runs the
                // bottom-nav listener, which switches the page and updates the title.
                bottomNav.setSelectedItemId(bottomNav.getMenu().getItem(response.getnCurrentPage()).getItemId());
            }
        } else if (accountSettingUpdateEvent.equals(key)) {
            ICAFDBAccountSettingUpdateResponse response = (ICAFDBAccountSettingUpdateResponse) msg.data;
            // Only a change to the "WeighingReminder" setting restarts the timer. Other setting
            // updates are ignored here.
            if ("WeighingReminder".equals(response.getSettingName())) {
                startWeighingReminder();
            }
        } else if (userQueryEvent.equals(key)) {
            // 用户信息查到之后，也去查查最新数据
            queryLatestWeights();
        } else if (ICAFPageActionResponse.class.getName().equals(key)) {
            ICAFPageActionResponse response = (ICAFPageActionResponse) msg.data;
            // A null or empty action is ignored.
            if (TextUtils.isEmpty(response.getStrAction())) {
                return;
            }
            // Each of the four permission actions leads to the same requestPermission call. Only
            // the GPS case also records gpsPermissionRequested. Unknown actions do nothing.
            switch (response.getStrAction()) {
                case "BlueToothPermissionRequest": {
                    requestPermission();
                }
                break;

                case "GPSPermissionRequest": {
                    gpsPermissionRequested = true;
                    requestPermission();
                }
                break;

                case "LocationPermissionRequest": {
                    requestPermission();
                }
                break;

                case "NearbyPermissionRequest": {
                    requestPermission();
                }
                break;
            }
        } else if (ICAFBluetoothStateResponse.class.getName().equals(key)) {
            // Any Bluetooth state event makes the health fragment redraw its list.
            refreshHealthFragment();
        } else if (weightQueryEvent.equals(key)) {
            // 不处理
        }
    }

    /**
     * Listens only for BluetoothAdapter.ACTION_STATE_CHANGED broadcasts.
     */
    public final void registerBluetoothReceiver() {
        blueStateReceiver = new ICBlueStateBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(blueStateReceiver, filter);
    }

    public final void unregisterBluetoothReceiver() {
        // The null check covers the case where initData never ran, so there is nothing to
        // unregister.
        if (blueStateReceiver != null) {
            unregisterReceiver(blueStateReceiver);
        }
    }

    @Override
    public void refreshData() {
        super.refreshData();

        bottomNav.getMenu().getItem(0).setTitle(TranslatedStrings.getStringById(R.string.frame_health));
        bottomNav.getMenu().getItem(1).setTitle(TranslatedStrings.getStringById(R.string.frame_device));
        bottomNav.getMenu().getItem(2).setTitle(TranslatedStrings.getStringById(R.string.frame_mine));

        int selectedItemId = bottomNav.getSelectedItemId();
        MenuItem menuItem = bottomNav.getMenu().findItem(selectedItemId);
        // The left title text for tab 0 is left alone here. Only the other tabs take their
        // refreshed item title.
        int index = ViewStyler.indexOfMenuItem(bottomNav, menuItem);
        if (index != 0) { // 不是首页，则更新标题
            titleBar.setLeftText(menuItem.getTitle().toString());
        }
        // Only fragments attached to the activity re-run initListeners. Tabs not yet created are
        // skipped.
        for (ICAFBaseFragment fragment : fragments) {
            if (fragment.isAdded()) {
                fragment.initListeners();
            }
        }
    }


    /**
     * Shows a two-entry pop-up (feedback and add device) anchored to the title bar's right icon.
     * Each entry carries the router path it opens.
     */
    public final void showMenuPopWindow() {
        // rightIcon is set in initView. Without it there is no anchor, so nothing is shown.
        if (rightIcon == null) {
            return;
        }
        ArrayList<ICMPopWindowModel> dataList = new ArrayList<>();
        ICMPopWindowModel feedbackModel = new ICMPopWindowModel();
        feedbackModel.setName(TranslatedStrings.getStringById(R.string.frame_feedback));
        feedbackModel.setRouterPath("/ic_common/page/feedback_product_category_list");
        ICMPopWindowModel addDeviceModel = new ICMPopWindowModel();
        addDeviceModel.setName(TranslatedStrings.getStringById(R.string.frame_device_add));
        addDeviceModel.setRouterPath("/ic_common/page/group_support");
        dataList.add(feedbackModel);
        dataList.add(addDeviceModel);
        ICAFHomePopWindow window = new ICAFHomePopWindow(this, dataList);
        window.setPopupGravityMode(BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR);
        window.showPopupWindow(rightIcon);
    }

    /**
     * Both buttons call saveAccountPasswordExpired with the same settingId, which resets the
     * baseline to now, so the prompt does not return for another 90 days. The positive button also
     * opens the password-reset verification page.
     */
    public final void showPasswordExpiredDialog(long settingId) {
        HintDialog dialog = new HintDialog(getContext(), 0);
        dialog.hideContent();
        dialog.setTitleColor(ResourceUtils.getColor(R.color.grey_800));
        dialog.withLeftText(ResourceUtils.getString(R.string.common_cancel));
        dialog.withTitle(ResourceUtils.getString(R.string.account_password_expired_tips));
        dialog.withRightText(ResourceUtils.getString(R.string.frame_mine_account_management_change_password));
        dialog.setListener(new HintDialog.HintDialogListenerAdapter() {
            @Override
            public void onPositive() {
                saveAccountPasswordExpired(settingId);
                RouterManager.getInstance().navigate("/ic_common/page/login_forget_password_verification_code");
            }

            @Override
            public void onNegative() {
                saveAccountPasswordExpired(settingId);
            }
        });
        dialog.show();
    }

    /**
     * A missing setting, empty content or unparsable content all just create a new baseline
     * (settingId 0) without prompting. Otherwise the dialog appears once the current time in ms
     * passes (stored seconds + 7,776,000) × 1000. For example, stored 1000 gives a threshold of
     * 7,777,000,000 ms.
     */
    public final void checkPasswordExpired() {
        ICAFAccountSetting setting = ICAFCommonlyCenter.getInstance().getSetting("AccountPasswordExpired");
        if (setting == null || TextUtils.isEmpty(setting.getCls_content())) {
            saveAccountPasswordExpired(0);
        } else {
            ICMPasswordExpiredTimeData data = ICAFJson.toJavaObject(setting.getCls_content(), ICMPasswordExpiredTimeData.class);
            if (data == null) {
                saveAccountPasswordExpired(0);
            } else {
                if (System.currentTimeMillis() > (data.getTime() + 60 * 60 * 24 * 90) * 1000) {
                    showPasswordExpiredDialog(setting.getSetting_id());
                }
            }
        }
    }

    @Override
    public void registerTranslationListener() {
        super.registerTranslationListener();

        // The keys come from three different namers. Each key must be built the same way it is in
        // unregisterTranslationListener. Until this runs, the fields are null and the key.equals
        // checks in onEvent would fail.
        accountSettingEvent = ResponseKeyNamer.getInstance().toResponseKey(ICAFNetworkGetAccountSettingRequest.class.getName());
        userQueryEvent = ResponseKeyNamer.getInstance().toResponseKey(ICAFDBUserQueryResponse.class.getName());
        thirdListEvent = ResponseKeyNamer.getInstance().toResponseKey(ICAFNetworkThirdListRequest.class.getName());
        tokenInvalidEvent = ApiKeyNamer.getInstance().toResponseKey(ICAFTokenInvalidRequest.class.getName());
        accountSettingUpdateEvent = ResponseKeyNamer.getInstance().toResponseKey(ICAFDBAccountSettingUpdateRequest.class.getName());
        deviceBindEvent = WeightRequestSender.getInstance().toResponseName(ICAFDeviceBindBothQueryRequest.class.getName());
        weightQueryEvent = WeightRequestSender.getInstance().toResponseName(ICAFDBWeightQueryLatestRequest.class.getName());

        // Class-name keys like this one need no namer and are compared directly in onEvent.
        EventBus.getInstance().subscribe(ICAFPageMainActivityChangeVpResponse.class.getName(), this);
        EventBus.getInstance().subscribe(userQueryEvent, this);
        EventBus.getInstance().subscribe(accountSettingEvent, this);
        EventBus.getInstance().subscribe(thirdListEvent, this);
        EventBus.getInstance().subscribe(tokenInvalidEvent, this);
        EventBus.getInstance().subscribe(accountSettingUpdateEvent, this);
        EventBus.getInstance().subscribe(deviceBindEvent, this);
        EventBus.getInstance().subscribe(ICAFPageActionResponse.class.getName(), this);
        EventBus.getInstance().subscribe(ICAFBluetoothStateResponse.class.getName(), this);
        EventBus.getInstance().subscribe(weightQueryEvent, this);
    }

    @Override
    public void unregisterTranslationListener() {
        super.unregisterTranslationListener();

        EventBus.getInstance().unsubscribe(ICAFPageMainActivityChangeVpResponse.class.getName(), this);
        EventBus.getInstance().unsubscribe(ICAFBluetoothSdkInitResponse.class.getName(), this);
        EventBus.getInstance().unsubscribe(userQueryEvent, this);
        EventBus.getInstance().unsubscribe(accountSettingEvent, this);
        EventBus.getInstance().unsubscribe(thirdListEvent, this);
        EventBus.getInstance().unsubscribe(tokenInvalidEvent, this);
        EventBus.getInstance().unsubscribe(accountSettingUpdateEvent, this);
        EventBus.getInstance().unsubscribe(deviceBindEvent, this);
        EventBus.getInstance().unsubscribe(ICAFPageActionResponse.class.getName(), this);
        EventBus.getInstance().unsubscribe(ICAFBluetoothStateResponse.class.getName(), this);
        EventBus.getInstance().unsubscribe(weightQueryEvent, this);
    }

    /**
     * Posts one latest-weight query for each cached user, keyed by uid. A null user list sends
     * nothing.
     */
    public final void queryLatestWeights() {
        List<ICAFUser> users = ICAFCommonlyCenter.getInstance().getListUser();
        if (users != null) {
            for (ICAFUser user : users) {
                LogUtils.logMessage(className, "queryLatestDatas " + user.getUid());
                ICAFDBWeightQueryLatestRequest request = new ICAFDBWeightQueryLatestRequest(user.getUid());
                EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFDBWeightQueryLatestRequest.class.getName(), request);
            }
        }
    }

    public final void refreshHealthFragment() {
        // The size check covers calls made before initData fills the list.
        if (fragments.size() > 0) {
            // The cast relies on initData having added ICAFHealthFragment first.
            ICAFHealthFragment healthFragment = (ICAFHealthFragment) fragments.get(0);
            if (healthFragment != null) {
                healthFragment.refreshAdapter();
            }
        }
    }

    /**
     * Asks PermissionRequester for the connection conditions, with checkFunctionConnect as the
     * callback.
     */
    public final void requestPermission() {
        PermissionRequester.getInstance().requestConnectCondition(this, MainActivity::checkFunctionConnect);
    }
}
