/*
 * Hosts the kitchen scale's home screen: a three-page ViewPager2 (measuring, trend, more) that
 * only the bottom navigation bar switches, under a title bar whose right icon opens a popup menu.
 * On start it queries nutrition records and food categories. Replies and page messages arrive
 * through EventBus, keyed either by class name or by response keys built in
 * registerTranslationListener, and onEvent routes them to fragment refreshes, unit updates, device
 * bind or unbind, and delete toasts. Record-query results after the first are debounced through
 * one Handler, so a burst gives a single refresh. Food deletes run at once when they come from the
 * detail page and otherwise wait for a confirmation dialog.
 */
package cn.galvilio.ui.scale_kitchen;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.viewpager2.widget.ViewPager2;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.common.ICAFModuleThemeParams;
import cn.galvilio.base.page.ICAFBaseFragment;
import cn.galvilio.center.device.request.ICAFNetworkDeviceBindRequest;
import cn.galvilio.center.device.request.ICAFNetworkDeviceUnBindRequest;
import cn.galvilio.center.page.response.ICAFPageKitchenFoodDeleteResponse;
import cn.galvilio.center.page.response.ICAFPageKitchenFoodSelectResponse;
import cn.galvilio.center.page.response.ICAFPageKitchenNutritionSortResponse;
import cn.galvilio.center.page.response.ICAFPageRequestPermissionsResponse;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBNutritionRecordQueryAllRequest;
import cn.galvilio.center.scale_kitchen.entity.ICAFFood;
import cn.galvilio.center.scale_kitchen.entity.ICAFFoodViewInfo;
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecord;
import cn.galvilio.center.scale_kitchen.request.ICAFNetworkNutritionFoodDeleteRequest;
import cn.galvilio.center.scale_kitchen.request.ICAFNetworkNutritionRecordDeleteRequest;
import cn.galvilio.center.user.db.request.ICAFDBAccountSettingUpdateRequest;
import cn.galvilio.center.user.db.response.ICAFDBAccountSettingUpdateResponse;
import cn.galvilio.ui.device.measure.pop.ICAFRScaleKitchenHomePopWindow;
import cn.galvilio.ui.home.ICMHomeViewPagerAdapter;
import cn.galvilio.ui.scale_kitchen.fragment.ICAFScaleKitchenFragment;
import cn.galvilio.ui.scale_kitchen.fragment.ICAFScaleKitchenMoreFragment;
import cn.galvilio.ui.scale_kitchen.fragment.ICAFScaleKitchenTrendFragment;
import cn.galvilio.ui.utils.LoadingToast;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMTitleBar;
import razerdp.basepopup.BasePopupWindow;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.api.DeviceApi;
import app.api.NutritionRequestSender;
import app.api.ResponseKeyNamer;
import app.dialog2.JudgementDialog;
import app.event.EventMessage;
import app.event.EventBus;
import app.log.LogManager;
import app.model.KitchenScaleData;
import app.nutrition.NutritionUtils;
import app.ui.style.ViewStyler;
import router.RouterManager;
import weighing.WeighRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with ARouter under this path, so other modules open the page by path rather than by
 * class.
 */
@Route(path = "/ic_common/page/device_scale_kitchen_home")
public class ICAFScaleKitchenHomeActivity extends ICAFScaleKitchenBaseMeasuringActivity {

    /**
     * Page order here is the pager order and must match the order of the navigation menu items
     * added in initView: index 0 measuring, 1 trend, 2 more.
     */
    public final List<ICAFBaseFragment> mFragments = new ArrayList<>();
    public ICMTitleBar mTitleBar;
    public ICMHomeViewPagerAdapter mAdapter;
    public ViewPager2 mViewPager;
    public ICAFScaleKitchenFragment mKitchenFragment;
    public ICAFScaleKitchenTrendFragment mTrendFragment;
    public ICAFScaleKitchenMoreFragment mMoreFragment;
    public BottomNavigationView mNavView;
    /**
     * Replaced with a fresh instance on each showHomePopWindow call; only the latest one is kept.
     */
    public ICAFRScaleKitchenHomePopWindow mHomePopupWindow;
    /**
     * These response keys are derived in registerTranslationListener; onEvent compares them with
     * equals, so a key that matches none of the four page responses needs registration to have run
     * first.
     */
    public String strResponseNameUpdateKitchenUnit;
    public String strResponseNameQueryAllNutritionRecord;
    public String strResponseNameUnbindDevice;
    public String strResponseNameBindDevice;
    public String strResponseNameFoodDelete;
    public String strResponseNameDeleteNutritionRecord;
    /**
     * True until the first query-all result arrives; that result refreshes at once and later ones
     * go through scheduleRefresh.
     */
    public boolean isFirst = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the window keeps the screen on for as long as this page is
        // visible during weighing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    /**
     * Overrides without calling super, so the base class's restoring of saved view state does not
     * run for this page.
     */
    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
    }

    /**
     * Makes the kitchen module theme the shared current one, reads it back from the common center,
     * and applies its theme resource to this activity.
     */
    @Override
    public void setThemeParams() {
        super.setThemeParams();
        ICAFCommonlyCenter.getInstance().setModuleThemeParams(ICAFModuleThemeParams.createModuleKitchen());
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        setTheme(getModuleThemeParams().getThemeResID());
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_scale_kitchen_home;
    }

    @Override
    public void onPageReady() {
        super.onPageReady();
        // One color list built from the theme color and a gray is applied to both icons and
        // labels, so the two always match for each item.
        final ColorStateList navColors = ViewStyler.createCheckedColorStateList(
                getModuleThemeParams().getThemeColor(),
                ResourceUtils.getColor(R.color.icm_gray_343434));
        mNavView.setItemIconTintList(navColors);
        mNavView.setItemTextColor(navColors);

    }

    @Override
    public void onEvent(String key, EventMessage message) {
        super.onEvent(key, message);
        // Runs for every event this page receives, which is what ends the loading shown by
        // onFoodDeleteResponse and onDeleteConfirmed once a reply arrives.
        hideLoading();
        if (ICAFPageRequestPermissionsResponse.class.getName().equals(key)) {
            checkPermissions(className, () -> onTranslationUpdated());
        } else if (ICAFPageKitchenFoodSelectResponse.class.getName().equals(key)) {
            onFoodSelected();
        } else if (ICAFPageKitchenFoodDeleteResponse.class.getName().equals(key)) {
            ICAFPageKitchenFoodDeleteResponse resp =
                    (ICAFPageKitchenFoodDeleteResponse) message.data;
            onFoodDeleteResponse(resp);
        } else if (ICAFPageKitchenNutritionSortResponse.class.getName().equals(key)) {
            if (mKitchenFragment != null) {
                mKitchenFragment.clearAdapter();
            }
        } else if (strResponseNameUpdateKitchenUnit.equals(key)) {
            final ICAFDBAccountSettingUpdateResponse resp =
                    (ICAFDBAccountSettingUpdateResponse) message.data;
            // Other account settings share this response key, so only the kitchen unit setting
            // triggers the unit refresh and record reset.
            if ("AccountScaleKitchenUnit".equals(resp.getSettingName())) {
                refreshUnit();
                if (mKitchenFragment != null) {
                    mKitchenFragment.resetRecord();
                }
                syncKitchenUnit();
            }
        } else if (strResponseNameQueryAllNutritionRecord.equals(key)) {
            // The first query result refreshes at once, later ones are debounced
            if (isFirst) {
                isFirst = false;
                refreshFragments();
            } else {
                scheduleRefresh();
            }
        } else if (strResponseNameBindDevice.equals(key)) {
            // The MAC is taken from the message and handed to addDevice, so the newly bound scale
            // joins this page's device handling.
            final String mac = DeviceApi.getInstance().getBindMac(message);
            LogManager.verbose(getPageTag(), TAG, "onReceiveNotification() device bind strResponseNameBindDevice mac" + mac);
            addDevice(mac);
        } else if (strResponseNameUnbindDevice.equals(key)) {
            final String mac = DeviceApi.getInstance().getUnbindMac(message);
            LogManager.verbose(getPageTag(), TAG, "onReceiveNotification() device unbind strResponseNameUnbindDevice mac" + mac);
            removeDevice(mac);
        } else if (strResponseNameFoodDelete.equals(key)) {
            LoadingToast.showToastShort(TranslatedStrings.getStringById(R.string.common_delete_success));
        } else if (strResponseNameDeleteNutritionRecord.equals(key)) {
            LoadingToast.showToastShort(TranslatedStrings.getStringById(R.string.common_delete_success));
        }
    }

    /**
     * Used as the callback passed to checkPermissions and pushes the current connect status back
     * through updateConnectStatus.
     */
    private void onTranslationUpdated() {
        LogManager.verbose(getPageTag(), TAG, "onReceiveNotification() ICAFPageRequestPermissionsResponse onGranter()");
        updateConnectStatus(getConnectStatus());
    }

    @Override
    public void refreshData() {
        super.refreshData();
        mTitleBar.setLeftText(TranslatedStrings.getStringById(R.string.frame_home_card_kitchen_scale));

    }

    @Override
    public void onBackPressed() {
        exitPage();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // All three requests are asynchronous; their results return through onEvent, and the
        // query-all reply performs the first fragment refresh.
        final String uid = ICAFCommonlyCenter.getInstance().getAccountID();
        NutritionRequestSender.getInstance().queryAllNutritionRecords(uid);
        NutritionRequestSender.getInstance().queryNutritionRecordsNoSys(uid);
        NutritionRequestSender.getInstance().sendFoodCategoryQuery("ICAFApiConfigRequestPrefix_");
        // initPagers sets an adapter on mViewPager, which initView looks up, so this depends on
        // initView having already run.
        initPagers();
    }

    @Override
    public void initView(@Nullable Bundle state) {
        super.initView(state);

        mNavView = findViewById(R.id.icm_main_bottom_nav_view);
        mViewPager = findViewById(R.id.icm_main_vp);
        mTitleBar = findViewById(R.id.tool_bar);
        mTitleBar.setTitleTextSize(17.0F).setAvatarVisible(false).setLeftTextColor(ResourceUtils.getColor(R.color.icm_text_black_3a41)).setRightIconResource(R.drawable.ic_icm_svg_scale_home_more).setOnTitleBarClickListener(new ICMTitleBar.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }

            @Override
            public void onRightTextClick() {
                onMoreClicked();
            }

            @Override
            public void onSecondRightIconClick() {

            }
        });
        final Menu menu = mNavView.getMenu();
        // Items are added in the same order as mFragments, so a menu item's position is also its
        // page index.
        menu.add(Menu.NONE, ViewCompat.generateViewId(), Menu.NONE, TranslatedStrings.getStringById(R.string.ruler_girth_home_measuring)).setIcon(R.drawable.ic_icm_svg_scale_kitchen_measuring);
        menu.add(Menu.NONE, ViewCompat.generateViewId(), Menu.NONE, TranslatedStrings.getStringById(R.string.ruler_girth_home_trend)).setIcon(R.drawable.ic_icm_svg_scale_trend);
        menu.add(Menu.NONE, ViewCompat.generateViewId(), Menu.NONE, TranslatedStrings.getStringById(R.string.ruler_girth_home_more)).setIcon(R.drawable.ic_icm_svg_scale_more);
        mNavView.setOnNavigationItemSelectedListener(item -> onNavItemSelected(item));
    }

    /**
     * Maps the tapped item to its menu position and moves the pager there; an index of -1 leaves
     * the page unchanged. Returning true lets the tapped item show as selected.
     */
    private boolean onNavItemSelected(@NonNull MenuItem menuItem) {
        int index = ViewStyler.indexOfMenuItem(mNavView, menuItem);
        if (index != -1) {
            mViewPager.setCurrentItem(index);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any pending debounced refresh so it cannot reach the fragments after the page is
        // gone.
        cancelPendingRefresh();
        // Clears the shared latest-food selection so it does not carry over into a later visit to
        // this page.
        ICAFCommonlyCenter.getInstance().setLatestFoodSelect(null);
    }

    @Override
    public String getPageTag() {
        return "SCALE_KITCHEN";
    }

    @Override
    public void onKitchenReading(boolean isHistory, int recordType, @androidx.annotation.Nullable KitchenScaleData data) {
        super.onKitchenReading(isHistory, recordType, data);
        if (mNavView != null) {
            // Selecting the first item goes through onNavItemSelected, which moves the pager back
            // to the measuring page whenever a reading arrives.
            mNavView.setSelectedItemId(mNavView.getMenu().getItem(0).getItemId());
        }
        if (mKitchenFragment != null) {
            mKitchenFragment.setupMeasure(false, recordType, data);
        }
    }

    public final void onFoodDeleteResponse(@NonNull ICAFPageKitchenFoodDeleteResponse resp) {
        final ICAFFoodViewInfo info = resp.getFoodViewInfo();
        // A delete started from the detail page runs at once; any other source first shows a
        // confirmation dialog, whose delete button leads to onDeleteConfirmed.
        if (info.isFromDetail()) {
            showLoading();
            deleteFood(info.getFood(), info.getRecord(), info.getMealType());
        } else {
            new JudgementDialog(this).setDialogTitle(TranslatedStrings.getStringById(R.string.scale_history_delete_data_title)).setContent(TranslatedStrings.getStringById(R.string.scale_history_delete_data_description)).setRightText(TranslatedStrings.getStringById(R.string.common_delete)).setLeftText(TranslatedStrings.getStringById(R.string.common_cancel)).setRightTextColor(ResourceUtils.getColor(R.color.icm_red_FF6363)).setRightClickListener((view) -> onDeleteConfirmed(info, view)).show();
        }

    }

    private void onDeleteConfirmed(@NonNull ICAFFoodViewInfo info, @NonNull final View view) {
        showLoading();
        deleteFood(info.getFood(), info.getRecord(), info.getMealType());
    }

    /**
     * The keys must be computed before the subscribe calls below, since they are the subscription
     * names; unregisterTranslationListener removes the same ten keys.
     */
    @Override
    public void registerTranslationListener() {
        super.registerTranslationListener();
        strResponseNameUpdateKitchenUnit = ResponseKeyNamer.getInstance().toResponseKey(ICAFDBAccountSettingUpdateRequest.class.getName());
        strResponseNameUnbindDevice = DeviceApi.getInstance().toResponseKey(ICAFNetworkDeviceUnBindRequest.class.getName());
        strResponseNameBindDevice = DeviceApi.getInstance().toResponseKey(ICAFNetworkDeviceBindRequest.class.getName());
        strResponseNameFoodDelete = NutritionRequestSender.getInstance().toResponseName(ICAFNetworkNutritionFoodDeleteRequest.class.getName());
        strResponseNameQueryAllNutritionRecord = NutritionRequestSender.getInstance().toResponseName(ICAFDBNutritionRecordQueryAllRequest.class.getName());
        strResponseNameDeleteNutritionRecord = NutritionRequestSender.getInstance().toResponseName(ICAFNetworkNutritionRecordDeleteRequest.class.getName());
        EventBus.getInstance().subscribe(ICAFPageRequestPermissionsResponse.class.getName(), this);
        EventBus.getInstance().subscribe(ICAFPageKitchenFoodSelectResponse.class.getName(), this);
        EventBus.getInstance().subscribe(ICAFPageKitchenFoodDeleteResponse.class.getName(), this);
        EventBus.getInstance().subscribe(ICAFPageKitchenNutritionSortResponse.class.getName(), this);
        EventBus.getInstance().subscribe(strResponseNameUpdateKitchenUnit, this);
        EventBus.getInstance().subscribe(strResponseNameUnbindDevice, this);
        EventBus.getInstance().subscribe(strResponseNameBindDevice, this);
        EventBus.getInstance().subscribe(strResponseNameFoodDelete, this);
        EventBus.getInstance().subscribe(strResponseNameDeleteNutritionRecord, this);
        EventBus.getInstance().subscribe(strResponseNameQueryAllNutritionRecord, this);
    }

    @Override
    public void unregisterTranslationListener() {
        super.unregisterTranslationListener();
        EventBus.getInstance().unsubscribe(ICAFPageRequestPermissionsResponse.class.getName(), this);
        EventBus.getInstance().unsubscribe(ICAFPageKitchenFoodSelectResponse.class.getName(), this);
        EventBus.getInstance().unsubscribe(ICAFPageKitchenFoodDeleteResponse.class.getName(), this);
        EventBus.getInstance().unsubscribe(ICAFPageKitchenNutritionSortResponse.class.getName(), this);
        EventBus.getInstance().unsubscribe(strResponseNameUpdateKitchenUnit, this);
        EventBus.getInstance().unsubscribe(strResponseNameQueryAllNutritionRecord, this);
        EventBus.getInstance().unsubscribe(strResponseNameUnbindDevice, this);
        EventBus.getInstance().unsubscribe(strResponseNameBindDevice, this);
        EventBus.getInstance().unsubscribe(strResponseNameFoodDelete, this);
        EventBus.getInstance().unsubscribe(strResponseNameDeleteNutritionRecord, this);
    }

    public static void openLatestFoodDetail(int mode, Object obj) {
        // Mode 304 opens the detail page of the latest food record
        if (mode == 304) {
            final ICAFFood food = ICAFCommonlyCenter.getInstance().getLatestFoodRecord();
            final ICAFNutritionRecord nutrition = ICAFCommonlyCenter.getInstance().getLastNutritionRecord();
            // Navigates only when both a latest food and a last nutrition record exist; otherwise
            // nothing happens. The meal type is looked up from the record for that specific food.
            if (food != null && nutrition != null) {
                final int mealType = nutrition.getFoodMealsType(food);
                final ICAFFoodViewInfo info = new ICAFFoodViewInfo(mealType, food, nutrition);
                RouterManager.getInstance().build("/ic_common/page/device_scale_kitchen_food_detail").withSerializable("PAGE_TRANSPORT_ICAFFOODVIEWINFO_DATA", info).navigation();
            }
        }
    }

    private void onMoreClicked() {
        showHomePopWindow();
    }

    public final void showHomePopWindow() {
        // Dismisses any visible popup first, so repeated taps never stack two menus.
        if (mHomePopupWindow != null && mHomePopupWindow.isShowing()) {
            mHomePopupWindow.dismiss();
        }
        mHomePopupWindow = new ICAFRScaleKitchenHomePopWindow(getContext(), NutritionUtils.buildMoreMenuItems());
        mHomePopupWindow.setListener((mode, obj) -> openLatestFoodDetail(mode, obj));
        // The popup is shown only if the title bar exposes its right icon, because that icon is
        // the anchor it is placed against.
        if (mTitleBar != null && mTitleBar.getRightIconByScaleHome() != null) {
            mHomePopupWindow.setPopupGravityMode(BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR);
            mHomePopupWindow.showPopupWindow(mTitleBar.getRightIconByScaleHome());
        }
    }

    private void onRefreshDelayed() {
        refreshFragments();
    }

    public final void refreshFragments() {
        refreshKitchenFragment();
        refreshTrendFragment();
    }

    public final void onFoodSelected() {
        // Only the first page is refreshed, and only when it really is the measuring fragment.
        if (mFragments != null && mFragments.size() > 0) {
            final ICAFBaseFragment target = mFragments.get(0);
            if (target instanceof ICAFScaleKitchenFragment) {
                ((ICAFScaleKitchenFragment) target).refreshAll();
            }
        }
    }

    public final void initPagers() {
        mKitchenFragment = new ICAFScaleKitchenFragment();
        mTrendFragment = new ICAFScaleKitchenTrendFragment();
        mMoreFragment = new ICAFScaleKitchenMoreFragment();
        mFragments.add(mKitchenFragment);
        mFragments.add(mTrendFragment);
        mFragments.add(mMoreFragment);
        mAdapter = new ICMHomeViewPagerAdapter(getSupportFragmentManager(), getLifecycle(), mFragments);
        mViewPager.setAdapter(mAdapter);
        // With three pages, a limit of 2 keeps all of them alive once created, so switching tabs
        // does not rebuild the trend or more pages.
        mViewPager.setOffscreenPageLimit(2);
        // Swiping is off, so pages change only through the bottom navigation or setCurrentItem.
        mViewPager.setUserInputEnabled(false);
    }

    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that
     * builds the activity, and delayed refreshes run there.
     */
    public final Handler refreshHandler = new Handler();

    public final void refreshKitchenFragment() {
        if (mFragments != null && mFragments.size() > 0) {
            final ICAFBaseFragment target = mFragments.get(0);
            if (target instanceof ICAFScaleKitchenFragment) {
                ((ICAFScaleKitchenFragment) target).refreshAdapter();
            }
        }
    }

    public final void refreshTrendFragment() {
        // Needs at least two pages before reading index 1, which holds the trend fragment.
        if (mFragments != null && mFragments.size() > 1) {
            final ICAFBaseFragment target = mFragments.get(1);
            if (target instanceof ICAFScaleKitchenTrendFragment) {
                ((ICAFScaleKitchenTrendFragment) target).refreshAll();
            }
        }
    }

    /**
     * Debounce: every call cancels the pending refresh before posting a new one. For example,
     * query results at 0, 100 and 200 ms give a single refreshFragments at about 500 ms.
     */
    public final void scheduleRefresh() {
        cancelPendingRefresh();
        if (refreshHandler == null) {
            return;
        }
        refreshHandler.postDelayed(() -> {
            onRefreshDelayed();
        }, 300);
    }

    public final void cancelPendingRefresh() {
        if (refreshHandler == null) {
            return;
        }
        // Passing null removes every pending callback and message on refreshHandler, not just the
        // refresh.
        refreshHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Saves the weigh record and then shows the save-success toast.
     */
    public void onSaveSuccess(WeighRecord weighRecord) {
        // The success toast is shown right after saveWeighRecord returns, without checking a result.
        saveWeighRecord(weighRecord);
        LoadingToast.showToastShort(TranslatedStrings.getStringById(R.string.common_save_success));
    }

}
