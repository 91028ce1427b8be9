/*
 * Hosts the ruler-height home screen: a two-page ViewPager2 (ruler page, then "more" page)
 * switched only by a bottom navigation bar, plus a title bar that opens a user-switch popup and a
 * home menu popup. registerTranslationListener builds the response keys and subscribes to the
 * event bus, and onEvent matches incoming keys against them to refresh the avatar, the ruler page
 * or the device list. initData uses titleBar and viewPager, so initView must have run first. The
 * first height query result refreshes the ruler page at once; later ones are debounced through
 * refreshHandler, whose pending callbacks are dropped in onDestroy.
 */
package cn.galvilio.ui.ruler_height;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;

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
import cn.galvilio.center.height.db.response.ICAFDBHeightQueryAllResponse;
import cn.galvilio.center.height_standard.request.ICAFLorriLixInitRequest;
import cn.galvilio.center.message.request.ICAFDBMessageQueryRequest;
import cn.galvilio.center.page.response.ICAFPageRequestPermissionsResponse;
import cn.galvilio.center.page.response.ICAFPageRulerHeightHomeChangeVpResponse;
import cn.galvilio.center.user.db.request.ICAFDBAccountSettingUpdateRequest;
import cn.galvilio.center.user.db.request.ICAFDBUserQueryRequest;
import cn.galvilio.center.user.db.response.ICAFDBAccountSettingUpdateResponse;
import cn.galvilio.center.user.db.response.ICAFDBUserActiveResponse;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.ui.device.measure.ICAFUserPopWindow;
import cn.galvilio.ui.device.measure.pop.ICAFRulerHeightHomePopWindow;
import cn.galvilio.ui.home.ICMHomeViewPagerAdapter;
import cn.galvilio.ui.ruler_height.fragment.ICAFRulerHeightFragment;
import cn.galvilio.ui.ruler_height.fragment.ICAFRulerHeightMoreFragment;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMTitleBar;
import razerdp.basepopup.BasePopupWindow;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.List;

import cn.galvilio.ui.utils.DensityUtils;

import app.api.DeviceApi;
import app.api.HeightApi;
import app.api.ResponseKeyNamer;
import app.event.EventBus;
import app.event.EventMessage;
import app.log.LogManager;
import app.ruler.HeightRulerHelper;
import app.ui.style.ViewStyler;

@Route(path = "/ic_common/page/device_ruler_height_home")
public class ICAFRulerHeightHomeActivity extends ICAFRulerHeightBaseMeasuringActivity {
    /**
     * Page order is positional: index 0 is the ruler fragment and index 1 the more fragment,
     * matching the order the two bottom menu items are added in initView, so a menu index maps
     * straight to a pager index.
     */
    public final List<ICAFBaseFragment> fragments = new ArrayList<>();
    public BottomNavigationView bottomNavView;
    public ViewPager2 viewPager;
    public ICAFRulerHeightFragment rulerFragment;
    public ICAFRulerHeightMoreFragment moreFragment;
    public ICMHomeViewPagerAdapter pagerAdapter;
    public ICMTitleBar titleBar;
    public ICAFUserPopWindow userPopWindow;
    public ICAFRulerHeightHomePopWindow homePopWindow;
    public String userQueryNotifyName;
    public String accountSettingNotifyName;
    public String heightQueryNotifyName;
    public String unbindDeviceNotifyName;
    public String bindDeviceNotifyName;
    /**
     * Stays true until the first height query response is handled in onEvent, which decides
     * between an immediate and a debounced refresh.
     */
    public boolean isFirstLoad = true;
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that constructs the
     * activity; it only ever carries the debounced ruler refresh.
     */
    public final Handler refreshHandler = new Handler();

    /**
     * The popup is built once with the current user list and anchored below-left of the avatar,
     * shifted 55 dp right; on later calls only the user list is replaced, and a showing popup is
     * dismissed so it can be re-shown. Without a title bar the layout is still updated but nothing
     * is shown.
     */
    public final void openUserPopWindow() {
        if (this.userPopWindow == null) {
            this.userPopWindow = new ICAFUserPopWindow(this, ICAFCommonlyCenter.getInstance().getListUser());
            this.userPopWindow.setPopupGravity(BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR, Gravity.BOTTOM | Gravity.LEFT);
            this.userPopWindow.setOffsetX(DensityUtils.dp2px(55));
        } else {
            this.userPopWindow.setUsers(ICAFCommonlyCenter.getInstance().getListUser());
            if (this.userPopWindow.isShowing()) {
                this.userPopWindow.dismiss();
            }
        }

        this.userPopWindow.updateLayoutParams();
        if (this.titleBar == null) {
            return;
        }
        this.userPopWindow.showPopupWindow(this.titleBar.getIvUserAvatar());
    }

    /**
     * Unlike the user popup, this one is rebuilt on every call from HeightRulerHelper's menu
     * items, after dismissing any previous instance that is still showing. Nothing is shown if the
     * title bar or its right icon is missing.
     */
    public final void openHomePopWindow() {
        if (this.homePopWindow != null && this.homePopWindow.isShowing()) {
            this.homePopWindow.dismiss();
        }
        this.homePopWindow = new ICAFRulerHeightHomePopWindow(getContext(), HeightRulerHelper.getPopupMenuItems());
        if (this.titleBar == null || this.titleBar.getRightIconByScaleHome() == null) {
            return;
        }
        this.homePopWindow.setPopupGravityMode(BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR);
        this.homePopWindow.showPopupWindow(this.titleBar.getRightIconByScaleHome());
    }

    @Override
    public String getPageTag() {
        return "RULER_HEIGHT";
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Requests are posted on a key made of the "ICAFApiConfigRequestPrefix_" prefix plus the
        // request class name, the same pattern queryMessages uses.
        EventBus.getInstance().post(
            "ICAFApiConfigRequestPrefix_" + ICAFLorriLixInitRequest.class.getName(),
            new ICAFLorriLixInitRequest());
        // These local queries answer asynchronously; the all-heights result comes back under
        // heightQueryNotifyName and refreshes the ruler page in onEvent.
        HeightApi.getInstance().queryAllHeightLocal();
        HeightApi.getInstance().queryNoSysHeightLocal(ICAFCommonlyCenter.getInstance().getAccountID());
        queryMessages();
        refreshUserAvatar();
        initViewPager();
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        bottomNavView = findViewById(R.id.icm_main_bottom_nav_view);
        viewPager = findViewById(R.id.icm_main_vp);

        titleBar = findViewById(R.id.tool_bar);
        // The right-side click opens the home menu popup, and the second right icon, the user
        // avatar, opens the user popup.
        titleBar.setTitleTextSize(17)
                .setLeftTextColor(ResourceUtils.getColor(R.color.icm_text_black_3a41))
                .setRightIconResource(R.drawable.ic_icm_svg_scale_home_more)
                .setOnTitleBarClickListener(new ICMTitleBar.TitleBarListener() {
                    @Override
                    public void onBackClick() {
                        ICAFRulerHeightHomeActivity.this.onBackPressed();
                    }

                    @Override
                    public void onRightTextClick() {
                        openHomePopWindow();
                    }

                    @Override public void onSecondRightIconClick() {
                        openUserPopWindow();
                    }
                });

        // Item ids are generated at runtime, so code that selects a tab by page must look the id
        // up by menu position, as the ChangeVp branch of onEvent does.
        bottomNavView.getMenu()
                .add(0, ViewCompat.generateViewId(), Menu.NONE, TranslatedStrings.getStringById(R.string.ruler_height_home_height))
                .setIcon(R.drawable.ic_icm_svg_ruler_height);

        bottomNavView.getMenu().add(0, ViewCompat.generateViewId(), Menu.NONE, TranslatedStrings.getStringById(R.string.ruler_height_home_more))
                      .setIcon(R.drawable.ic_icm_svg_scale_more);
        bottomNavView.setOnNavigationItemSelectedListener(this::onBottomNavItemSelected);
    }

    @Override
    public void onDestroy() {
        // Pending debounced refreshes are removed before teardown so refreshRulerFragment cannot
        // run on a destroyed activity.
        cancelDelayedCallbacks();
        super.onDestroy();
        LogManager.verbose(getPageTag(), TAG, "activity life onDestroy()");
    }

    /**
     * Empty and without a super call, so the framework's saved view-hierarchy state is not
     * restored here.
     */
    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
    }

    @Override
    public void setThemeParams() {
        super.setThemeParams();
        LogManager.verbose(getPageTag(), TAG, "activity life setThemeParams()");
        // The shared module theme is switched to the height module first, because the next line
        // reads it back from the same center.
        ICAFCommonlyCenter.getInstance().setModuleThemeParams(ICAFModuleThemeParams.createModuleHeight());
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        this.setTheme(this.getModuleThemeParams().getThemeResID());
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_ruler_height_home;
    }

    @Override
    public void onPageReady() {
        super.onPageReady();
        // One checked-state colour list, built from the module theme colour and a fixed gray, is
        // reused for both the icon tint and the label colour.
        ColorStateList colorStateList = ViewStyler.createCheckedColorStateList(getModuleThemeParams().getThemeColor(),
            ResourceUtils.getColor(R.color.icm_gray_343434));

        bottomNavView.setItemIconTintList(colorStateList);
        bottomNavView.setItemTextColor(colorStateList);
    }

    @Override
    public void onEvent(String key, EventMessage eventMessage) {
        // Keys are compared in order and the first match wins; the five stored key fields must
        // already be set by registerTranslationListener, or the equals calls on them fail.
        super.onEvent(key, eventMessage);
        if (ICAFPageRequestPermissionsResponse.class.getName().equals(key)) {
            checkPermissions(className, this::onTranslationUpdated);
        } else if (ICAFDBUserActiveResponse.class.getName().equals(key)) {
            // Reloading all heights for the newly active user leads back here through
            // heightQueryNotifyName, which then refreshes the ruler page.
            refreshUserAvatar();
            HeightApi.getInstance().queryAllHeightLocal();
        } else if (this.userQueryNotifyName.equals(key)) {
            refreshUserAvatar();
            if (this.rulerFragment != null) {
                this.rulerFragment.setupAdapter();
            }
        } else if (ICAFPageRulerHeightHomeChangeVpResponse.class.getName().equals(key)) {
            // The page number is used as a menu position; setSelectedItemId fires
            // onBottomNavItemSelected, which moves the pager. Example: page 1 selects the second
            // item and shows the more fragment; a position outside the two items makes getItem
            // throw.
            ICAFPageRulerHeightHomeChangeVpResponse response = (ICAFPageRulerHeightHomeChangeVpResponse)eventMessage.data;
            if (bottomNavView != null) {
                bottomNavView.setSelectedItemId(bottomNavView.getMenu().getItem(response.getnCurrentPage()).getItemId());
            }
        } else if (this.accountSettingNotifyName.equals(key)) {
            ICAFDBAccountSettingUpdateResponse settingUpdateResponse = (ICAFDBAccountSettingUpdateResponse)eventMessage.data;
            // Only a height unit change redraws the ruler page and resyncs the ruler unit; every
            // other setting name is ignored.
            if ("AccountHeightUnit".equals(settingUpdateResponse.getSettingName())) {
                if (rulerFragment != null) {
                    rulerFragment.setupAdapter();
                }
                syncRulerUnit();
            }
        } else if (this.heightQueryNotifyName.equals(key)) {
            // The first height query result refreshes at once, later ones are debounced
            if (this.isFirstLoad) {
                this.isFirstLoad = false;
                refreshRulerFragment();
            } else {
                refreshRulerFragmentDelayed();
            }
        } else if (this.bindDeviceNotifyName.equals(key)) {
            // The bound device's MAC is taken from the event and added to the inherited device
            // list; the unbind branch below removes it the same way.
            String mac = DeviceApi.getInstance().getBindMac(eventMessage);
            LogManager.verbose(getPageTag(), TAG, "onReceiveNotification() device bind strResponseNameBindDevice mac" + mac);
            this.addDevice(mac);
        } else if (this.unbindDeviceNotifyName.equals(key)) {
            String mac = DeviceApi.getInstance().getUnbindMac(eventMessage);
            LogManager.verbose(getPageTag(), TAG, "onReceiveNotification() device unbind strResponseNameUnbindDevice mac" + mac);
            this.removeDevice(mac);
        }
    }

    /**
     * Runs as the permission-granted callback and re-applies the current connection status so the
     * UI reflects it after permissions change.
     */
    private void onTranslationUpdated() {
        LogManager.verbose(getPageTag(), TAG, "onReceiveNotification() ICAFPageRequestPermissionsResponse onGranter()");
        this.updateConnectStatus(this.getConnectStatus());
    }

    @Override
    public void refreshData() {
        super.refreshData();
        titleBar.setLeftText(TranslatedStrings.getStringById(R.string.frame_device_ruler_height));
    }

    @Override
    public void registerTranslationListener() {
        super.registerTranslationListener();
        // The derived keys are computed before subscribing, because both the subscribe calls and
        // onEvent compare against these fields.
        this.userQueryNotifyName =
            ResponseKeyNamer.getInstance().toResponseKey(ICAFDBUserQueryRequest.class.getName());
        this.accountSettingNotifyName =
            ResponseKeyNamer.getInstance().toResponseKey(ICAFDBAccountSettingUpdateRequest.class.getName());
        this.heightQueryNotifyName = HeightApi.getInstance().toResponseKey(ICAFDBHeightQueryAllResponse.class.getName());
        this.unbindDeviceNotifyName = DeviceApi.getInstance().toResponseKey(ICAFNetworkDeviceUnBindRequest.class.getName());
        this.bindDeviceNotifyName = DeviceApi.getInstance().toResponseKey(ICAFNetworkDeviceBindRequest.class.getName());

        EventBus.getInstance().subscribe(ICAFPageRequestPermissionsResponse.class.getName(), this);
        EventBus.getInstance().subscribe(ICAFDBUserActiveResponse.class.getName(), this);
        EventBus.getInstance().subscribe(ICAFPageRulerHeightHomeChangeVpResponse.class.getName(), this);
        EventBus.getInstance().subscribe(this.userQueryNotifyName, this);
        EventBus.getInstance().subscribe(this.accountSettingNotifyName, this);
        EventBus.getInstance().subscribe(this.heightQueryNotifyName, this);
        EventBus.getInstance().subscribe(this.unbindDeviceNotifyName, this);
        EventBus.getInstance().subscribe(this.bindDeviceNotifyName, this);
    }

    @Override
    public void unregisterTranslationListener() {
        super.unregisterTranslationListener();
        // Mirrors the eight subscriptions in registerTranslationListener key for key; a
        // subscription added there needs a matching removal here.
        EventBus.getInstance().unsubscribe(ICAFPageRequestPermissionsResponse.class.getName(), this);
        EventBus.getInstance().unsubscribe(ICAFDBUserActiveResponse.class.getName(), this);
        EventBus.getInstance().unsubscribe(ICAFPageRulerHeightHomeChangeVpResponse.class.getName(), this);
        EventBus.getInstance().unsubscribe(this.userQueryNotifyName, this);
        EventBus.getInstance().unsubscribe(this.accountSettingNotifyName, this);
        EventBus.getInstance().unsubscribe(this.heightQueryNotifyName, this);
        EventBus.getInstance().unsubscribe(this.unbindDeviceNotifyName, this);
        EventBus.getInstance().unsubscribe(this.bindDeviceNotifyName, this);
    }

    public final void queryMessages() {
        // Unlike the height queries, the message query is keyed by the long form of the account
        // id.
        EventBus.getInstance().post(
            "ICAFApiConfigRequestPrefix_" + ICAFDBMessageQueryRequest.class.getName(),
            new ICAFDBMessageQueryRequest(ICAFCommonlyCenter.getInstance().getLongAccountID()));
    }

    public final void refreshUserAvatar() {
        // The active user is used without a null check, so an active user must exist whenever this
        // runs; titleBar must also be set.
        ICAFUser activeUser = ICAFCommonlyCenter.getInstance().getUserActive();
        titleBar.setUserAvatar(activeUser.getAvatar(), ICAFCommonlyCenter.getInstance().isActiveIsMain(), getModuleThemeParams().getThemeColor());
        // Only a showing popup gets the new list here; a hidden one receives it on the next
        // openUserPopWindow call.
        if (this.userPopWindow != null && this.userPopWindow.isShowing()) {
            this.userPopWindow.setUsers(ICAFCommonlyCenter.getInstance().getListUser());
        }
    }

    public final void refreshRulerFragment() {
        if (this.rulerFragment != null) {
            this.rulerFragment.setupAdapter();
        }
    }

    public final void initViewPager() {
        rulerFragment = new ICAFRulerHeightFragment();
        moreFragment = new ICAFRulerHeightMoreFragment();
        fragments.add(rulerFragment);
        fragments.add(moreFragment);
        // The adapter is built from the fragments list just filled, so calling this again would
        // append two more fragments to it.
        pagerAdapter = new ICMHomeViewPagerAdapter(getSupportFragmentManager(), getLifecycle(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both pages alive off screen, and disabled swiping means the page
        // changes only through the bottom navigation.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setUserInputEnabled(false);
    }

    private boolean onBottomNavItemSelected(MenuItem item) {
        // An index of -1 means the item was not found and the pager is left as is; returning true
        // always lets the item show as selected.
        int index = ViewStyler.indexOfMenuItem(bottomNavView, item);
        if (index != -1) {
            viewPager.setCurrentItem(index);
        }
        return true;
    }



    /**
     * Each call cancels any pending refresh and schedules a new one 300 ms later. Example:
     * responses at 0, 100 and 250 ms leave one refresh at 550 ms. The cancel clears every callback
     * and message on this handler, not just this runnable.
     */
    public final void refreshRulerFragmentDelayed() {
        cancelDelayedCallbacks();
        if (this.refreshHandler == null) {
            return;
        }
        this.refreshHandler.postDelayed(this::refreshRulerFragmentNow, 300L);
    }

    private void refreshRulerFragmentNow() {
        refreshRulerFragment();
    }

    public final void cancelDelayedCallbacks() {
        if (this.refreshHandler == null) {
            return;
        }
        this.refreshHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onMeasurementSaved() {
        super.onMeasurementSaved();
        if (this.rulerFragment != null) {
            this.rulerFragment.updateActiveUser();
        }
    }
}
