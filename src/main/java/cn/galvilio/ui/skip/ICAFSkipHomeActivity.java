/*
 * Hosts the jump-rope home screen: a three-page ViewPager2 (activity, jump, more) driven by a
 * bottom navigation bar, a title bar with avatar and popup menu, and voice and music playback
 * during a skip session. Setup runs in initView (views, listeners, menu items), then initData
 * (intent extras, queries, sound assets, pager); initData dereferences titleBar and viewPager, so
 * it relies on initView having run first. Most later work arrives through onEvent, keyed by
 * class-name topics and response keys that registerTranslationListener builds and subscribes.
 * Statistics are recalculated on skip-query responses, immediately the first time and then
 * debounced through refreshHandler.
 */
package cn.galvilio.ui.skip;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.viewpager2.widget.ViewPager2;

import app.api.DeviceApi;
import app.api.ResponseKeyNamer;
import app.api.SkipRequestSender;
import app.core.CacheKeys;
import app.core.PrefsHelper;
import app.core.ThreadHelper;
import app.dialog2.JudgementDialog;
import app.dialog2.SkipBcGuideDialog;
import app.event.EventBus;
import app.event.EventMessage;
import app.log.LogManager;
import app.skip.ui.SkipItemBuilder;
import app.skip2.SkipSettingsRepository;
import app.ui.style.ViewStyler;
import healthsync.FitbitManager;
import router.RouterManager;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.common.ICAFModuleThemeParams;
import cn.galvilio.base.page.ICAFBaseFragment;
import cn.galvilio.center.device.entity.ICAFBindInfo;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.device.request.ICAFNetworkDeviceBindRequest;
import cn.galvilio.center.device.request.ICAFNetworkDeviceUnBindRequest;
import cn.galvilio.center.page.response.ICAFPageCalculateStatisticResponse;
import cn.galvilio.center.page.response.ICAFPagePlayVoiceResponse;
import cn.galvilio.center.page.response.ICAFPageRequestPermissionsResponse;
import cn.galvilio.center.page.response.ICAFPageSkipHomeChangeVpResponse;
import cn.galvilio.center.page.response.ICAFPageSkipJumpingResponse;
import cn.galvilio.center.page.response.ICAFPageSkipShowBCGuideResponse;
import cn.galvilio.center.skip.db.response.ICAFDBSkipQueryAllResponse;
import cn.galvilio.center.skip.entity.ICAFSkip;
import cn.galvilio.center.sound.request.ICAFSoundInitAssetsRequest;
import cn.galvilio.center.sound.response.ICAFSoundUnzipResponse;
import cn.galvilio.center.user.db.request.ICAFDBAccountSettingUpdateRequest;
import cn.galvilio.center.user.db.request.ICAFDBUserQueryRequest;
import cn.galvilio.center.user.db.response.ICAFDBAccountSettingUpdateResponse;
import cn.galvilio.ui.home.ICMHomeViewPagerAdapter;
import cn.galvilio.ui.skip.fragment.ICAFSkipHomeActivityFragment;
import cn.galvilio.ui.skip.fragment.ICAFSkipHomeJumpFragment;
import cn.galvilio.ui.skip.fragment.ICAFSkipHomeMoreFragment;
import cn.galvilio.ui.skip.pop.ICAFSkipHomePopWindow;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.ui.utils.skip.sound.ICAFSoundFileResp;
import cn.galvilio.ui.utils.skip.sound.MusicInfo;
import cn.galvilio.ui.utils.skip.sound.MusicManager;
import cn.galvilio.ui.utils.skip.sound.SoundPlayParams;
import cn.galvilio.ui.utils.skip.sound.SoundSDKManager;
import cn.galvilio.uikit.ICMTitleBar;
import razerdp.basepopup.BasePopupWindow;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/ic_common/page/device_rope_home")
public class ICAFSkipHomeActivity extends ICAFSkipBaseJumpingActivity {

    /**
     * Set in initView; refreshTitleBar and showPopWindow read it, so both need initView to have
     * run.
     */
    public ICMTitleBar titleBar;
    public BottomNavigationView bottomNavigation;
    /**
     * Read from the "PAGE_TRANSPORT_ICAF_BIND" intent extra in initData; null when the extra is
     * absent.
     */
    public ICAFBindInfo bindInfo;
    /**
     * Read from the "PAGE_TRANSPORT_ICAF_DEVICE" intent extra in initData.
     */
    public ICAFDevice device2;
    public ICMHomeViewPagerAdapter pagerAdapter;
    public ViewPager2 viewPager;

    /**
     * Holds the pages in the same order as the bottom navigation items, so a menu index equals a
     * pager index: 0 activity, 1 jump, 2 more.
     */
    public final List<ICAFBaseFragment> fragments = new ArrayList<>();

    /**
     * Click overlays shown only while a skip session runs; tapping either one opens the quit
     * dialog instead of reaching the views beneath.
     */
    public View jumpClickTop;
    public View jumpClickBottom;
    public ICAFSkipHomePopWindow popWindow;
    public SkipBcGuideDialog guideDialog;

    /**
     * The three page fragments are created in initViewPager, so each is null until initData has
     * run; every caller checks for null before use.
     */
    public ICAFSkipHomeActivityFragment activityFragment;
    public ICAFSkipHomeJumpFragment jumpFragment;
    public ICAFSkipHomeMoreFragment moreFragment;

    /**
     * Event topics built from request class names in registerTranslationListener; onEvent calls
     * equals on them, so they must be set before any event is delivered.
     */
    public String unbindRequestKey;
    public String bindRequestKey;
    public String accountSettingKey;
    public String skipQueryAllKey;

    public String userQueryKey;
    /**
     * Kept from the last jumping event that arrived while no session was running, so the later
     * EventJumpStart voice action can start the same mode and setting.
     */
    public ICAFPageSkipJumpingResponse jumpingResponse;

    /**
     * Built by initSoundManager; stays null until the sound assets are ready, and every playback
     * call checks it, so events arriving before then are silently dropped.
     */
    public SoundSDKManager soundManager;
    /**
     * True until the first skip-query response arrives; that response computes statistics
     * immediately, later ones go through the one-second debounce.
     */
    public boolean firstLaunch = true;

    @Override
    public void onSkipDataOffline(ICAFSkip skip) {
        super.onSkipDataOffline(skip);
        if(jumpFragment == null) return;
        jumpFragment.updateSkip(skip);
    }

    @Override
    public String getPageTag() {
        return "SKIP";
    }

    @Override
    public void onSkipUpdated() {
        super.onSkipUpdated();
        // 根据跳绳状态更新点击遮罩与底部导航
        updateTabVisibility();

        if(jumpFragment == null) return;

        jumpFragment.updateJumpState(
                isStarted(),
                getSkipData()
        );
    }


    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        bindInfo = (ICAFBindInfo)getIntent().getSerializableExtra("PAGE_TRANSPORT_ICAF_BIND");
        device2 = (ICAFDevice)getIntent().getSerializableExtra("PAGE_TRANSPORT_ICAF_DEVICE");
        // Results come back as events; the response to querySkipAll arrives on skipQueryAllKey and
        // triggers the statistics calculation.
        SkipRequestSender.getInstance().querySkipAll(ICAFCommonlyCenter.getInstance().getAccountID());
        SkipRequestSender.getInstance().querySkipNoSys(ICAFCommonlyCenter.getInstance().getAccountID());
        FitbitManager.getInstance().checkTokenStatus();
        refreshTitleBar();

        // 确保活跃设备同步
        SkipSettingsRepository.ensureActiveDeviceSynced();

        // 初始化语音文件，如果未缓存则发起初始化请求
        initSoundAssets();

        // ViewPager2
        initViewPager();
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        bottomNavigation = findViewById(R.id.icm_main_bottom_nav_view);
        viewPager = findViewById(R.id.icm_vp_skip);

        // 初始化标题栏
        titleBar = findViewById(R.id.tool_bar);

        jumpClickTop = findViewById(R.id.v_jump_click_top);
        jumpClickBottom = findViewById(R.id.v_jump_click_bottom);

        // One listener serves both overlays, so a tap above or below the content behaves the same.
        View.OnClickListener jumpClickListener = this::onJumpClick;
        jumpClickTop.setOnClickListener(jumpClickListener);
        jumpClickBottom.setOnClickListener(jumpClickListener);

        // Right icon opens the popup menu anchored to it; the second right icon opens the user
        // info page with the main user.
        titleBar.setTitleTextSize(17.0F)
                .setLeftTextColor(ResourceUtils.getColor(R.color.icm_text_black_3a41))
                .setRightIconResource(R.drawable.ic_icm_svg_scale_home_more)
                .setOnTitleBarClickListener(new ICMTitleBar.TitleBarListener() {
                    @Override
                    public void onBackClick() {
                        finish();
                    }

                    @Override
                    public void onRightTextClick() {
                        ICAFSkipHomeActivity.openPopWindow(ICAFSkipHomeActivity.this);
                    }

                    @Override
                    public void onSecondRightIconClick() {
                        RouterManager.getInstance().build("/ic_common/page/user_info")
                                .withSerializable("PAGE_TRANSPORT_ICAF_USER", ICAFCommonlyCenter.getInstance().getUserMain())
                                .navigation();
                    }
                });

        // Items are added in pager order; selectNavigationItem maps a tapped item to its position,
        // so this order and the order in initViewPager must stay aligned.
        bottomNavigation.getMenu().add(0, ViewCompat.generateViewId(), 0, TranslatedStrings.getStringById(R.string.skip_home_activity)).setIcon(R.drawable.ic_icm_svg_scale_trend);
        bottomNavigation.getMenu().add(0, ViewCompat.generateViewId(), 0, TranslatedStrings.getStringById(R.string.skip_home_jump)).setIcon(R.drawable.ic_icm_svg_skip_home_jump);
        bottomNavigation.getMenu().add(0, ViewCompat.generateViewId(), 0, TranslatedStrings.getStringById(R.string.skip_home_more)).setIcon(R.drawable.ic_icm_svg_scale_more);

        // Menu selection is the only way to change pages, because initViewPager turns off swiping.
        bottomNavigation.setOnNavigationItemSelectedListener(this::selectNavigationItem);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
    }

    @Override
    public void setThemeParams() {

        super.setThemeParams();

        // 设置模块主题颜色
        ICAFCommonlyCenter.getInstance().setModuleThemeParams(ICAFModuleThemeParams.createModuleSkip());
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        setTheme(getModuleThemeParams().getThemeResID());
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_skip_home;
    }

    @Override
    public void onPageReady() {
        super.onPageReady();

        // 动态设置底部导航栏颜色
        int themeColor = getModuleThemeParams().getThemeColor();
        int unselectedColor = ResourceUtils.getColor(R.color.icm_gray_343434);
        ColorStateList checkedColorStateList = ViewStyler.createCheckedColorStateList(themeColor, unselectedColor);
        bottomNavigation.setItemIconTintList(checkedColorStateList);
        bottomNavigation.setItemTextColor(checkedColorStateList);
    }

    @Override
    public void onEvent(String eventName, EventMessage msg) {
        super.onEvent(eventName, msg);
        if (ICAFPageRequestPermissionsResponse.class.getName().equals(eventName)) {
            // After permissions are granted, onTranslationUpdated refreshes the connection status.
            checkPermissions(className, this::onTranslationUpdated);

        } else if(userQueryKey.equals(eventName)){

            refreshTitleBar();

            syncUserInfo();
        } else if (ICAFPageSkipJumpingResponse.class.getName().equals(eventName)) {
            // A jump request during a running session only asks to quit; otherwise the request is
            // stored and either routed through the ready-go countdown page or started at once when
            // the countdown setting is zero or less.
            ICAFPageSkipJumpingResponse object = (ICAFPageSkipJumpingResponse) msg.data;
            if(isStarted()) {
                showQuitDialog();
            }
            else{
                jumpingResponse = object;
                if(getVoiceParams().getSkipStartCountdown() > 0) {
                    // The session is not started here; the countdown page later sends the
                    // EventJumpStart voice action, which starts it from jumpingResponse.
                    RouterManager.getInstance().build("/ic_common/page/device_skip_ready_go").navigation();
                }
                else{
                    playTotalAnnounce();
                    startSkipMode(jumpingResponse.getnMode(), jumpingResponse.getnSetting());
                }
            }
        }
        else if (ICAFPageSkipShowBCGuideResponse.class.getName().equals(eventName)){

            showGuideDialog();
        }
        else if (ICAFPagePlayVoiceResponse.class.getName().equals(eventName)) {
            // 播放声音
            ICAFPagePlayVoiceResponse object = (ICAFPagePlayVoiceResponse) msg.data;

            // 切换到主线程播放声音
            ThreadHelper.getInstance().postToMain(() -> onPlayVoice(object));
        } else if (ICAFSoundUnzipResponse.class.getName().equals(eventName)) {
            // Only a result code of 0 proceeds; other codes leave soundManager unset.
            ICAFSoundUnzipResponse response = (ICAFSoundUnzipResponse)msg.data;
            ICAFSoundFileResp resp = response.getSoundFileResp();
            if(resp.getCode() == 0) {
                // Only an unzip into the default sound folder records version 2, so the next
                // initSoundAssets skips the request and builds the manager directly.
                if(SoundSDKManager.getSoundDefaultFolderPath().equals(resp.getOutputFilePath())) {
                    PrefsHelper.getInstance().putInt(CacheKeys.soundLocalVersion, 2);
                }
                initSoundManager();
            }
        } else if (bindRequestKey.equals(eventName)){

            SkipSettingsRepository.ensureActiveDeviceSynced();
        } else if (unbindRequestKey.equals(eventName)) {
            // 解绑无需处理
        } else if (accountSettingKey.equals(eventName)){
            // The setting name decides the refresh; names not listed below are ignored.
            ICAFDBAccountSettingUpdateResponse response = (ICAFDBAccountSettingUpdateResponse)msg.data;
            // 声音偏好
            if("VoiceSetting".equals(response.getSettingName())) {
                // Voice settings are re-read before the manager is rebuilt, so the new voice type
                // is used; during a session, music restarts if the total announce is on, otherwise
                // the ready and paused prompts are replayed.
                syncSoundParams();
                loadVoiceParams();
                initSoundManager();
                if (jumpFragment != null) {
                    jumpFragment.refreshVoice();
                }
                if (moreFragment != null) {
                    moreFragment.refreshAdapter();
                }
                if(isStarted()) {
                    if(getVoiceParams().isOpenTotal()) {
                        playMusic();
                    }
                    else{
                        playReadyVoice();
                        playPausedVoice();
                    }
                }
            }
            // 跳绳目标变化
            else if("SkipGoal".equals(response.getSettingName())){
                ICAFCommonlyCenter.getInstance().calculateSkipEveryStatisticalData(true, false, this::refreshSkipFragment);
            }
            // 活跃设备变化
            else if("SkipActiveDevice".equals(response.getSettingName())){
                // Switching the active device drops all devices, reloads the binding and
                // reconnects before the jump page shows the new device.
                removeAllDevices();
                loadBindInfo();
                connectDevice();

                // 如果jumpFragment不为空，则更新设备信息
                if(jumpFragment != null){
                    jumpFragment.refreshDevice();
                }
            }
            // 徽章发生变化
            else if("SkipBadgeGot".equals(response.getSettingName())){
                if(activityFragment != null){
                    activityFragment.refreshAdapterStatus();
                }
            }
            else if("LightEffect".equals(response.getSettingName())) {
                syncLightEffect();
            }
        } else if(skipQueryAllKey.equals(eventName)){
            // Example: responses at 0 ms, 300 ms and 800 ms give one immediate calculation for the
            // first, then a single calculation about 1800 ms, since each later response cancels
            // the pending one.
            if(firstLaunch){
                firstLaunch = false;
                calculateStatistics();
            } else {
                postDelayedRefresh();
            }
        } else if (ICAFPageSkipHomeChangeVpResponse.class.getName().equals(eventName)) {
            // getnCurrentPage is used as a menu index and must be 0 to 2; selecting the item also
            // moves the pager through selectNavigationItem.
            ICAFPageSkipHomeChangeVpResponse response = (ICAFPageSkipHomeChangeVpResponse)msg.data;
            if (bottomNavigation != null) {
                bottomNavigation.setSelectedItemId(bottomNavigation.getMenu().getItem(response.getnCurrentPage()).getItemId());
            }
        }

    }

    @Override
    public void refreshData() {

        super.refreshData();

        titleBar.setLeftText(TranslatedStrings.getStringById(R.string.skip_jump_rope));

    }

    @Override
    public void registerTranslationListener() {

        super.registerTranslationListener();

        // Build the response keys before subscribing. onEvent calls equals on these fields, so
        // they must be non-null before any event can be delivered.
        unbindRequestKey = DeviceApi.getInstance().toResponseKey(ICAFNetworkDeviceUnBindRequest.class.getName());
        bindRequestKey = DeviceApi.getInstance().toResponseKey(ICAFNetworkDeviceBindRequest.class.getName());
        accountSettingKey = ResponseKeyNamer.getInstance().toResponseKey(ICAFDBAccountSettingUpdateRequest.class.getName());
        skipQueryAllKey = SkipRequestSender.getInstance().toResponseName(ICAFDBSkipQueryAllResponse.class.getName());
        userQueryKey = ResponseKeyNamer.getInstance().toResponseKey(ICAFDBUserQueryRequest.class.getName());

        EventBus.getInstance().subscribe(ICAFPagePlayVoiceResponse.class.getName(), this);

        EventBus.getInstance().subscribe(ICAFPageRequestPermissionsResponse.class.getName(), this);
        EventBus.getInstance().subscribe(ICAFPageSkipJumpingResponse.class.getName(), this);
        EventBus.getInstance().subscribe(ICAFSoundUnzipResponse.class.getName(), this);
        EventBus.getInstance().subscribe(ICAFPageSkipHomeChangeVpResponse.class.getName(), this);
        EventBus.getInstance().subscribe(ICAFPageSkipShowBCGuideResponse.class.getName(), this);

        EventBus.getInstance().subscribe(unbindRequestKey, this);
        EventBus.getInstance().subscribe(bindRequestKey, this);
        EventBus.getInstance().subscribe(accountSettingKey, this);
        EventBus.getInstance().subscribe(skipQueryAllKey, this);
        EventBus.getInstance().subscribe(userQueryKey, this);

    }

    @Override
    public void unregisterTranslationListener() {

        super.unregisterTranslationListener();

        EventBus.getInstance().unsubscribe(ICAFPagePlayVoiceResponse.class.getName(), this);

        EventBus.getInstance().unsubscribe(ICAFPageRequestPermissionsResponse.class.getName(), this);
        EventBus.getInstance().unsubscribe(ICAFPageSkipJumpingResponse.class.getName(), this);
        EventBus.getInstance().unsubscribe(ICAFSoundUnzipResponse.class.getName(), this);
        EventBus.getInstance().unsubscribe(ICAFPageSkipHomeChangeVpResponse.class.getName(), this);
        EventBus.getInstance().unsubscribe(ICAFPageSkipShowBCGuideResponse.class.getName(), this);

        EventBus.getInstance().unsubscribe(unbindRequestKey, this);
        EventBus.getInstance().unsubscribe(bindRequestKey, this);
        EventBus.getInstance().unsubscribe(accountSettingKey, this);
        EventBus.getInstance().unsubscribe(skipQueryAllKey, this);
        EventBus.getInstance().unsubscribe(userQueryKey, this);

    }

    @Override
    public void onBackPressed() {
        if(isStarted()){
            showQuitDialog();
        }
        else {
            if(soundManager != null) {
                soundManager.destroy();
                soundManager = null;
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelDelayedRefresh();
        if(soundManager != null) {
            soundManager.destroy();
            soundManager = null;
        }
    }

    /**
     * Returns true for every item so the bar always shows the tap as selected, even when the item
     * is not found and the page stays put.
     */
    private boolean selectNavigationItem(@NonNull MenuItem item) {
        int index = ViewStyler.indexOfMenuItem(bottomNavigation, item);
        if (index != -1) {
            viewPager.setCurrentItem(index);
        }

        return true;
    }

    /**
     * Static entry used by the title bar listener to open the popup menu.
     */
    public static void openPopWindow(ICAFSkipHomeActivity activity) {
        activity.showPopWindow();
    }

    /**
     * Builds the three pages once; calling it again would append three more fragments to the
     * shared list.
     */
    public final void initViewPager(){

        activityFragment = new ICAFSkipHomeActivityFragment();
        jumpFragment = new ICAFSkipHomeJumpFragment();
        moreFragment = new ICAFSkipHomeMoreFragment();

        fragments.add(activityFragment);
        fragments.add(jumpFragment);
        fragments.add(moreFragment);

        pagerAdapter = new ICMHomeViewPagerAdapter(getSupportFragmentManager(),
                getLifecycle(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 keeps every page alive, so fragment refresh calls from onEvent reach pages
        // that are not on screen.
        viewPager.setOffscreenPageLimit(3);

        // Swiping is turned off; pages change only through the bottom navigation or the
        // change-page event.
        viewPager.setUserInputEnabled(false);
    }

    /**
     * If the stored sound version is 2 the assets are already unpacked and the manager is built
     * now; otherwise an init request is posted, and its ICAFSoundUnzipResponse builds the manager
     * later.
     */
    public final void initSoundAssets() {
        LogManager.verbose(getPageTag(), TAG, "sound initSoundAssetsFile");
        if(PrefsHelper.getInstance().getInt(CacheKeys.soundLocalVersion) == 2) {
            initSoundManager();
            return;
        }
        ICAFSoundInitAssetsRequest req = new ICAFSoundInitAssetsRequest();
        // The topic is the request class name with a fixed prefix; the reply comes back as
        // ICAFSoundUnzipResponse, which onEvent handles.
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_"+req.getClass().getName(), req);
    }

    public final void initSoundManager() {
        // Uses the current voice type and app language, so it is called again after voice settings
        // change; the new instance replaces the field.
        soundManager = SoundSDKManager.getInstance(this, getVoiceParams().getVoiceType(), ICAFCommonlyCenter.getInstance().getLanguage());
    }

    /**
     * Runs on the main thread, posted there by onEvent.
     */
    private void onPlayVoice(ICAFPagePlayVoiceResponse object) {

        handleVoiceResponse(object);
    }

    private void refreshSkipFragment() {
        if(activityFragment == null) return;
        activityFragment.refreshProgressAndStatistics();
    }
    
    /**
     * Confirming the dialog resumes the running session when the device is online; when it is
     * offline, the guide dialog is shown instead.
     */
    private void onQuitDialogClick(@NonNull View v) {

        if(isDeviceOnline()){

            if(isStarted()) resumeSkip();
        }
        else{
            showGuideDialog();
        }

    }

    private void onJumpClick(@NonNull View v) {
        showQuitDialog();
    }

    /**
     * A new dialog is built on every call, so repeated triggers can stack dialogs.
     */
    public final void showQuitDialog(){

        new JudgementDialog(this)
                .setDialogTitle(TranslatedStrings.getStringById(R.string.skip_home_jumping_quit_notice))
                .setLeftText(TranslatedStrings.getStringById(R.string.common_cancel))
                .setRightText(TranslatedStrings.getStringById(R.string.common_ok))
                .setRightTextColor(ViewStyler.getGirthColor())
                .setRightClickListener(this::onQuitDialogClick)
                .show();
    }

    /**
     * Created once on first use and reused afterwards.
     */
    public final void showGuideDialog(){

        if (guideDialog == null) guideDialog = new SkipBcGuideDialog(this, getModuleThemeParams());
        guideDialog.show();
    }

    public final void dismissGuideDialog() {
        if (guideDialog != null && guideDialog.isShowing()) {
            guideDialog.dismiss();
        }
    }

    /**
     * Starting a session shows the overlays and forces the jump tab (menu index 1); ending it
     * hides them and closes any open guide dialog.
     */
    public final void updateTabVisibility() {
        boolean isJumping = isStarted();

        jumpClickTop.setVisibility(isJumping ? View.VISIBLE : View.GONE);
        jumpClickBottom.setVisibility(isJumping ? View.VISIBLE : View.GONE);

        if (isJumping) {
            bottomNavigation.setSelectedItemId(bottomNavigation.getMenu().getItem(1).getItemId());
        } else {
            dismissGuideDialog();
        }
    }

    public final void refreshTitleBar(){

        titleBar.setUserAvatar(
                ICAFCommonlyCenter.getInstance().getUserMain().getAvatar() ,
                true,
                getModuleThemeParams().getThemeColor()
        );

        if(moreFragment != null) moreFragment.resetAdapter();
    }

    /**
     * 权限授予后：刷新连接状态
     */
    private void onTranslationUpdated() {
        LogManager.verbose(getPageTag(), TAG, "onReceiveNotification() ICAFPageRequestPermissionsResponse onGranter()");
        // Feeds the current permission state into the connection status.
        updateConnectStatus(checkPermissionStatus());
    }

    public final void showPopWindow(){

        if(popWindow != null && popWindow.isShowing()) popWindow.dismiss();

        popWindow = new ICAFSkipHomePopWindow(getContext(), SkipItemBuilder.buildMorePopupItems());

        if (titleBar != null && titleBar.getRightIconByScaleHome() != null) {
            popWindow.setPopupGravityMode(BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR);
            popWindow.showPopupWindow(titleBar.getRightIconByScaleHome());
        }
    }

    /**
     * Announces that statistics are ready, then reloads the chart and progress on the activity
     * page.
     */
    private void onStatisticsReady() {
        EventBus.getInstance().post(ICAFPageCalculateStatisticResponse.class.getName(),
                new ICAFPageCalculateStatisticResponse());
        if(activityFragment != null){
            activityFragment.loadChartData();
            activityFragment.refreshProgressAndStatistics();
        }
    }

    /**
     * 计算跳绳统计数据，完成后刷新活动页。
     */
    public final void calculateStatistics() {
        // Both callers, the first skip-query response and the delayed refresh, end in
        // onStatisticsReady.
        ICAFCommonlyCenter.getInstance().calculateSkipEveryStatisticalData(true, true,
                this::onStatisticsReady);
    }

    /** 延迟刷新统计用的 Handler。 */
    public final Handler refreshHandler = new Handler();

    /**
     * 延迟 1s 触发统计刷新，先取消未执行的刷新。
     */
    public final void postDelayedRefresh() {
        cancelDelayedRefresh();
        if (refreshHandler == null) return;
        // Each call cancels the pending refresh and schedules a new one a second later, so a burst
        // of calls gives a single calculation.
        refreshHandler.postDelayed(this::refreshStatistics, 1000L);
    }

    private void refreshStatistics() {
        calculateStatistics();
    }

    /** 取消未执行的延迟刷新。 */
    public final void cancelDelayedRefresh() {
        if (refreshHandler == null) return;
        // A null token removes every pending callback and message on refreshHandler, not only
        // refreshStatistics.
        refreshHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Acts on the response's action code; the payload is read as SoundPlayParams for the announce
     * actions, as an Integer for the countdown number, and as MusicInfo for forced music, and a
     * missing or mistyped payload makes the method return without playing.
     */
    public final void handleVoiceResponse(ICAFPagePlayVoiceResponse icafPagePlayVoiceResponse) {
        if(icafPagePlayVoiceResponse == null) return;

        // param stays null unless the payload is a SoundPlayParams; cases that need it return
        // early when it is null.
        SoundPlayParams param = (icafPagePlayVoiceResponse.getObject() != null && icafPagePlayVoiceResponse.getObject() instanceof SoundPlayParams)? (SoundPlayParams) icafPagePlayVoiceResponse.getObject():null;
        switch (icafPagePlayVoiceResponse.getnAction()) {
            // 跳绳开始
            case 702:
                LogManager.verbose(getPageTag(), TAG, "handleVoiceResponse EventVoiceBCStart");
                if(soundManager != null) soundManager.playSoundStart();
                break;

            // 跳绳中间报数
            case 703:
                if(param == null) return;
                LogManager.verbose(getPageTag(), TAG, "handleVoiceResponse EventVoiceBCMiddle"+param.toString());
                if(soundManager != null) soundManager.playSoundMiddle(param.nSkipMode, param.nSkipCount, param.nSkipTime, param.nRemainCount, param.nRemainTime);
                break;

            // 跳绳结束
            case 704:
                if(param == null) return;
                LogManager.verbose(getPageTag(), TAG, "handleVoiceResponse EventVoiceBCEnd"+param.toString());
                if(soundManager != null) soundManager.playEnd(param.nSkipMode, param.nSkipCount, param.nSkipTime, param.nRemainCount, param.nRemainTime);
                break;

            // 满分结束
            case 705:
                if(param == null) return;
                LogManager.verbose(getPageTag(), TAG, "handleVoiceResponse EventVoiceBCEndFullMark"+param.toString());
                if(soundManager != null) soundManager.playFullMarks(param.nSkipMode, param.nSkipCount, param.nSkipTime, param.nRemainCount, param.nRemainTime);
                break;

            // 未达标结束
            case 706:
                if(param == null) return;
                LogManager.verbose(getPageTag(), TAG, "handleVoiceResponse EventVoiceBCEndNoFullMark"+param.toString());
                if(soundManager != null) soundManager.playNoFullMarks(param.nSkipMode, param.nSkipCount, param.nSkipTime, param.nRemainCount, param.nRemainTime);
                break;

            // 停止播放
            case 710:
                LogManager.verbose(getPageTag(), TAG, "handleVoiceResponse EventVoiceBCStopPlay");
                if(soundManager != null) soundManager.stopPlay();
                break;

            // 跳绳开始，准备倒数播放数字
            case 715:
                if(icafPagePlayVoiceResponse.getObject() == null || !(icafPagePlayVoiceResponse.getObject() instanceof Integer)) return;
                int number = (Integer) icafPagePlayVoiceResponse.getObject();
                LogManager.verbose(getPageTag(), TAG, "handleVoiceResponse EventVoiceBCPlayCountNumber number:"+number);
                // Passes the configured countdown length together with the current number, so the
                // manager knows where in the countdown it is.
                if(soundManager != null) soundManager.playCountNumber(getVoiceParams().getSkipStartCountdown(), number);
                break;

            case 777:
                LogManager.verbose(getPageTag(), TAG, "handleVoiceResponse EventVoiceMusicPlay");
                // The first argument is true only when the music type setting equals 0.
                MusicManager.getInstance().play(getVoiceParams().getMusicType() == 0, getVoiceParams().getMusicFileName());
                break;

            case 766:
                LogManager.verbose(getPageTag(), TAG, "handleVoiceResponse EventVoiceMusicStop");
                MusicManager.getInstance().stop();
                break;

            case 755:
                LogManager.verbose(getPageTag(), TAG, "handleVoiceResponse EventVoiceMusicPlayForce");
                if(icafPagePlayVoiceResponse.getObject() == null || !(icafPagePlayVoiceResponse.getObject() instanceof MusicInfo)) return;
                MusicInfo info = (MusicInfo)icafPagePlayVoiceResponse.getObject();
                // Unlike EventVoiceMusicPlay, the enable flag and track name come from the payload
                // rather than from voice settings.
                MusicManager.getInstance().play(info.isEnabled(), info.getMusicName());
                break;

            // 跳绳开始
            case 716:
                LogManager.verbose(getPageTag(), TAG, "handleVoiceResponse EventJumpStart");
                // Does nothing unless a jumping event stored jumpingResponse first.
                if(jumpingResponse == null) return;
                // 进入跳绳模式
                startSkipMode(jumpingResponse.getnMode(), jumpingResponse.getnSetting());
                break;

            default:
                break;
        }

    }



}
