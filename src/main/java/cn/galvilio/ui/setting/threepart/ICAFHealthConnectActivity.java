/*
 * Turns sharing with Health Connect on and off with one button, keeping the choice on the server
 * as the "HealthConnect" setting whose cls_content is "1" or "0". The button's look depends on the
 * granted flag taken from that setting and on the live permission state that
 * HealthConnectUtil.checkPermission reports through a callback (1 granted, 3 Health Connect must
 * be opened or updated; the launcher result also handles 2, logged as a rejection). A tap either
 * sends "0", sends "1", shows a tip or launches the permission request, and the launcher,
 * registered in onCreate, checks the state again once the system screen returns. Replies to
 * setting requests come back through onEvent under requestKey, which reloads the setting,
 * recomputes granted and refreshes the button.
 */
package cn.galvilio.ui.setting.threepart;

import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Nullable;
import androidx.health.connect.client.PermissionController;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.user.entity.ICAFAccountSetting;
import cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.HealthConnectUtil;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

import app.api.ResponseKeyNamer;
import app.dialog2.HealthConnectNoticeDialog;
import app.event.EventBus;
import app.event.EventMessage;
import app.log.LogManager;

import java.util.Set;

public class ICAFHealthConnectActivity extends ICMInitBaseActivity {

    public ICMTitleBar titleBar;
    public ICMCommonTextView tipsText;
    public ICMTextButton syncButton;

    /**
     * Read from the intent extra at start and replaced from ICAFCommonlyCenter after a successful
     * reply with data; its setting_id, when present, goes into each request.
     */
    public ICAFAccountSetting setting;

    public String requestKey;

    /**
     * True only while the stored setting's cls_content is "1"; left unchanged whenever setting is
     * null.
     */
    public boolean granted;

    @Override
    public void onEvent(String key, EventMessage eventMessage) {
        if (requestKey.equals(key)) {
            hideLoading();
            Object value = eventMessage.data;
            // Loading is hidden first, so it also closes for replies that are not an ICAFResponse.
            if (value == null || !(value instanceof ICAFResponse)) {
                return;
            }
            ICAFResponse response = (ICAFResponse) value;
            if ("0".equals(response.getCode())) {
                // 绑定成功
                if (response.getData() != null) {
                    setting = ICAFCommonlyCenter.getInstance().getSetting("HealthConnect");
                }
            }
            // Recomputed even after a failed reply, in which case it comes from the unchanged
            // setting.
            if (setting != null) {
                granted = "1".equals(setting.getCls_content());
            }
            refreshSyncState();
        }
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        setting = (ICAFAccountSetting) getIntent().getSerializableExtra("setting");
        if (setting != null) {
            granted = "1".equals(setting.getCls_content());
        }
        refreshSyncState();
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        syncButton = findViewById(R.id.btn_sync);
        titleBar = findViewById(R.id.title_bar);
        tipsText = findViewById(R.id.tv_authorize_tips);
        syncButton.setOnClickListener(new View.OnClickListener() {
            /**
             * 如果已授权，那么此时点击则取消授权，发请求修改分享状态
             * 如果未授权，那么此时点击则打开授权页面
             */
            @Override
            public void onClick(View v) {
                // The decision runs inside the callback, so the current permission state is read
                // on every tap.
                HealthConnectUtil.Companion.getInstance().checkPermission(new HealthConnectUtil.PermissionCallback() {
                    @Override
                    public void onResult(int state) {
                        // 3: 需要更新/开启 Health Connect
                        if (state == 3) {
                            showTip(TranslatedStrings.getStringById(R.string.sync_health_connect_open_tips));
                        } else {
                            // 修改sync
                            boolean isBaseStateGranted = state == 1;
                            // For example granted true with state 1 sends "0", granted false with
                            // state 1 sends "1", and any state other than 1 or 3 launches the
                            // permission screen.
                            if (granted && isBaseStateGranted) {
                                sendSettingRequest("0");
                            } else {
                                if (isBaseStateGranted) {
                                    sendSettingRequest("1");
                                } else {
                                    // Taken just before launching so the launcher callback can
                                    // measure how quickly the result came back.
                                    lastRequestTime = System.currentTimeMillis();
                                    permissionLauncher.launch(HealthConnectUtil.Companion.getInstance().getPermissions());
                                }
                                // Refreshed right away; the server reply refreshes the button
                                // again through onEvent.
                                refreshSyncState();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * The dialog is created on first use and reused for later tips.
     */
    public final void showTip(String content) {
        if (permissionHelper == null) {
            permissionHelper = new HealthConnectNoticeDialog(this);
        }
        permissionHelper.showWithTip(content);
    }

    public HealthConnectNoticeDialog permissionHelper;

    public ActivityResultLauncher<Set<String>> permissionLauncher;

    public long lastRequestTime = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AndroidX requires registerForActivityResult to be called before the activity is started,
        // so the launcher is created here rather than on tap.
        permissionLauncher = registerForActivityResult(
                PermissionController.createRequestPermissionResultContract(),
                new ActivityResultCallback<Set<String>>() {
                    @Override
                    public void onActivityResult(Set<String> result) {
                        HealthConnectUtil.Companion.getInstance().checkPermission(new HealthConnectUtil.PermissionCallback() {
                            @Override
                            public void onResult(int state) {
                                if (state == 3) {
                                    showTip(TranslatedStrings.getStringById(R.string.sync_health_connect_open_tips));
                                } else if (state == 1) {
                                    // 请求授权成功
                                    sendSettingRequest("1");
                                    LogManager.debug("FRAME", TAG, "health connect request grant");
                                } else if (state == 2) {
                                    LogManager.debug("FRAME", TAG, "health connect request reject");
                                    // Rejections are only logged unless the result arrives within
                                    // 300 ms of launching; for example a result 120 ms after
                                    // launch gives 120 < 300 and shows the tip, while one after
                                    // 2000 ms shows nothing.
                                    if (System.currentTimeMillis() - lastRequestTime < 300) {
                                        // 弹窗提示--给个缓冲间隔
                                        showTip(TranslatedStrings.getStringById(R.string.sync_health_connect_reject_times));
                                    }
                                }
                            }
                        });
                    }
                }
        );
    }

    /**
     * The red stop-sharing look needs both granted and state 1; a setting of "1" with permissions
     * withdrawn shows the primary start button.
     */
    public final void refreshSyncState() {
        HealthConnectUtil.Companion.getInstance().checkPermission(new HealthConnectUtil.PermissionCallback() {
            @Override
            public void onResult(int state) {
                boolean isStateGranted = state == 1;
                if (granted && isStateGranted) {
                    syncButton.setBgColor(ResourceUtils.getColor(R.color.icm_red_FF6363));
                    syncButton.setText(CommonUtil.getSyncText(false));
                } else {
                    syncButton.setBgColor(ResourceUtils.getColor(R.color.colorPrimary));
                    syncButton.setText(CommonUtil.getSyncText(true));
                }
            }
        });
    }

    /**
     * Sends a fresh request carrying only the state, the "HealthConnect" name and the setting id
     * when known; the reply arrives in onEvent under requestKey.
     */
    public final void sendSettingRequest(String state) {
        showLoading();
        ICAFNetworkAccountSettingRequest request = new ICAFNetworkAccountSettingRequest();
        request.setCls_content(state).setCls_name("HealthConnect");
        if (setting != null) {
            request.setSetting_id(setting.getSetting_id());
        }
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_"
                +
                ICAFNetworkAccountSettingRequest.class.getName(), request);
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_health_permission;
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // The title is a fixed string, not taken from the translated strings.
        titleBar.setLeftText("Health connect");
        tipsText.setText(TranslatedStrings.getStringById(R.string.sync_health_connect_description));
    }

    @Override
    public void registerTranslationListener() {
        super.registerTranslationListener();
        requestKey = ResponseKeyNamer.getInstance().toResponseKey(ICAFNetworkAccountSettingRequest.class.getName());
        EventBus.getInstance().subscribe(requestKey, this);
    }

    @Override
    public void unregisterTranslationListener() {
        super.unregisterTranslationListener();
        EventBus.getInstance().unsubscribe(requestKey, this);
    }
}
