/*
 * Lists third-party sync targets with on/off labels and sends taps on them to their own pages. The
 * list is built only after a Health Connect permission check answers through observePermission,
 * which runs in initData and on each onRestart. The first answer creates the adapter and its click
 * handling, and later answers replace its data. onEvent listens on requestTag, which
 * registerTranslationListener subscribes, for account setting update responses, then relabels a
 * single row. Row positions come from the order in buildSettingItems, and both the click handler
 * and onEvent index rows by them.
 */
package cn.galvilio.ui.setting.threepart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFJson;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.user.db.request.ICAFDBAccountSettingUpdateRequest;
import cn.galvilio.center.user.db.response.ICAFDBAccountSettingUpdateResponse;
import cn.galvilio.center.user.entity.ICAFAccountSetting;
import cn.galvilio.ui.adapter.divider.ICMDividerItemDecoration;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.setting.ICAFCommonSettingAdapter;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.HealthConnectUtil;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.ui.utils.permission.UserAccess;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.api.ResponseKeyNamer;
import app.core.CacheKeys;
import app.core.PrefsHelper;
import app.dialog2.HealthConnectNoticeDialog;
import app.event.EventBus;
import app.event.EventMessage;
import app.adapter.RecyclerItemBinder;
import app.style.StyleBuilder;
import app.style.StyleSet;

import router.RouterManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Opened through this router path, with an optional serializable "setting" extra whose name
 * becomes the title.
 */
@Route(path = "/ic_common/page/3rd_part")
public class ICAFSyncThreePartActivity extends ICMInitBaseActivity {

    public RecyclerView recyclerView;
    public ICMTitleBar titleBar;
    public ICAFCommonSettingAdapter adapter;
    public ICAFRvCommonInfo setting;
    /**
     * Response key built from the class name of the account setting update request; it is used
     * both to subscribe and to filter events in onEvent.
     */
    public String requestTag;
    /**
     * Created on the first showTip and reused after that.
     */
    public HealthConnectNoticeDialog tipHelper;

    @Override
    public void initData(@Nullable Bundle bundle) {
        setting = (ICAFRvCommonInfo) getIntent().getSerializableExtra("setting");
        if (setting != null) {
            // Needs titleBar to have been assigned by initView already.
            titleBar.setLeftText(setting.getName());
        }
        // The adapter is only created when the permission callback calls bindAdapter, so
        // recyclerView must already be set.
        observePermission();
    }

    @Override
    public void initView(@Nullable Bundle bundle) {
        recyclerView = findViewById(R.id.rv_common_setting);
        titleBar = findViewById(R.id.title_bar);
    }

    @Override
    public int getLayoutId(@Nullable Bundle bundle) {
        return R.layout.icm_setting_activity_common_layout;
    }

    @Override
    public void onEvent(String key, EventMessage eventMessage) {
        // requestTag is assigned in registerTranslationListener, which must have run before any
        // event arrives; events under other keys are ignored.
        if (requestTag.equals(key)) {
            ICAFDBAccountSettingUpdateResponse response = (ICAFDBAccountSettingUpdateResponse) eventMessage.data;
            if ("SettingGoogleFit".equals(response.getSettingName())) {
                ICAFRvCommonInfo info = adapter.getItem(0);
                // Row 0 changes only when its name equals the Google Fit label; otherwise this
                // branch leaves the list as it is.
                if (TranslatedStrings.getStringById(R.string.frame_mine_3rd_part_google_fit).equals(info.getName())) {
                    ICAFAccountSetting setting = ICAFCommonlyCenter.getInstance().getSetting("SettingGoogleFit");
                    // Shows on only when the setting exists and its cls_content is exactly "1".
                    info.setRightInfoText(CommonUtil.getOnOffText(setting != null && "1".equals(setting.getCls_content())));
                    adapter.notifyItemChanged(0);
                }
            } else if ("SettingFitbit".equals(response.getSettingName())) {
                ICAFRvCommonInfo info = adapter.getItem(1);
                ICAFAccountSetting setting = ICAFCommonlyCenter.getInstance().getSettingWithInit("SettingFitbit");
                UserAccess userAccess = ICAFJson.toJavaObject(setting.getCls_content(), UserAccess.class);
                // The Fitbit row shows on whenever cls_content parses into a UserAccess object,
                // whatever the tokens inside hold.
                if (userAccess != null) {
                    info.setRightInfoText(CommonUtil.getOnOffText(true));
                } else {
                    info.setRightInfoText(CommonUtil.getOnOffText(false));
                }
                adapter.notifyItemChanged(1);
            }
        }
    }

    @Override
    public void registerTranslationListener() {
        super.registerTranslationListener();
        requestTag = ResponseKeyNamer.getInstance().toResponseKey(ICAFDBAccountSettingUpdateRequest.class.getName());
        EventBus.getInstance().subscribe(requestTag, this);
    }

    @Override
    public void unregisterTranslationListener() {
        super.unregisterTranslationListener();
        // Unsubscribes with the same key that registerTranslationListener subscribed with.
        EventBus.getInstance().unsubscribe(requestTag, this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Checks again on return to this screen, so the Health Connect label follows permission
        // changes made elsewhere.
        observePermission();
    }

    public final void observePermission() {
        HealthConnectUtil.Companion.getInstance().checkPermission(new HealthConnectUtil.PermissionCallback() {
            @Override
            public void onResult(int status) {
                // Only status 1 counts as authorized; any other status shows Health Connect as
                // off.
                ICAFSyncThreePartActivity.applySamsungState(ICAFSyncThreePartActivity.this, status == 1);
            }
        });
    }

    public static void applySamsungState(ICAFSyncThreePartActivity activity, boolean isAuth) {
        activity.bindAdapter(isAuth);
    }


    /**
     * Items are built for Google Fit, Fitbit, Samsung Health and Health Connect, but only Health
     * Connect then Fitbit are returned. The click positions and onEvent rely on that order.
     */
    public final List<ICAFRvCommonInfo> buildSettingItems(boolean isAuth) {
        ICAFAccountSetting googleFitSetting = ICAFCommonlyCenter.getInstance().getSetting("SettingGoogleFit");
        ICAFAccountSetting fitbitSetting = ICAFCommonlyCenter.getInstance().getSetting("SettingFitbit");
        ICAFAccountSetting healthConnectSetting = ICAFCommonlyCenter.getInstance().getSetting("HealthConnect");

        ICAFRvCommonInfo googlefit = new ICAFRvCommonInfo();
        googlefit.setName(TranslatedStrings.getStringById(R.string.frame_mine_3rd_part_google_fit));
        googlefit.setId(1);
        // On only when the Google Fit setting exists and its cls_content is "1".
        googlefit.setRightInfoText(CommonUtil.getOnOffText(googleFitSetting != null && "1".equals(googleFitSetting.getCls_content())));

        ICAFRvCommonInfo fitbit = new ICAFRvCommonInfo();
        fitbit.setName(TranslatedStrings.getStringById(R.string.frame_mine_3rd_part_fitbit));
        fitbit.setId(2);
        fitbit.setRightInfoText(CommonUtil.getOnOffText(hasFitbitAuth(fitbitSetting)));

        ICAFRvCommonInfo samsungSetting = new ICAFRvCommonInfo();
        samsungSetting.setName(TranslatedStrings.getStringById(R.string.frame_mine_3rd_part_samsung_health));
        samsungSetting.setId(3);
        // Label taken from the flag that the Samsung Health screen writes on link, unlink,
        // authorization and connection errors.
        samsungSetting.setRightInfoText(CommonUtil.getOnOffText(PrefsHelper.getInstance().getBoolean(CacheKeys.samsungHealthFlag)));

        ICAFRvCommonInfo healthConnect = new ICAFRvCommonInfo();
        healthConnect.setName("Health Connect");
        healthConnect.setId(4);
        // All three must hold: isAuth, a stored setting, and content "1"; with permission granted
        // but content "0", the row shows off.
        healthConnect.setRightInfoText(CommonUtil.getOnOffText(isAuth && healthConnectSetting != null && "1".equals(healthConnectSetting.getCls_content())));

        // Only Health Connect and Fitbit are listed
        List<ICAFRvCommonInfo> list = new ArrayList<>();
        list.add(healthConnect);
        list.add(fitbit);
        return list;
    }

    public final void bindAdapter(boolean isAuth) {
        // The first call adds the adapter, the divider and the click listener; later calls only
        // swap the data, so the decoration and the listener are added once.
        if (adapter == null) {
            adapter = new ICAFCommonSettingAdapter(this, buildSettingItems(isAuth));
            recyclerView.addItemDecoration(new DividerDecoration(this));
            recyclerView.setAdapter(adapter);
            adapter.setClickListener(new RecyclerItemBinder(){
                @Override
                public void convert(RecyclerHolder holder, int position) {
                    // position 0: Health Connect, 1: Fitbit
                    if (position == 0) {
                        if (!HealthConnectUtil.Companion.getInstance().isAvailable()) {
                            // When Health Connect is unavailable, the notice dialog opens with an
                            // empty tip and the permission check is skipped.
                            ICAFSyncThreePartActivity.showSyncMessage(ICAFSyncThreePartActivity.this, "");
                            return;
                        }
                        HealthConnectUtil.Companion.getInstance().checkPermission(new HealthConnectUtil.PermissionCallback() {
                            @Override
                            public void onResult(int status) {
                                // Status 3 shows the open-Health-Connect tip; any other status
                                // opens ICAFHealthConnectActivity with the current setting, which
                                // may be null.
                                if (status == 3) {

                                    ICAFSyncThreePartActivity.showSyncMessage(ICAFSyncThreePartActivity.this,
                                            TranslatedStrings.getStringById(R.string.sync_health_connect_open_tips));
                                } else {
                                    ICAFAccountSetting setting = ICAFCommonlyCenter.getInstance().getSetting("HealthConnect");
                                    Intent intent = new Intent(ICAFSyncThreePartActivity.this, ICAFHealthConnectActivity.class);
                                    intent.putExtra("setting", setting);
                                    startActivity(intent);
                                }
                            }
                        });
                    } else if (position == 1) {
                        // The Fitbit page gets the stored Fitbit setting as a serializable router
                        // extra.
                        ICAFAccountSetting setting = ICAFCommonlyCenter.getInstance().getSetting("SettingFitbit");
                        RouterManager.getInstance().build("/ic_common/page/3rd_part_fitbit")
                                .withSerializable("setting", setting)
                                .navigation();
                    }
                }
            });
        } else {
            adapter.replaceData(buildSettingItems(isAuth));
        }
    }



    /**
     * True only when cls_content is non-empty and parses into a UserAccess with a non-empty access
     * token and a non-empty refresh token; a failure at any step returns false.
     */
    public final boolean hasFitbitAuth(ICAFAccountSetting setting) {
        if (setting == null) {
            return false;
        }
        if (TextUtils.isEmpty(setting.getCls_content())) {
            return false;
        }
        UserAccess userAccess = ICAFJson.toJavaObject(setting.getCls_content(), UserAccess.class);
        if (userAccess == null) {
            return false;
        }
        if (TextUtils.isEmpty(userAccess.getAccessToken())) {
            return false;
        }
        if (TextUtils.isEmpty(userAccess.getRefreshToken())){
            return false;
        }
        return true;
    }


    public static void showSyncMessage(ICAFSyncThreePartActivity activity, String msg) {
        activity.showTip(msg);
    }

    public final void showTip(String msg) {
        if (tipHelper == null) {
            // One dialog instance serves every tip, and each call only changes its text.
            tipHelper = new HealthConnectNoticeDialog(this);
        }
        tipHelper.showWithTip(msg);
    }

    public static class DividerDecoration extends ICMDividerItemDecoration {
        /**
         * Colour resolved once, when each decoration is constructed.
         */
        public final int dividerColor = ResourceUtils.getColor(R.color.icm_gray_f6f8);

        public DividerDecoration(Context context) {
            super(context);
        }

        @Override
        public StyleSet getDividerSpec(int position) {
            return new StyleBuilder().setTopStyle(true, dividerColor, 1.0F, 0.0F, 0.0F)
                    .build();
        }
    }
}
