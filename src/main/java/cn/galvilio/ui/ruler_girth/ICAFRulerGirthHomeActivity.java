/*
 * Hosts the three-tab ruler girth home: the bottom navigation items added in initView map by
 * position to the ViewPager2 pages built in initFragments (measuring, trend, more). Bus
 * notifications arrive in onEvent, matched against names computed in registerTranslationListener,
 * and they refresh the avatar, the units and the bound devices, or restart measuring and reload
 * the trend page. Ruler readings from the base class pass through onRulerReading, which switches
 * to the measuring tab and forwards them to the measuring fragment. The first girth query result
 * refreshes at once; later ones are debounced through refreshHandler. initData uses titleBar and
 * viewPager, so initView must have assigned them first.
 */
package cn.galvilio.ui.ruler_girth;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.viewpager2.widget.ViewPager2;

import app.api.DeviceApi;
import app.api.GirthApi;
import app.api.ResponseKeyNamer;
import app.dialog2.JudgementDialog;
import app.event.EventBus;
import app.event.EventMessage;
import app.girth2.GirthManager;
import app.log.LogManager;
import app.ruler.HeightRulerHelper;
import app.ui.style.ViewStyler;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.common.ICAFModuleThemeParams;
import cn.galvilio.base.page.ICAFBaseFragment;
import cn.galvilio.center.device.request.ICAFNetworkDeviceBindRequest;
import cn.galvilio.center.device.request.ICAFNetworkDeviceUnBindRequest;
import cn.galvilio.center.girth.db.response.ICAFDBGirthQueryAllResponse;
import cn.galvilio.center.height_standard.request.ICAFLorriLixInitRequest;
import cn.galvilio.center.page.response.ICAFPageGirthSaveDataResponse;
import cn.galvilio.center.page.response.ICAFPageRequestPermissionsResponse;
import cn.galvilio.center.page.response.ICAFPageRulerHeightHomeChangeVpResponse;
import cn.galvilio.center.user.db.request.ICAFDBAccountSettingUpdateRequest;
import cn.galvilio.center.user.db.request.ICAFDBUserQueryRequest;
import cn.galvilio.center.user.db.response.ICAFDBAccountSettingUpdateResponse;
import cn.galvilio.center.user.db.response.ICAFDBUserActiveResponse;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.ui.device.measure.ICAFUserPopWindow;
import cn.galvilio.ui.device.measure.pop.ICAFRulerGirthHomePopWindow;
import cn.galvilio.ui.home.ICMHomeViewPagerAdapter;
import cn.galvilio.ui.ruler_girth.fragment.ICAFRulerGirthFragment;
import cn.galvilio.ui.ruler_girth.fragment.ICAFRulerGirthMoreFragment;
import cn.galvilio.ui.ruler_girth.fragment.ICAFRulerGirthTrendFragment;
import cn.galvilio.ui.utils.LoadingToast;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMTitleBar;
import razerdp.basepopup.BasePopupWindow;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.List;

import cn.galvilio.ui.utils.DensityUtils;

/**
 * 卷尺周长首页
 */
@Route(path = "/ic_common/page/device_ruler_girth_home")
public class ICAFRulerGirthHomeActivity extends ICAFRulerGirthBaseMeasuringActivity {

    /**
     * Assigned in initView and read by refreshUserInfo, refreshData and both popup methods, so
     * those must run only after initView.
     */
    public ICMTitleBar titleBar;
    public BottomNavigationView bottomNavView;
    public ViewPager2 viewPager;

    public ICMHomeViewPagerAdapter homeAdapter;
    /**
     * Position in this list is the page index: 0 measuring, 1 trend, 2 more. refreshTrend depends
     * on the trend page being at index 1, and the bottom menu items are added in the same order.
     */
    public final List<ICAFBaseFragment> fragments = new ArrayList<>();

    public ICAFRulerGirthFragment measuringFragment;// 测量
    public ICAFRulerGirthTrendFragment trendFragment;// 趋势记录
    public ICAFRulerGirthMoreFragment moreFragment;// 更多

    public ICAFUserPopWindow userPopWindow;
    public ICAFRulerGirthHomePopWindow homePopWindow;

    /**
     * These five bus keys are set in registerTranslationListener. onEvent calls equals on them
     * directly, so they must be assigned before the first event arrives.
     */
    public String userQueryNotifyName;
    public String accountSettingNotifyName;
    public String girthQueryNotifyName;
    public String unbindNotifyName;
    public String bindNotifyName;


    // ---------------------------------------------------------------------------------------------
    // Overrides
    // ---------------------------------------------------------------------------------------------

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Posts the init request under the prefixed key built from its class name, for whichever
        // handler listens on that key.
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFLorriLixInitRequest.class.getName(), new ICAFLorriLixInitRequest());
        // The query result comes back as the girthQueryNotifyName event, which onEvent handles
        // through the firstLoad branch.
        GirthApi.getInstance().queryAllGirthLocal();
        GirthApi.getInstance().queryGirthNoSysLocal(ICAFCommonlyCenter.getInstance().getAccountID());
        // Fills the title bar avatar, so titleBar must already be set.
        refreshUserInfo();
        // Creates the pages last; it needs viewPager from initView.
        initFragments();
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        bottomNavView = findViewById(R.id.icm_main_bottom_nav_view);
        viewPager = findViewById(R.id.icm_main_vp);

        titleBar = findViewById(R.id.tool_bar);
        // The right text click opens the home menu popup and the second right icon opens the user
        // switcher. Back goes through onBackPressed, so unsaved values still bring up the exit
        // prompt.
        titleBar.setTitleTextSize(17.0F)
                .setLeftTextColor(ResourceUtils.getColor(R.color.icm_text_black_3a41))// 标题颜色
                .setRightIconResource(R.drawable.ic_icm_svg_scale_home_more)//更多
                .setOnTitleBarClickListener(new ICMTitleBar.TitleBarListener() {
                    @Override
                    public void onBackClick() {
                        onBackPressed();
                    }

                    @Override
                    public void onRightTextClick() {
                        showHomePopWindow();
                    }

                    @Override
                    public void onSecondRightIconClick() {
                        showUserPopWindow();
                    }
                });

        // Item ids are generated, not fixed, so other code selects tabs with
        // getMenu().getItem(index).getItemId() instead of constant ids.
        bottomNavView.getMenu()
                .add(0, ViewCompat.generateViewId(), 0, TranslatedStrings.getStringById(R.string.ruler_girth_home_measuring))
                .setIcon(R.drawable.ic_icm_svg_ruler_girth_measuring);
        bottomNavView.getMenu()
                .add(0, ViewCompat.generateViewId(), 0, TranslatedStrings.getStringById(R.string.ruler_girth_home_trend))
                .setIcon(R.drawable.ic_icm_svg_scale_trend);
        bottomNavView.getMenu()
                .add(0, ViewCompat.generateViewId(), 0, TranslatedStrings.getStringById(R.string.ruler_girth_home_more))
                .setIcon(R.drawable.ic_icm_svg_scale_more);
        // Tab selection moves the pager to the same index; see onNavItemSelected.
        bottomNavView.setOnNavigationItemSelectedListener(this::onNavItemSelected);

    }

    @Override
    public void onBackPressed() {
        // If either the main or the secondary value has been measured, the user confirms through a
        // dialog before leaving; otherwise measuring ends at once.
        GirthManager peekInstance = GirthManager.peekInstance();
        if (peekInstance.hasSecondaryValue() || peekInstance.hasMainValue()) {
            showExitDialog();
        } else {
            finishMeasuring();
        }
    }

    /**
     * 不恢复页面状态
     */
    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Keeps the display on while the ruler is in use. The flag is added before super.onCreate,
        // before the base class sets up the content.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Clears any queued debounced refresh so it cannot run refreshMeasuringData after the
        // activity is gone.
        cancelPendingRefresh();
        super.onDestroy();
    }

    @Override
    public void setThemeParams() {
        super.setThemeParams();
        // Sets the shared center's module theme to girth, copies it into this page, then applies
        // its theme resource.
        ICAFCommonlyCenter.getInstance().setModuleThemeParams(ICAFModuleThemeParams.createModuleGirth());
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        setTheme(getModuleThemeParams().getThemeResID());
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_ruler_girth_home;
    }

    @Override
    public void onPageReady() {
        super.onPageReady();
        // Selected items take the module theme color and unselected items take dark gray; the list
        // is used for both icons and labels.
        ColorStateList colorStateList = ViewStyler.createCheckedColorStateList(
                getModuleThemeParams().getThemeColor(),
                ResourceUtils.getColor(R.color.icm_gray_343434));
        bottomNavView.setItemIconTintList(colorStateList);
        bottomNavView.setItemTextColor(colorStateList);
    }

    @Override
    public String getPageTag() {
        return "RULER_HEIGHT";
    }

    /**
     * 接收通知
     *
     * @param name         通知名称
     * @param eventMessage 参数
     */
    @Override
    public void onEvent(String name, EventMessage eventMessage) {
        super.onEvent(name, eventMessage);
        // After the permission check, onTranslationUpdated reloads the bound device MACs.
        if (ICAFPageRequestPermissionsResponse.class.getName().equals(name)) {
            checkPermissions(className, this::onTranslationUpdated);
        } else if (ICAFDBUserActiveResponse.class.getName().equals(name)) {
            refreshUserInfo();
            GirthApi.getInstance().queryAllGirthLocal();
        } else if (userQueryNotifyName.equals(name)) {
            refreshUserInfo();
            if (measuringFragment != null) {
                measuringFragment.onMeasureStart();
            }
        } else if (ICAFPageRulerHeightHomeChangeVpResponse.class.getName().equals(name)) {
            // getnCurrentPage is used as a menu position; for example, 1 selects the trend tab,
            // and the selection listener then moves the pager.
            ICAFPageRulerHeightHomeChangeVpResponse icafDBUserActiveResponse = (ICAFPageRulerHeightHomeChangeVpResponse) eventMessage.data;
            if (bottomNavView != null) {
                bottomNavView.setSelectedItemId(bottomNavView.getMenu().getItem(icafDBUserActiveResponse.getnCurrentPage()).getItemId());
            }
        } else if (accountSettingNotifyName.equals(name)) {
            ICAFDBAccountSettingUpdateResponse settingResponse = (ICAFDBAccountSettingUpdateResponse) eventMessage.data;
            // A height unit change restarts the measuring page and reloads the trend page so
            // values redraw in the new unit, then sync the unit to the ruler.
            if ("AccountHeightUnit".equals(settingResponse.getSettingName())) {
                refreshUnit();
                if (measuringFragment != null) {
                    measuringFragment.onMeasureStart();
                }
                if (trendFragment != null) {
                    trendFragment.loadAllGirthData();
                }

                syncRulerUnit();
            } else if ("GirthCustomObject".equals(settingResponse.getSettingName())) {
                if (measuringFragment != null) {
                    measuringFragment.onMeasureStop();
                }
                if (trendFragment != null) {
                    trendFragment.loadAllGirthData();
                }
            }
        } else if (girthQueryNotifyName.equals(name)) {
            // The first result after opening refreshes immediately; later results are coalesced by
            // the 300 ms debounce in scheduleDelayedRefresh.
            if (firstLoad) {
                firstLoad = false;
                refreshMeasuringData();
            } else {
                scheduleDelayedRefresh();
            }
        }else if (bindNotifyName.equals(name)) {
            // The MAC is taken from the bind response and added to this page's device set; unbind
            // below mirrors this with removeDevice.
            String mac = DeviceApi.getInstance().getBindMac(eventMessage);
            LogManager.verbose(getPageTag(), TAG, "onReceiveNotification() device bind strResponseNameBindDevice mac"+mac);
            addDevice(mac);
        } else if (unbindNotifyName.equals(name)) {
            String mac = DeviceApi.getInstance().getUnbindMac(eventMessage);
            LogManager.verbose(getPageTag(), TAG, "onReceiveNotification() device unbind strResponseNameUnbindDevice mac"+mac);
            removeDevice(mac);
        } else if (ICAFPageGirthSaveDataResponse.class.getName().equals(name)) {
            // Saves with the manual flag and value carried by the event, then confirms with a
            // short toast.
            ICAFPageGirthSaveDataResponse icafPageGirthSaveDataResponse = (ICAFPageGirthSaveDataResponse) eventMessage.data;
            saveHeight(icafPageGirthSaveDataResponse.isManual(), icafPageGirthSaveDataResponse.getIcafHeight());
            LoadingToast.showToastShort(TranslatedStrings.getStringById(R.string.common_save_success));
        }

    }

    @Override
    public void refreshData() {
        super.refreshData();
        // Sets the title text each time data refreshes, so it follows the current translation.
        titleBar.setLeftText(TranslatedStrings.getStringById(R.string.frame_home_card_girth));
    }

    @Override
    public void registerTranslationListener() {
        super.registerTranslationListener();

        // Response keys are derived from request or response class names through each API's namer,
        // so they match the names the responses are posted under.
        userQueryNotifyName = ResponseKeyNamer.getInstance().toResponseKey(ICAFDBUserQueryRequest.class.getName());
        accountSettingNotifyName = ResponseKeyNamer.getInstance().toResponseKey(ICAFDBAccountSettingUpdateRequest.class.getName());
        girthQueryNotifyName = GirthApi.getInstance().toResponseKey(ICAFDBGirthQueryAllResponse.class.getName());
        unbindNotifyName = DeviceApi.getInstance().toResponseKey(ICAFNetworkDeviceUnBindRequest.class.getName());
        bindNotifyName = DeviceApi.getInstance().toResponseKey(ICAFNetworkDeviceBindRequest.class.getName());

        // Nine subscriptions; unregisterTranslationListener removes exactly the same nine, so any
        // key added here must be added there too.
        EventBus.getInstance().subscribe(ICAFPageGirthSaveDataResponse.class.getName(), this);
        EventBus.getInstance().subscribe(ICAFPageRequestPermissionsResponse.class.getName(), this);
        EventBus.getInstance().subscribe(ICAFDBUserActiveResponse.class.getName(), this);
        EventBus.getInstance().subscribe(ICAFPageRulerHeightHomeChangeVpResponse.class.getName(), this);
        EventBus.getInstance().subscribe(userQueryNotifyName, this);
        EventBus.getInstance().subscribe(accountSettingNotifyName, this);
        EventBus.getInstance().subscribe(girthQueryNotifyName, this);
        EventBus.getInstance().subscribe(unbindNotifyName, this);
        EventBus.getInstance().subscribe(bindNotifyName, this);
    }

    @Override
    public void unregisterTranslationListener() {
        super.unregisterTranslationListener();
        // Mirrors the subscriptions above, one for one.
        EventBus.getInstance().unsubscribe(ICAFPageGirthSaveDataResponse.class.getName(), this);
        EventBus.getInstance().unsubscribe(ICAFPageRequestPermissionsResponse.class.getName(), this);
        EventBus.getInstance().unsubscribe(ICAFDBUserActiveResponse.class.getName(), this);
        EventBus.getInstance().unsubscribe(ICAFPageRulerHeightHomeChangeVpResponse.class.getName(), this);
        EventBus.getInstance().unsubscribe(userQueryNotifyName, this);
        EventBus.getInstance().unsubscribe(accountSettingNotifyName, this);
        EventBus.getInstance().unsubscribe(girthQueryNotifyName, this);
        EventBus.getInstance().unsubscribe(unbindNotifyName, this);
        EventBus.getInstance().unsubscribe(bindNotifyName, this);
    }

    /**
     * Time of the last no-object toast, in milliseconds; it limits that toast to one per 2000 ms
     * window.
     */
    public long lastToastTime = 0;

    @Override
    public void onRulerReading(boolean isMain, int status, @Nullable int[] data3List) {
        super.onRulerReading(isMain, status, data3List);
        // 兼容处理
        if (status < 100) {
            status = 0;
        }

        // While paused, readings are dropped, not queued.
        if (isOnPause()) return;
        // With no measuring object chosen, the reading is discarded. Starting from 0 the first
        // toast always shows; readings 1500 ms and 2100 ms after it give no toast and then a
        // toast.
        if (GirthManager.getInstance().isNoneSelected()) {
            if (System.currentTimeMillis() - lastToastTime > 2000) {
                lastToastTime = System.currentTimeMillis();
                LoadingToast.showToastShort(TranslatedStrings.getStringById(R.string.ruler_girth_home_no_measure_object));
            }
            return;
        }
        // Brings the measuring tab (index 0) forward so the incoming value is visible.
        if (bottomNavView != null) {
            bottomNavView.setSelectedItemId(bottomNavView.getMenu().getItem(0).getItemId());
        }

        if (measuringFragment != null) {
            measuringFragment.onMeasureData(isMain, status, data3List);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Methods
    // ---------------------------------------------------------------------------------------------

    private boolean onNavItemSelected(MenuItem item) {
        // Position of the tapped item in the menu; -1 leaves the pager unchanged. Returning true
        // keeps the item shown as selected.
        int index = ViewStyler.indexOfMenuItem(bottomNavView, item);
        if (index != -1) {
            viewPager.setCurrentItem(index);
        }
        return true;
    }

    private void onTranslationUpdated() {
        // Runs as the checkPermissions callback; it loads the bound MACs for this page.
        LogManager.verbose(getPageTag(), TAG, "onReceiveNotification() ICAFPageRequestPermissionsResponse onGranter()");
        loadBoundMacs();
    }

    /**
     * 取消延迟刷新任务
     */
    public final void cancelPendingRefresh() {
        // Shared by onDestroy and scheduleDelayedRefresh; clearing the queue before each post is
        // what turns repeated calls into a single refresh.
        if (refreshHandler == null) return;
        // This removes every pending task and message on refreshHandler, not only the delayed refresh.
        refreshHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 刷新趋势页
     */
    public final void refreshTrend() {
        // Does nothing unless a second page exists and that page is the trend fragment.
        if (fragments == null || fragments.size() <= 1) return;
        if (fragments.get(1) instanceof ICAFRulerGirthTrendFragment) {
            ((ICAFRulerGirthTrendFragment) fragments.get(1)).loadAllGirthData();
        }
    }

    /**
     * 刷新用户信息
     */
    public final void refreshUserInfo() {
        // The avatar shows the active user, marked by whether that user is the main one and tinted
        // with the module color.
        ICAFUser icafUser = ICAFCommonlyCenter.getInstance().getUserActive();
        titleBar.setUserAvatar(icafUser.getAvatar(),
                ICAFCommonlyCenter.getInstance().isActiveIsMain(),
                getModuleThemeParams().getThemeColor());

        // The list is pushed only to an open popup; showUserPopWindow reloads it when opening
        // anyway.
        if (userPopWindow != null && userPopWindow.isShowing()) {
            userPopWindow.setUsers(ICAFCommonlyCenter.getInstance().getListUser());
        }
    }

    /**
     * 刷新测量数据
     */
    public final void refreshMeasuringData() {
        // Restarts the measuring page, then reloads the trend page so both show the same stored
        // data.
        if (measuringFragment != null) {
            measuringFragment.onMeasureStart();
        }
        refreshTrend();
    }

    /**
     * 初始化Fragment
     */
    public final void initFragments() {
        // 初始化Fragment
        measuringFragment = new ICAFRulerGirthFragment();
        trendFragment = new ICAFRulerGirthTrendFragment();
        moreFragment = new ICAFRulerGirthMoreFragment();

        fragments.add(measuringFragment);// 测量
        fragments.add(trendFragment);// 趋势图表
        fragments.add(moreFragment);// 更多

        // The adapter receives the same list object, so the page order stays tied to the field's
        // order.
        homeAdapter = new ICMHomeViewPagerAdapter(getSupportFragmentManager(), getLifecycle(), fragments);
        viewPager.setAdapter(homeAdapter);
        // With three pages, a limit of 2 keeps every page attached, so calls into
        // measuringFragment and trendFragment reach live fragments. Swiping is off; only the
        // bottom navigation changes pages.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setUserInputEnabled(false);
    }

    /**
     * 显示退出对话框
     */
    public final void showExitDialog() {
        // The right button is labelled Exit in red and ends measuring through onExitConfirmed;
        // dismissing the dialog keeps the page open.
        JudgementDialog judgementDialog = new JudgementDialog(getContext());
        judgementDialog.setRightText(TranslatedStrings.getStringById(R.string.common_exit));
        judgementDialog.setRightTextColor(ResourceUtils.getColor(R.color.icm_red_FF6363));
        judgementDialog.setDialogTitle(TranslatedStrings.getStringById(R.string.ruler_girth_home_exit_notice))
                .setRightClickListener(this::onExitConfirmed)
                .show();

    }

    private void onExitConfirmed(View view) {
        finishMeasuring();
    }

    public final void showHomePopWindow() {
        // Any open menu is closed and a new one is built from the current item list each time. It
        // is shown only when the title bar's right icon exists to anchor it.
        if (homePopWindow != null && homePopWindow.isShowing()) {
            homePopWindow.dismiss();
        }
        homePopWindow = new ICAFRulerGirthHomePopWindow(getContext(), HeightRulerHelper.getPopupMenuItems());
        if (titleBar != null && titleBar.getRightIconByScaleHome() != null) {
            homePopWindow.setPopupGravityMode(BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR);
            homePopWindow.showPopupWindow(titleBar.getRightIconByScaleHome());
        }
    }

    public final void showUserPopWindow() {
        // Created once and reused. On later calls the user list is refreshed, and an open popup is
        // closed and shown again, not toggled off.
        if (userPopWindow == null) {
            userPopWindow = new ICAFUserPopWindow(this, ICAFCommonlyCenter.getInstance().getListUser());
            userPopWindow.setPopupGravity(BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR, Gravity.BOTTOM | Gravity.LEFT);
            // Shifts the popup 55 dp right of its anchor, converted to pixels for the screen
            // density.
            userPopWindow.setOffsetX(DensityUtils.dp2px(55));
        } else {
            userPopWindow.setUsers(ICAFCommonlyCenter.getInstance().getListUser());
            if (userPopWindow.isShowing()) {
                userPopWindow.dismiss();
            }
        }
        userPopWindow.updateLayoutParams();
        // Without a title bar there is no avatar to anchor to, so the popup is prepared but not
        // shown.
        if (titleBar == null) return;
        userPopWindow.showPopupWindow(titleBar.getIvUserAvatar());
    }

    /**
     * 延迟刷新（防抖）
     */
    public final void scheduleDelayedRefresh() {
        // Clears the previous post before queuing a new one. For example, results at 0, 100 and
        // 250 ms produce one refresh at about 550 ms.
        cancelPendingRefresh();
        if (refreshHandler == null) return;

        refreshHandler.postDelayed(this::onDelayedRefresh, 300);
    }

    private void onDelayedRefresh() {
        refreshMeasuringData();
    }

    // ---------------------------------------------------------------------------------------------

    public boolean firstLoad = true;

    /**
     * Created on the thread that builds the activity and bound to its Looper, so delayed refreshes
     * run on that thread.
     */
    public final Handler refreshHandler = new Handler();

    // ---------------------------------------------------------------------------------------------
    // Static Methods
    // ---------------------------------------------------------------------------------------------

    public static void handleHomeMore(ICAFRulerGirthHomeActivity activity) {
        // Static entry point that opens the home menu popup on the given activity.
        activity.showHomePopWindow();
    }

    public static void handleUserSwitch(ICAFRulerGirthHomeActivity activity) {
        // Static entry point that opens the user switcher on the given activity.
        activity.showUserPopWindow();
    }

    // ---------------------------------------------------------------------------------------------
}
