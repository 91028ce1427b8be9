/*
 * Runs the scale home screen: three pages switched by a bottom nav, and the step from a scale
 * reading to opening a measuring page. Startup posts database and network requests on the event
 * bus under "ICAFApiConfigRequestPrefix_" plus the request class name. Replies come back through
 * onEvent under names built in registerTranslationListener, and they refresh the pages, upload
 * unsynced weights, or add and remove scales in the Bluetooth base class. Bluetooth readings go
 * through openMeasuringPage, which shares the device, bindInfo and isPageOpen fields with
 * loadDeviceByMac and the lifecycle methods. isPageOpen blocks repeat launches until onRestart or
 * onDestroy clears it.
 */
package cn.galvilio.ui.device.measure;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.viewpager2.widget.ViewPager2;

import app.api.ApiKeyNamer;
import app.api.DeviceApi;
import app.api.ResponseKeyNamer;
import app.api.WeightRequestSender;
import app.core.CacheKeys;
import app.core.PrefsHelper;
import app.dialog2.BannerDialog;
import app.dialog2.NoBfrDialog;
import app.dialog2.ScaleMeasureHelpDialog;
import app.event.EventBus;
import app.event.EventMessage;
import app.log.LogManager;
import app.scale.cards.ScaleCardItems;
import app.scale.cards.ScaleHistoryManager;
import app.ui.style.ViewStyler;
import device.BluetoothDevice2;
import cn.ajido.ajidohealth.R;
import cn.galvilio.base.AppManager;
import cn.galvilio.base.DeviceUtils;
import cn.galvilio.base.ICAFJson;
import cn.galvilio.base.WeightDataUnit;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICAFBaseFragment;
import cn.galvilio.base.page.ICAFBluetoothSDKManagerActivity;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothWeightCenterMeasureResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothWeightDataMeasureResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothWeightHistoryDataResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothWeightStepDataResponse;
import cn.galvilio.center.common.request.ICAFInFrontBackgroundRequest;
import cn.galvilio.center.common.response.ICAFInFrontBackgroundResponse;
import cn.galvilio.center.db.response.ICAFDBCommandResponse;
import cn.galvilio.center.device.entity.ICAFBindInfo;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.device.request.ICAFNetworkDeviceBindRequest;
import cn.galvilio.center.device.request.ICAFNetworkDeviceScanUnBindRequest;
import cn.galvilio.center.device.request.ICAFNetworkDeviceUnBindRequest;
import cn.galvilio.center.device.response.ICAFNetworkDeviceBindResponse;
import cn.galvilio.center.device.response.ICAFNetworkDeviceScanUnBindResponse;
import cn.galvilio.center.device.response.ICAFNetworkDeviceUnBindResponse;
import cn.galvilio.center.message.request.ICAFDBMessageQueryRequest;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.page.response.ICAFPageConnectStatueResponse;
import cn.galvilio.center.page.response.ICAFPageMainActivityChangeVpResponse;
import cn.galvilio.center.page.response.ICAFPageRequestPermissionsResponse;
import cn.galvilio.center.page.response.ICAFPageScaleHomeChangeVpResponse;
import cn.galvilio.center.page.response.ICAFPageScaleHomeSetMeasureEnableResponse;
import cn.galvilio.center.page.response.ICAFPageShowNoBfrResponse;
import cn.galvilio.center.user.db.request.ICAFDBAccountSettingUpdateRequest;
import cn.galvilio.center.user.db.request.ICAFDBUserQueryRequest;
import cn.galvilio.center.user.db.response.ICAFDBAccountSettingUpdateResponse;
import cn.galvilio.center.user.db.response.ICAFDBUserActiveResponse;
import cn.galvilio.center.user.entity.ICAFAccount;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.user.request.ICAFNetworkUserActiveRequest;
import cn.galvilio.center.weight.db.request.ICAFDBWeightQueryLast30Request;
import cn.galvilio.center.weight.db.request.ICAFDBWeightQueryNoSysRequest;
import cn.galvilio.center.weight.db.response.ICAFDBWeightQueryNoSysResponse;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.center.weight.request.ICAFNetworkWeightNotSyncSaveRequest;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.ui.device.measure.pop.ICAFScaleHomePopWindow;
import cn.galvilio.ui.home.ICMHomeViewPagerAdapter;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.ui.utils.ele_smooth.ICAFSmoothManager;
import cn.galvilio.uikit.ICMTitleBar;
import cn.galvilio.uikit.adapter.BannerInfo;
import razerdp.basepopup.BasePopupWindow;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult;

import healthsync.FitbitManager;
import healthsync.HealthCallback;
import healthsync.SamsungHealthManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.galvilio.ui.utils.DensityUtils;

import router.RouterManager;

/**
 * Extends the Bluetooth manager activity so scale callbacks arrive through the onWeight overrides
 * below. HealthCallback is implemented so requestLocationPermission can register this activity,
 * but its three callbacks here are empty.
 */
@Route(path = "/ic_common/page/device_scale_home")
public class ICAFScaleHomeActivity extends ICAFBluetoothSDKManagerActivity implements HealthCallback {

    /**
     * Only the bottom nav moves this pager, because initView turns swiping off. Page index and
     * menu position match because both are filled in the same order.
     */
    public ViewPager2 viewPager;
    public ICMHomeViewPagerAdapter pagerAdapter;
    /**
     * Its three items get generated ids, so code finds them by position, through
     * ViewStyler.indexOfMenuItem and getItem, and never by fixed ids.
     */
    public BottomNavigationView bottomNavView;

    /**
     * Starts from the intent extra and is replaced together with device by loadDeviceByMac on each
     * reading. Both are then forwarded unchanged to the measuring page.
     */
    public ICAFBindInfo bindInfo;
    public ICAFDevice device;
    public ScaleMeasureHelpDialog bindTipDialog;
    public ICMTitleBar titleBar;
    public ICAFScaleHomePopWindow scalePopWindow;

    public BannerDialog helpBannerDialog;
    /**
     * Launch guard for the measuring page. It is set true right before navigating, or when a
     * measure-enable event reports disabled. Only onRestart and onDestroy set it false again, so
     * readings that keep arriving while a measuring page is up are dropped.
     */
    public boolean isPageOpen = false;
    /**
     * Created once and then reused; showNoImpedanceDialog dismisses it and shows it again if it is
     * already visible.
     */
    public NoBfrDialog noImpedanceDialog;
    public ICAFUser user;
    /**
     * Kept across clicks. Its user list is refreshed each time it opens, and by refreshActiveUser
     * while it is showing.
     */
    public ICAFUserPopWindow userPopWindow;

    /**
     * The order here is fixed: index 0 is total measure, 1 is trend, and 2 is more. Bottom nav
     * positions, the "current item is 0" check and the casts in onEvent all rely on this order.
     */
    public final List<ICAFBaseFragment> fragments = new ArrayList<>();
    /**
     * These bus names are filled in registerTranslationListener. onEvent calls equals on these
     * fields, so they must be set before any event is delivered, or onEvent throws a
     * NullPointerException.
     */
    public String weightLast30ResponseName;
    public String userActiveRequestName;
    public String userQueryResponseName;
    public String weightNoSysResponseName;
    public String accountSettingResponseName;
    public String inFrontBackgroundResponseName;
    public String unBindResponseName;
    public String scanUnBindResponseName;
    public String bindResponseName;


    @Override
    public String getPageTag() {
        // Passed as the page tag to every LogManager.verbose call in this class.
        return "SCALE";
    }

    @Override
    public void initData(@Nullable Bundle bundle) {
        // Either extra may be missing. openMeasuringPage reloads device and bindInfo from the MAC
        // of each reading and checks both for null before using them.
        bindInfo = (ICAFBindInfo) getIntent().getSerializableExtra("PAGE_TRANSPORT_ICAF_BIND");
        device = (ICAFDevice) getIntent().getSerializableExtra("PAGE_TRANSPORT_ICAF_DEVICE");



        // These queries post requests on the bus. Their results come back later in onEvent under
        // the names built in registerTranslationListener.
        queryWeightLast30(ICAFCommonlyCenter.getInstance().getUserActive().getUid());
        // The result arrives under weightNoSysResponseName, and onEvent posts any weights found
        // for upload.
        queryNoSysWeights();
        queryMessages();
        WeightDataUnit.refreshAllUserLastWeight();

        //平滑算法
        ICAFSmoothManager.getInstance().init();
        ICAFSmoothManager.getInstance().postQueryAllUserSmoothDeviceOut();

        // Hands the MACs of bound scales to the Bluetooth base class, so readings from them can
        // reach the onWeight callbacks.
        requestBindScales();
        // Uses viewPager, which initView assigns, so initView must run before initData. It must
        // also run only once, because each call appends three more fragments to the shared list.
        initViewPager();
        showBindTipIfNeeded();
        // Paired with cancelAccountQuery in onDestroy.
        ScaleHistoryManager.getInstance().scheduleAccountQuery();

        // Repeated in onRestart, so weight increments are requested again each time the page comes
        // back.
        syncWeightSyncTime();
        syncDevices();
        syncDeviceSettings();
        requestLocationPermission();

    }


    @Override
    public void initView(@Nullable Bundle bundle) {
        // Replaced later by refreshActiveUser when the active user changes; the title bar avatar
        // below shows this user.
        user = ICAFCommonlyCenter.getInstance().getUserActive();
        bottomNavView = findViewById(R.id.icm_main_bottom_nav_view);
        viewPager = findViewById(R.id.icm_main_vp);
        titleBar = findViewById(R.id.tool_bar);

        // With swiping off, the pager can only move through the bottom nav, so the selected item
        // and the visible page stay in step.
        viewPager.setUserInputEnabled(false);

        // Items go in as measure, trend, more, the same order as fragments. Position is the only
        // link between an item and its page.
        bottomNavView.getMenu().add(Menu.NONE, ViewCompat.generateViewId(), Menu.NONE, TranslatedStrings.getStringById(R.string.scale_home_measuring)).setIcon(R.drawable.ic_icm_svg_scale_measuring);
        bottomNavView.getMenu().add(Menu.NONE, ViewCompat.generateViewId(), Menu.NONE, TranslatedStrings.getStringById(R.string.scale_home_trend)).setIcon(R.drawable.ic_icm_svg_scale_trend);
        bottomNavView.getMenu().add(Menu.NONE, ViewCompat.generateViewId(), Menu.NONE, TranslatedStrings.getStringById(R.string.scale_home_more)).setIcon(R.drawable.ic_icm_svg_scale_more);

        FitbitManager.getInstance().checkTokenStatus();

        // The right icon opens the scale menu and the avatar opens the user picker. Back in the
        // bar only finishes the activity; it does not post the page-change event that
        // onBackPressed posts.
        titleBar.setLeftText(TranslatedStrings.getStringById(R.string.scale_home_weight))
                .setTitleTextSize(17f)
                .setLeftTextColor(ResourceUtils.getColor(R.color.icm_text_black_3a41))
                .setRightIconResource(R.drawable.ic_icm_svg_scale_home_more)
                .setUserAvatar(user.getAvatar(),
                        ICAFCommonlyCenter.getInstance().isActiveIsMain(),
                        ResourceUtils.getColor(R.color.colorPrimary))
                .setOnTitleBarClickListener(new ICMTitleBar.TitleBarListener() {
                    @Override
                    public void onBackClick() {
                        finish();
                    }

                    @Override
                    public void onRightTextClick() {
                        showScalePopWindow();
                    }

                    @Override
                    public void onSecondRightIconClick() {
                        showUserPopWindow();
                    }
                });
        bottomNavView.setOnNavigationItemSelectedListener(
                this::onBottomNavItemSelected
        );
    }

    /**
     * Maps the tapped item to its position and shows that page. An index of -1 means the item is
     * not in the menu, and the pager is left alone. Returning true in every case lets the nav mark
     * the item as selected. This also runs when onEvent calls setSelectedItemId.
     */
    private boolean onBottomNavItemSelected(MenuItem menuItem) {
        int index = ViewStyler.indexOfMenuItem(bottomNavView, menuItem);
        if (index != -1) {
            viewPager.setCurrentItem(index);
        }
        return true;
    }

    @Override
    public int getLayoutId(@Nullable Bundle bundle) {
        return R.layout.icm_activity_body_fat_scale_home;
    }

    @Override
    public void onBackPressed() {
        // Posted with page index 0 before super.onBackPressed finishes the activity, so listeners
        // switch to their first page while this one closes.
        EventBus.getInstance().post(ICAFPageMainActivityChangeVpResponse.class.getName(), new ICAFPageMainActivityChangeVpResponse(0));
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Besides clearing the flag, stops handling every scale and cancels the account query that
        // initData scheduled.
        isPageOpen = false;
        removeAllDevices();
        ScaleHistoryManager.getInstance().cancelAccountQuery();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        LogManager.verbose(getPageTag(), TAG, "onRestart()");

        // Returning from a measuring page restarts this activity, and clearing the flag here lets
        // the next reading open a page again. Weight increments and the health link are refreshed
        // on each restart as well.
        isPageOpen = false;
        syncWeightSyncTime();
        requestLocationPermission();
    }


    @Override
    public void onWeightCenterMeasure(ICAFBluetoothWeightCenterMeasureResponse response) {
        super.onWeightCenterMeasure(response);

        // A center-measure event carries no weight data, so null is passed. Whether a page opens
        // then depends on what WeightDataUnit.toWeight makes of null and on the kg check after it.
        openMeasuringPage(null, response.getIcDevice(), null);
    }

    @Override
    public void onWeightStepData(ICAFBluetoothWeightStepDataResponse response) {
        super.onWeightStepData(response);

        // The only reading that carries a measure step; openMeasuringPage forwards the step's
        // ordinal.
        openMeasuringPage(response.getObject(), response.getIcDevice(), response.getIcMeasureStep());
    }

    @Override
    public void onWeightDataMeasure(ICAFBluetoothWeightDataMeasureResponse response) {
        super.onWeightDataMeasure(response);

        // Passes a null step, so the measuring page receives the ordinal of
        // ICMeasureStepMeasureWeightData.
        openMeasuringPage(response.getIcWeightData(), response.getIcDevice(), null);
    }

    @Override
    public void onWeightHistoryData(ICAFBluetoothWeightHistoryDataResponse response) {
        super.onWeightHistoryData(response);

        // History records never open a page; they go straight to ScaleHistoryManager.
        ScaleHistoryManager.getInstance().onHistoryWeightData(response);
    }

    @Override
    public void onEvent(String responseName, EventMessage eventMessage) {
        super.onEvent(responseName, eventMessage);

        if (ICAFPageRequestPermissionsResponse.class.getName().equals(responseName)) {
            // After the permission check passes, onTranslationUpdated pushes the current connect
            // status again.
            checkPermissions(className, () -> onTranslationUpdated());
        } else if (ICAFScaleHomeActivity.this.weightLast30ResponseName.equals(responseName)) {
            LogManager.verbose(getPageTag(), TAG, "onReceiveNotification() ICAFScaleHomeActivity strResponseNameDBWeightQueryLast30");
            // Checking the type of element 0 guards the first cast, but the cast of element 1
            // relies on the fixed fragment order.
            if (fragments != null && fragments.size() > 0 && fragments.get(0) instanceof ICAFScaleTotalMeasureFragment) {
                ((ICAFScaleTotalMeasureFragment) (fragments.get(0))).refreshAdapter();
                ((ICAFScaleTrendFragment) (fragments.get(1))).reloadWeights();
            }
        } else if (ICAFDBUserActiveResponse.class.getName().equals(responseName)) {
            // The active user changed. This reloads the user, asks for its last 30 weights
            // (answered by the branch above), resyncs the user list and redraws the avatar.
            refreshActiveUser();
            queryWeightLast30(user.getUid());
            syncUserList();
            titleBar.setUserAvatar(user.getAvatar(),
                    ICAFCommonlyCenter.getInstance().isActiveIsMain(),
                    ResourceUtils.getColor(R.color.colorPrimary));
        } else if (ICAFScaleHomeActivity.this.userQueryResponseName.equals(responseName)) {
            // A user query reply also refreshes device settings, because user data affects which
            // requests syncDeviceSettings sends.
            refreshActiveUser();
            syncUserList();
            syncDeviceSettings();
        } else if (ICAFScaleHomeActivity.this.weightNoSysResponseName.equals(responseName)) {
            // The payload is wrapped twice: eventMessage.data is an ICAFDBCommandResponse, and its
            // getData holds the query result.
            ICAFDBWeightQueryNoSysResponse weightNoSysResponse = (ICAFDBWeightQueryNoSysResponse) ((ICAFDBCommandResponse) eventMessage.data).getData();
            // A null result, a null list or an empty list posts nothing. Otherwise the whole list
            // goes into one save request.
            if (weightNoSysResponse != null && weightNoSysResponse.getWeights() != null && weightNoSysResponse.getWeights().size() > 0) {
                ICAFNetworkWeightNotSyncSaveRequest request = new ICAFNetworkWeightNotSyncSaveRequest(weightNoSysResponse.getWeights());
                EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetworkWeightNotSyncSaveRequest.class.getName(), request);
            }
        } else if (ICAFScaleHomeActivity.this.accountSettingResponseName.equals(responseName)) {
            ICAFDBAccountSettingUpdateResponse accountSettingUpdateResponse = (ICAFDBAccountSettingUpdateResponse) eventMessage.data;
            // Only a change to the "AccountWeightUnit" setting is pushed to the scale; other
            // account settings are ignored here.
            if ("AccountWeightUnit".equals(accountSettingUpdateResponse.getSettingName())) {
                syncScaleUnit();
            }
        } else if (ICAFPageShowNoBfrResponse.class.getName().equals(responseName)) {
            ICAFPageShowNoBfrResponse response = (ICAFPageShowNoBfrResponse) eventMessage.data;
            showNoImpedanceDialog(response.getElectrode(), response.getTypeNoImp());
        } else if (ICAFPageScaleHomeSetMeasureEnableResponse.class.getName().equals(responseName)) {
            ICAFPageScaleHomeSetMeasureEnableResponse response = (ICAFPageScaleHomeSetMeasureEnableResponse) eventMessage.data;
            // Only a disable sets the flag. An enable leaves it as it is, so launches resume only
            // after onRestart or onDestroy clears it.
            if (!response.isMeasureEnable()) {
                isPageOpen = true;
            }
        } else if (ICAFPageScaleHomeChangeVpResponse.class.getName().equals(responseName)) {
            ICAFPageScaleHomeChangeVpResponse response = (ICAFPageScaleHomeChangeVpResponse) eventMessage.data;
            if (bottomNavView != null) {
                // Maps the page index to the menu item at that position and selects it, which runs
                // onBottomNavItemSelected and moves the pager. The index has to be 0, 1 or 2,
                // matching the three items.
                bottomNavView.setSelectedItemId(bottomNavView.getMenu().getItem(response.getnCurrentPage()).getItemId());
            }
        } else if (ICAFScaleHomeActivity.this.inFrontBackgroundResponseName.equals(responseName)) {
            // In the foreground, bound scales are handed to the Bluetooth layer again. In the
            // background, all scales are dropped and both measuring activities are closed.
            if (((ICAFInFrontBackgroundResponse) eventMessage.data).isInFront()) {
                requestBindScales();
            } else {
                removeAllDevices();
                AppManager.getInstance().finishActivitiesOfClass(ICAFScaleFatBodyOrWeightMeasuringActivity.class);
                AppManager.getInstance().finishActivitiesOfClass(ICAFScaleEleMeasuringActivity.class);
            }
        } else if (ICAFScaleHomeActivity.this.bindResponseName.equals(responseName)) {
            // Stays empty when the bind response has no devices object, and addDevice is still
            // called with it.
            String mac = "";

            Object object = eventMessage.data;
            // Only a successful ICAFResponse whose data is an ICAFNetworkDeviceBindResponse adds a
            // device; anything else is ignored without a log.
            if (object != null && object instanceof ICAFResponse) {
                ICAFResponse response = ((ICAFResponse) eventMessage.data);
                if (response.getData() != null && response.isSuccess()) {
                    Object data = response.getData();
                    if (data instanceof ICAFNetworkDeviceBindResponse) {
                        ICAFNetworkDeviceBindResponse bindResponse = (ICAFNetworkDeviceBindResponse) data;
                        if (bindResponse.getDevices() != null) {
                            mac = bindResponse.getDevices().getMac();
                        }
                        LogManager.verbose(getPageTag(), TAG, "onReceiveNotification() device bind strResponseNameBindDevice mac" + mac);

                        addDevice(mac);
                    }
                }
            }
        } else if (ICAFScaleHomeActivity.this.unBindResponseName.equals(responseName)) {
            Object object = eventMessage.data;
            // Only the first id of the list is used. A null or empty list leaves id empty, and
            // onDeviceUnbound still runs with it.
            String id = "";
            if (object != null && object instanceof ICAFResponse) {
                ICAFResponse response = ((ICAFResponse) eventMessage.data);
                if (response.getData() != null && response.isSuccess()) {
                    Object data = response.getData();
                    if (data instanceof ICAFNetworkDeviceUnBindResponse) {
                        ICAFNetworkDeviceUnBindResponse unBindResponse = (ICAFNetworkDeviceUnBindResponse) data;
                        List<String> ids = unBindResponse.getIds();
                        if (ids != null && ids.size() > 0) {
                            id = ids.get(0);
                        }
                        LogManager.verbose(getPageTag(), TAG, "onReceiveNotification() device unbind strResponseNameUnbindDevice data id" + id);

                        onDeviceUnbound(id);
                    }
                }
            }
        } else if (ICAFScaleHomeActivity.this.scanUnBindResponseName.equalsIgnoreCase(responseName)) {
            // Same handling as the unbind branch, for the scan-unbind reply; this name is compared
            // ignoring case.
            Object object = eventMessage.data;
            String id = "";
            if (object != null && object instanceof ICAFResponse) {
                ICAFResponse response = ((ICAFResponse) eventMessage.data);
                if (response.getData() != null && response.isSuccess()) {
                    Object responseData = response.getData();
                    if (responseData instanceof ICAFNetworkDeviceScanUnBindResponse) {
                        ICAFNetworkDeviceScanUnBindResponse scanUnBindResponse = (ICAFNetworkDeviceScanUnBindResponse) responseData;
                        List<String> ids = scanUnBindResponse.getIds();
                        if (ids != null && ids.size() > 0) {
                            id = ids.get(0);
                        }
                        LogManager.verbose(getPageTag(), TAG, "onReceiveNotification() device unbind strResponseNameUnbindDevice data id" + id);

                        onDeviceUnbound(id);
                    }
                }
            }
        }
    }

    /**
     * The HealthCallback methods are empty, so authorization, state changes and errors from
     * SamsungHealthManager have no effect on this page.
     */
    @Override
    public void onAuthorized(boolean b) {

    }

    @Override
    public void onStateChanged(int state, HealthConnectionErrorResult error) {
    }

    @Override
    public void onError(Exception e) {
    }

    @Override
    public void onConnectStatusChanged(int connectStatus) {
        super.onConnectStatusChanged(connectStatus);

        // Rebroadcasts each connection change as a page event after the base class has handled it,
        // so anything subscribed to that class name sees the same status.
        EventBus.getInstance().post(ICAFPageConnectStatueResponse.class.getName(), new ICAFPageConnectStatueResponse(connectStatus));
    }

    /**
     * Reached only from the permission callback in onEvent; it re-applies the connect status the
     * base class currently holds.
     */
    private void onTranslationUpdated() {
        LogManager.verbose(getPageTag(), TAG, "onReceiveNotification() ICAFPageRequestPermissionsResponse onGranter()");
        updateConnectStatus(getConnectStatus());
    }

    /**
     * Resolves the id to a MAC through the id-keyed device map. An unknown id leaves the MAC
     * empty, and removeDevice2 is still called. The local device shadows the field, so the field
     * is not touched.
     */
    public final void onDeviceUnbound(String nDeviceID) {
        String strMac = "";
        ICAFDevice device = ICAFCommonlyCenter.getInstance().getHashMapDeviceKeyID().get(nDeviceID);
        if (device != null) {
            strMac = device.getMac();
        }
        LogManager.verbose(getPageTag(), TAG, "onReceiveNotification() device unbind strResponseNameUnbindDevice mac" + strMac);

        removeDevice2(strMac);
    }


    /**
     * Overwrites the shared device and bindInfo fields. With an empty MAC, both keep their old
     * values. With an unknown MAC, device becomes null while bindInfo keeps its old value, and
     * openMeasuringPage then stops at its device null check.
     */
    public final void loadDeviceByMac(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return;
        }
        device = ICAFCommonlyCenter.getInstance().getHashMapDeviceKeyMac().get(mac);
        if (device != null) {
            bindInfo = ICAFCommonlyCenter.getInstance().findBindByDeviceId(device.getDevice_id());
        }
    }

    /**
     * Opens at most one measuring page per visit. The checks run in order: the activity must not
     * be paused, no page may be open, and the reading needs a MAC. The pager must be on page 0,
     * and the weight must be above 0 kg. The MAC must map to a bound device of type 1. Example: a
     * 65 kg reading while the trend page is shown returns at the page check, and nothing opens.
     */
    public final void openMeasuringPage(Object objectWeightData, BluetoothDevice2 bluetoothDevice, ICConstant.ICMeasureStep step) {
        if (isOnPause()) return;
        if (isPageOpen || bluetoothDevice == null || TextUtils.isEmpty(bluetoothDevice.getMac())
                || 0 != viewPager.getCurrentItem()) return;

        // Readings that yield no weight, or 0 kg or less, open nothing.
        ICAFWeight weight = WeightDataUnit.toWeight(objectWeightData);
        if (weight == null || weight.getWeight_kg() <= 0) return;

        loadDeviceByMac(bluetoothDevice.getMac());

        // Needs both the device and its bind record for this MAC, and a device type of 1.
        if (device == null || bindInfo == null || device.getDevice_type() != 1) return;

        // 根据设备特性决定目标页面
        String targetActivityPath;
        // The first match wins. A device passing isType1SubTwoWithProperty2, or a reading with
        // electrode 8, goes to the ele page even if it would also pass isType1SubTwo. A device
        // matching neither branch also closes this home activity.
        if (DeviceUtils.isType1SubTwoWithProperty2(device) || weight.getElectrode() == 8) {
            targetActivityPath = "/ic_common/page/device_scale_ele_measuring";
        } else if (DeviceUtils.isType1SubTwo(device) || DeviceUtils.isPlainScale(device)) {
            targetActivityPath = "/ic_common/page/device_scale_fat_body_or_weight_measuring";
        } else {
            LogManager.verbose(getPageTag(), TAG, "NO SUPPORT device:" + device.toString());
            this.finish();
            return;
        }

        LogManager.verbose(getPageTag(), TAG, "openMeasuringActivity isPageOpen:" + isPageOpen);
        // Set before navigating, so readings that arrive while the new page starts are dropped by
        // the check above.
        isPageOpen = true;

        // A null step, which every reading except step data gives, maps to
        // ICMeasureStepMeasureWeightData. The page receives the ordinal as an int, not the enum.
        int stepOrdinal =
                step == null ? ICConstant.ICMeasureStep.ICMeasureStepMeasureWeightData.ordinal() : step.ordinal();

        // The bind and device keys are the same ones initData reads, so the measuring page gets
        // the same two objects plus the weight and step.
        RouterManager.getInstance()
                .build(targetActivityPath)
                .withSerializable("PAGE_TRANSPORT_ICAF_BIND", bindInfo)
                .withSerializable("PAGE_TRANSPORT_ICAF_DEVICE", device)
                .withSerializable("PAGE_TRANSPORT_ICAF_WEIGHT", weight)
                .withSerializable("PAGE_TRANSPORT_MEASURE_STEP_VALUE", stepOrdinal)
                .navigation(getContext());
    }


    /**
     * Requests no permission itself. When the cached samsungHealthFlag is true, it connects
     * SamsungHealthManager with this activity as the callback; otherwise nothing happens. Runs at
     * start and on every restart.
     */
    public final void requestLocationPermission() {
        if (PrefsHelper.getInstance().getBoolean(CacheKeys.samsungHealthFlag)) {
            SamsungHealthManager instance = SamsungHealthManager.getInstanceWithActivity(this);
            instance.setCallback(this).connect(this);

        }
    }

    /**
     * Requests weight increments starting from the sync time that ICAFCommonlyCenter holds, using
     * the same prefix as the other bus requests.
     */
    public final void syncWeightSyncTime() {
        int weightSyncTime = ICAFCommonlyCenter.getInstance().getWeightSyncTime();
        WeightRequestSender.getInstance().sendWeightIncrements(weightSyncTime,
                "ICAFApiConfigRequestPrefix_");
    }

    /**
     * Makes one DeviceApi.getUsers call per cached device; an empty list sends nothing.
     */
    public final void syncDevices() {
        List<ICAFDevice> listDevice = ICAFCommonlyCenter.getInstance().getListDevice();
        for (ICAFDevice device : listDevice) {
            DeviceApi.getInstance().getUsers(device);
        }
    }

    /**
     * Only devices passing isType1SubTwo that list a Wi-Fi function get a request, built by
     * buildNetworkDeviceRequest with 0. Runs at start and again after each user query reply.
     */
    public final void syncDeviceSettings() {
        List<ICAFDevice> listDevice = ICAFCommonlyCenter.getInstance().getListDevice();
        for (ICAFDevice device : listDevice) {
            if (DeviceUtils.isType1SubTwo(device) && DeviceUtils.containsWifiFunction(device.getListFunction())) {
                DeviceApi.getInstance().sendResourceRequest(buildNetworkDeviceRequest(device, 0));
            }
        }
    }

    /**
     * Posted under the shared request prefix; no branch in onEvent handles its reply.
     */
    public final void queryMessages() {
        ICAFDBMessageQueryRequest request = new ICAFDBMessageQueryRequest(ICAFCommonlyCenter.getInstance().getLongAccountID());
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFDBMessageQueryRequest.class.getName(), request);
    }

    /**
     * Takes the user id as an argument, so the same query serves startup and active-user changes.
     * The reply is handled under weightLast30ResponseName.
     */
    public final void queryWeightLast30(long nUserID) {
        ICAFDBWeightQueryLast30Request request = new ICAFDBWeightQueryLast30Request(nUserID);
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFDBWeightQueryLast30Request.class.getName(), request);
    }

    /**
     * Also refreshes the pop window's list, but only while it is showing. A hidden window gets a
     * fresh list the next time showUserPopWindow opens it.
     */
    public final void refreshActiveUser() {
        user = ICAFCommonlyCenter.getInstance().getUserActive();
        titleBar.setUserAvatar(user.getAvatar(),
                ICAFCommonlyCenter.getInstance().isActiveIsMain(),
                ResourceUtils.getColor(R.color.colorPrimary));
        if (userPopWindow != null && userPopWindow.isShowing()) {
            userPopWindow.setUsers(ICAFCommonlyCenter.getInstance().getListUser());
        }
    }

    /**
     * Without an account nothing is posted, so no unsynced weights are uploaded on that pass.
     */
    public final void queryNoSysWeights() {
        ICAFAccount account = ICAFCommonlyCenter.getInstance().getAccount();
        if (account == null) {
            return;
        }
        ICAFDBWeightQueryNoSysRequest request = new ICAFDBWeightQueryNoSysRequest(account.getAccount_id());
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFDBWeightQueryNoSysRequest.class.getName(), request);
    }

    @Override
    public void registerTranslationListener() {
        super.registerTranslationListener();
        this.weightLast30ResponseName = WeightRequestSender.getInstance().toResponseName(ICAFDBWeightQueryLast30Request.class.getName());
        this.weightNoSysResponseName = WeightRequestSender.getInstance().toResponseName(ICAFDBWeightQueryNoSysRequest.class.getName());
        this.userActiveRequestName = ResponseKeyNamer.getInstance().toResponseKey(ICAFNetworkUserActiveRequest.class.getName());
        this.userQueryResponseName = ResponseKeyNamer.getInstance().toResponseKey(ICAFDBUserQueryRequest.class.getName());
        this.accountSettingResponseName = ResponseKeyNamer.getInstance().toResponseKey(ICAFDBAccountSettingUpdateRequest.class.getName());
        this.inFrontBackgroundResponseName = ApiKeyNamer.getInstance().toResponseKey(ICAFInFrontBackgroundRequest.class.getName());
        this.unBindResponseName = DeviceApi.getInstance().toResponseKey(ICAFNetworkDeviceUnBindRequest.class.getName());
        this.bindResponseName = DeviceApi.getInstance().toResponseKey(ICAFNetworkDeviceBindRequest.class.getName());
        this.scanUnBindResponseName = DeviceApi.getInstance().toResponseKey(ICAFNetworkDeviceScanUnBindRequest.class.getName());
        EventBus.getInstance().subscribe(ICAFPageScaleHomeSetMeasureEnableResponse.class.getName(), this);
        EventBus.getInstance().subscribe(ICAFPageScaleHomeChangeVpResponse.class.getName(), this);
        EventBus.getInstance().subscribe(ICAFPageRequestPermissionsResponse.class.getName(), this);
        EventBus.getInstance().subscribe(ICAFPageShowNoBfrResponse.class.getName(), this);
        EventBus.getInstance().subscribe(ICAFDBUserActiveResponse.class.getName(), this);
        EventBus.getInstance().subscribe(this.weightLast30ResponseName, this);
        EventBus.getInstance().subscribe(this.userActiveRequestName, this);
        EventBus.getInstance().subscribe(this.userQueryResponseName, this);
        EventBus.getInstance().subscribe(this.weightNoSysResponseName, this);
        EventBus.getInstance().subscribe(this.accountSettingResponseName, this);
        EventBus.getInstance().subscribe(this.inFrontBackgroundResponseName, this);
        EventBus.getInstance().subscribe(this.unBindResponseName, this);
        EventBus.getInstance().subscribe(this.bindResponseName, this);
        EventBus.getInstance().subscribe(this.scanUnBindResponseName, this);
    }

    @Override
    public void unregisterTranslationListener() {
        // Unsubscribes with the names stored by registerTranslationListener, so that method must
        // have run first, or the calls receive null names.
        super.unregisterTranslationListener();
        EventBus.getInstance().unsubscribe(ICAFPageScaleHomeSetMeasureEnableResponse.class.getName(), this);
        EventBus.getInstance().unsubscribe(ICAFPageScaleHomeChangeVpResponse.class.getName(), this);
        EventBus.getInstance().unsubscribe(ICAFPageRequestPermissionsResponse.class.getName(), this);
        EventBus.getInstance().unsubscribe(ICAFPageShowNoBfrResponse.class.getName(), this);
        EventBus.getInstance().unsubscribe(ICAFDBUserActiveResponse.class.getName(), this);
        EventBus.getInstance().unsubscribe(this.weightLast30ResponseName, this);
        EventBus.getInstance().unsubscribe(this.userActiveRequestName, this);
        EventBus.getInstance().unsubscribe(this.userQueryResponseName, this);
        EventBus.getInstance().unsubscribe(this.weightNoSysResponseName, this);
        EventBus.getInstance().unsubscribe(this.accountSettingResponseName, this);
        EventBus.getInstance().unsubscribe(this.inFrontBackgroundResponseName, this);
        EventBus.getInstance().unsubscribe(this.unBindResponseName, this);
        EventBus.getInstance().unsubscribe(this.bindResponseName, this);
        EventBus.getInstance().unsubscribe(this.scanUnBindResponseName, this);

    }

    /**
     * Fragment order has to match the menu items added in initView. The adapter receives this same
     * list, not a copy made here.
     */
    public final void initViewPager() {
        fragments.add(new ICAFScaleTotalMeasureFragment());
        fragments.add(new ICAFScaleTrendFragment());
        fragments.add(new ICAFScaleMoreFragment());

        pagerAdapter = new ICMHomeViewPagerAdapter(getSupportFragmentManager(), getLifecycle(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of 3 keeps the pages on either side of the shown one built.
        // The refresh calls in onEvent can then reach fragments that are not on screen.
        viewPager.setOffscreenPageLimit(3);
    }

    /**
     * Shows the help dialog once per device id, only for the last bound scale and only if it
     * passes isType1SubTwoWithProperty2. Example: the stored map is {} and the scale id is "A", so
     * the dialog shows and {"A":true} is saved, and the next start skips it. Devices that do not
     * match are never recorded and are checked again each time.
     */
    public final void showBindTipIfNeeded() {
        ICAFDevice device = ICAFCommonlyCenter.getInstance().getScaleLastBindMac();
        // The map is stored as JSON in prefs and parsed before the device null check.
        HashMap<String, Boolean> bindTipsData = (HashMap<String, Boolean>) ICAFJson.<Boolean>toJavaMap(PrefsHelper.getInstance().getString(CacheKeys.flagShowDeviceBindHelp));
        if (null == device) return;
        // A missing key or a false value both mean the tip has not been shown for this device yet.
        if (!bindTipsData.containsKey(device.getDevice_id()) || !bindTipsData.get(device.getDevice_id())) {
            if (DeviceUtils.isType1SubTwoWithProperty2(device)) {
                bindTipDialog = new ScaleMeasureHelpDialog(getContext(), false);
                bindTipDialog.show();
                bindTipsData.put(device.getDevice_id(), true);
                PrefsHelper.getInstance().putString(CacheKeys.flagShowDeviceBindHelp, ICAFJson.beanToJson(bindTipsData));
            }
        }
    }

    /**
     * Copies the bound MACs into a new list, so setDevices receives a list separate from the one
     * ICAFCommonlyCenter returned.
     */
    public final void requestBindScales() {
        List<String> listDeviceMac = new ArrayList<>();
        List<String> listBindMac = ICAFCommonlyCenter.getInstance().getListMacBindScale();
        listDeviceMac.addAll(listBindMac);
        setDevices(listDeviceMac);
    }

    /**
     * An electrode value of 8 picks a banner dialog whose pages depend on impType. Type 8 gives
     * banners 1 and 3, type 9 gives banner 4, type 11 gives banners 5 and 6, and any other type
     * gives all six. Each call builds a new BannerDialog; any other electrode value reuses the
     * single NoBfrDialog.
     */
    public final void showNoImpedanceDialog(int electrode, int impType) {
        if (electrode == 8) { //八电极特殊弹窗
            String[] titles = new String[]{
                    TranslatedStrings.getStringById(R.string.scale_weight_guide_ele_title_all),
                    TranslatedStrings.getStringById(R.string.scale_weight_guide_ele_title_hand),
                    TranslatedStrings.getStringById(R.string.scale_weight_guide_ele_title_foot),
                    TranslatedStrings.getStringById(R.string.scale_weight_guide_ele_title_imps),
            };

            String[] contents = new String[]{
                    TranslatedStrings.getStringById(R.string.dialog_new_guild_8_ele_content_1),
                    TranslatedStrings.getStringById(R.string.dialog_new_guild_8_ele_content_2),
                    TranslatedStrings.getStringById(R.string.dialog_new_guild_8_ele_content_3),
                    TranslatedStrings.getStringById(R.string.dialog_new_guild_8_ele_content_4),
                    TranslatedStrings.getStringById(R.string.dialog_new_guild_8_ele_content_5),
                    TranslatedStrings.getStringById(R.string.dialog_new_guild_8_ele_content_6),
            };

            ArrayList<BannerInfo> dialogImps = new ArrayList<>();

            int[] errorImages = new int[]{
                    R.drawable.bg_ele_measure_help_help_error_1,
                    R.drawable.bg_ele_measure_help_help_error_2,
                    R.drawable.bg_ele_measure_help_help_error_3,
                    R.drawable.bg_ele_measure_help_help_error_4,
                    R.drawable.bg_ele_measure_help_help_error_5,
                    R.drawable.bg_ele_measure_help_help_error_6,
            };

            int[] rightImages = new int[]{
                    R.drawable.bg_ele_measure_help_help_right_1,
                    R.drawable.bg_ele_measure_help_help_right_2,
                    R.drawable.bg_ele_measure_help_help_right_3,
                    R.drawable.bg_ele_measure_help_help_right_4,
                    R.drawable.bg_ele_measure_help_help_right_5,
                    R.drawable.bg_ele_measure_help_help_right_6,
            };

            // Banner n pairs content n with error image n and right image n, all under the first
            // title.
            BannerInfo bannerInfo1 = new BannerInfo(titles[0], contents[0], errorImages[0], rightImages[0]);
            BannerInfo bannerInfo2 = new BannerInfo(titles[0], contents[1], errorImages[1], rightImages[1]);
            BannerInfo bannerInfo3 = new BannerInfo(titles[0], contents[2], errorImages[2], rightImages[2]);
            BannerInfo bannerInfo4 = new BannerInfo(titles[0], contents[3], errorImages[3], rightImages[3]);
            BannerInfo bannerInfo5 = new BannerInfo(titles[0], contents[4], errorImages[4], rightImages[4]);
            BannerInfo bannerInfo6 = new BannerInfo(titles[0], contents[5], errorImages[5], rightImages[5]);
            if (impType == 8) {
                dialogImps.add(bannerInfo1);
                dialogImps.add(bannerInfo3);
            } else if (impType == 9) {
                dialogImps.add(bannerInfo4);
            } else if (impType == 11) {
                dialogImps.add(bannerInfo5);
                dialogImps.add(bannerInfo6);
            } else {
                dialogImps.add(bannerInfo1);
                dialogImps.add(bannerInfo2);
                dialogImps.add(bannerInfo3);
                dialogImps.add(bannerInfo4);
                dialogImps.add(bannerInfo5);
                dialogImps.add(bannerInfo6);
            }

            helpBannerDialog = new BannerDialog(getContext(), dialogImps);
            helpBannerDialog.show();
        } else {
            // The dialog is created on first use. If it is already on screen, it is dismissed
            // before show, so it is shown again fresh rather than stacked.
            if (noImpedanceDialog == null) {
                noImpedanceDialog = new NoBfrDialog(getContext());
            } else if (noImpedanceDialog.isShowing()) {
                noImpedanceDialog.dismiss();
            }
            noImpedanceDialog.show();
        }
    }

    /**
     * The window is built once, anchored below and to the left of the avatar with a 55 dp X
     * offset. Later calls refresh its user list, and if it is open they dismiss it first, so a tap
     * while it is open closes it and opens it again. It is not shown if titleBar is null.
     */
    public final void showUserPopWindow() {
        if (userPopWindow == null) {
            userPopWindow = new ICAFUserPopWindow(this, ICAFCommonlyCenter.getInstance().getListUser());
            userPopWindow.setPopupGravity(BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR, Gravity.BOTTOM | Gravity.LEFT);
            userPopWindow.setOffsetX(DensityUtils.dp2px(55));
        } else {
            userPopWindow.setUsers(ICAFCommonlyCenter.getInstance().getListUser());
            if (userPopWindow.isShowing()) {
                userPopWindow.dismiss();
            }
        }
        userPopWindow.updateLayoutParams();
        if (titleBar == null) return;
        userPopWindow.showPopupWindow(titleBar.getIvUserAvatar());
    }

    /**
     * Builds a new window with freshly made items on every call, after dismissing any open one. It
     * is not shown when the title bar or its right icon is missing.
     */
    public final void showScalePopWindow() {
        if (scalePopWindow != null && scalePopWindow.isShowing()) {
            scalePopWindow.dismiss();
        }
        scalePopWindow = new ICAFScaleHomePopWindow(getContext(), ScaleCardItems.buildHomePopItems());
        if (titleBar == null || titleBar.getRightIconByScaleHome() == null) return;
        scalePopWindow.setPopupGravityMode(BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR);
        scalePopWindow.showPopupWindow(titleBar.getRightIconByScaleHome());
    }
}
