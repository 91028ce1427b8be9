/*
 * Shows whether Google Fit sync is on and lets the user switch it, keeping the choice on the
 * server as the "SettingGoogleFit" setting whose cls_content is "1" or "0". Turning on first
 * checks Google Fit permissions and, when they are missing, requests them under code 533 and sends
 * "1" only after RESULT_OK; turning off sends "0". Every change goes through sendSyncRequest,
 * which shows a loading indicator and posts the request on the EventBus. onEvent receives the
 * reply under requestKey, hides the loading, reloads the setting after success and calls
 * refreshViews, which shows exactly one of the two buttons.
 */
package cn.galvilio.ui.setting.threepart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.user.entity.ICAFAccountSetting;
import cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.GoogleFitHelper;
import cn.galvilio.ui.utils.LoadingToast;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMSvgImageView;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

import app.event.EventBus;
import app.event.EventMessage;
import app.api.ResponseKeyNamer;
import app.log.LogManager;

@Route(path = "/ic_common/page/3rd_part_googlefit")
public class ICAFGoogleFitActivity extends ICMInitBaseActivity {

    public ICMTitleBar titleBar;
    public ICMCommonTextView tipsText;
    public ICMTextButton unsyncButton;
    public ICMSvgImageView authorizeButton;


    /**
     * Null when the center has no "SettingGoogleFit" entry; requests are then sent without a
     * setting id.
     */
    public ICAFAccountSetting setting;

    public String requestKey;

    @Override
    public void onEvent(String key, EventMessage message) {
        // Loading is hidden before the payload check, so it also closes when the reply is not an
        // ICAFResponse.
        if (requestKey.equals(key)) {
            // 关闭加载框
            hideLoading();
            Object value = message.data;
            if (value == null || !(value instanceof ICAFResponse)) {
                return;
            }
            ICAFResponse response = (ICAFResponse) value;
            // Only a "0" code with data reloads the setting; otherwise the old setting stays and
            // refreshViews shows the same state as before.
            if ("0".equals(response.getCode())) {
                if (response.getData() != null) {
                    setting = ICAFCommonlyCenter.getInstance().getSetting("SettingGoogleFit");
                }
            }
            refreshViews();
        }
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        setting = ICAFCommonlyCenter.getInstance().getSetting("SettingGoogleFit");

        refreshViews();

        // These listeners use views found in initView, so initView has to have run before
        // initData.
        authorizeButton.setOnClickListener( this::onAuthorizeClick);

        unsyncButton.setOnClickListener(this::onUnsyncClick);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        tipsText = findViewById(R.id.tv_googlefit_authorize_tips);
        unsyncButton = findViewById(R.id.btn_google_fit_unsync);
        authorizeButton = findViewById(R.id.googlefit_authorize_btn);
    }

    private void onAuthorizeClick(View view) {
        startAuthorize();
    }

    private void onUnsyncClick(View view) {
        // 取消授权
        sendSyncRequest("0");
    }

    public final void startAuthorize() {
        // With permissions already held no dialog is shown and "1" is sent at once.
        if (GoogleFitHelper.getInstance().hasPermissions(this)) {
            sendSyncRequest("1");
        } else {
            // 打开GoogleFit授权页面
            GoogleFitHelper.getInstance().requestPermissions(533, this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 533) {
            if (resultCode == Activity.RESULT_OK) {
                onBindSuccess();
            } else {
                // A non-OK result without data is reported as a cancel; with data, the sign-in
                // status is read only for the error log.
                if (data == null) {
                    LoadingToast.showToastShort(TranslatedStrings.getStringById(R.string.common_cancel));
                } else {
                    GoogleSignInResult signInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                    // Logged as-is when no sign-in result can be read from the intent.
                    String content = "null";
                    if (signInResult != null) {
                        content=" status code:"+signInResult.getStatus().getStatusCode()+" status message:"+signInResult.getStatus().getStatusMessage();
                    }
                    LogManager.error("FRAME", TAG, "onActivityResult() GoogleFit 绑定失败:" + content);
                    LoadingToast.showToastShort(TranslatedStrings.getStringById(R.string.frame_mine_3rd_part_bind_fail));
                }
            }
        }
    }

    public final void onBindSuccess() {
        sendSyncRequest("1");
        // The success toast appears as soon as the request is posted, before the server replies.
        LoadingToast.showToastShort(TranslatedStrings.getStringById(R.string.frame_mine_3rd_part_bind_success));
    }

    public final void sendSyncRequest(String state) {
        showLoading();
        // Built from scratch rather than from setting: only the state, the name and, when known,
        // the setting id are set.
        ICAFNetworkAccountSettingRequest request = new ICAFNetworkAccountSettingRequest();
        request.setCls_content(state).setCls_name("SettingGoogleFit");
        if (setting != null) {
            request.setSetting_id(setting.getSetting_id());
        }
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_"
                +
                ICAFNetworkAccountSettingRequest.class.getName(), request);
    }

    public final void refreshViews() {
        boolean isBindGoogleFit = false;
        // 获取内容
        if (setting != null) {
            isBindGoogleFit = "1".equals(setting.getCls_content());
        }
        // Both parts are needed: a setting of "1" whose permissions have since been withdrawn
        // counts as not synced, so the authorize button shows again.
        boolean isSynced = GoogleFitHelper.getInstance().hasPermissions(this)
                && isBindGoogleFit;
        unsyncButton.setVisibility(isSynced?View.VISIBLE:View.GONE);
        authorizeButton.setVisibility(isSynced?View.GONE:View.VISIBLE);
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_google_fit;
    }

    @Override
    public void refreshData() {
        super.refreshData();
        titleBar.setLeftText(TranslatedStrings.getStringById(R.string.frame_mine_3rd_part_google_fit));
        tipsText.setText(TranslatedStrings.getStringById(R.string.frame_mine_3rd_part_description_google_fit));
        // Only the unsync button gets text here; the authorize button is an image.
        unsyncButton.setText(CommonUtil.getSyncText(false));
    }

    @Override
    public void registerTranslationListener() {
        super.registerTranslationListener();
        requestKey = ResponseKeyNamer.getInstance().toResponseKey(ICAFNetworkAccountSettingRequest.class.getName());
        EventBus.getInstance().subscribe(requestKey, ICAFGoogleFitActivity.this);
    }

    @Override
    public void unregisterTranslationListener() {
        super.unregisterTranslationListener();
        EventBus.getInstance().unsubscribe(requestKey,this);
    }
}
