/*
 * Binds and unbinds a Fitbit account through one toggle button. initData reads an
 * ICAFAccountSetting from the launching intent, and the page starts bound only when its
 * cls_content parses into a UserAccess holding both tokens. When unbound, a tap starts
 * authorization under requestCode; onActivityResult hands a successful authorization response to
 * FitbitManager, which answers through onTokenResult, where the tokens are written into the
 * setting as JSON and posted for saving. When bound, a tap revokes, and onEvent handles the revoke
 * reply that arrives under revokeRequestKey.
 */
package cn.galvilio.ui.setting.threepart;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFJson;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.user.entity.ICAFAccountSetting;
import cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest;
import cn.galvilio.center.user.request.ICAFNetworkFitbitRevokeRequest;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.LoadingToast;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.ui.utils.permission.UserAccess;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.TokenResponse;

import app.api.ResponseKeyNamer;
import app.event.EventBus;
import app.event.EventMessage;
import healthsync.FitbitManager;
import healthsync.TokenCallback;

@Route(path = "/ic_common/page/3rd_part_fitbit")
public class ICAFFitbitActivity extends ICMInitBaseActivity implements TokenCallback {

    public ICMTitleBar titleBar;
    public ICMCommonTextView tipsText;
    public ICMTextButton authorizeButton;

    /**
     * Setting record whose cls_content holds the UserAccess JSON; null when the intent carries no
     * "setting" extra, in which case onTokenResult obtains one with
     * getSettingWithInit("SettingFitbit").
     */
    public ICAFAccountSetting setting;

    /**
     * Marks the authorization request so onActivityResult can pick out its result; results with
     * other request codes go only to super.
     */
    public final int requestCode = 93;

    /**
     * Response key for ICAFNetworkFitbitRevokeRequest, used both to filter onEvent and to
     * unsubscribe.
     */
    public String revokeRequestKey;

    /**
     * Mirrors the button's current look and decides whether a tap revokes or authorizes.
     */
    public boolean bound;

    @Override
    public void onEvent(String s, EventMessage eventMessage) {
        // Events under any other key are ignored.
        if (revokeRequestKey.equals(s)) {
            ICAFResponse response = (ICAFResponse) eventMessage.data;
            // Any code other than "0" counts as a failed unbind, so the button is put back to the
            // bound state.
            if (!"0".equals(response.getCode())) {
                updateBoundState(true);
                LoadingToast.showToastShort(TranslatedStrings.getStringById(R.string.frame_mine_3rd_part_unbind_fail));
            } else {
                // 修改setting对象
                updateBoundState(false);
                // Clearing cls_content and saving removes the stored tokens, so hasValidTokens on
                // this setting now returns false.
                setting.setSyncState(1);
                setting.setCls_content("");
                saveSetting();
                LoadingToast.showToastShort(TranslatedStrings.getStringById(R.string.frame_mine_3rd_part_unbind_success));
            }
        }
    }

    /**
     * 校验fitbit授权数据是否有效
     */
    public final boolean hasValidTokens(ICAFAccountSetting setting) {
        // Returns true only if every check passes: a non-null setting, non-empty content, content
        // that parses to a UserAccess, a non-empty access token and a non-empty refresh token; for
        // example a stored access whose refresh token is empty yields false and the page opens
        // unbound.
        if (setting == null) return false;
        if (TextUtils.isEmpty(setting.getCls_content())) return false;
        UserAccess access = ICAFJson.toJavaObject(setting.getCls_content(), UserAccess.class);
        if (access == null) return false;
        if (TextUtils.isEmpty(access.getAccessToken())) return false;
        return !TextUtils.isEmpty(access.getRefreshToken());
    }

    /**
     * Keeps bound and the button in step: bound gives the red button with getSyncText(false),
     * unbound the primary-colored one with getSyncText(true).
     */
    public final void updateBoundState(boolean boundState) {
        bound = boundState;
        if (bound) {
            authorizeButton.setBgColor(ResourceUtils.getColor(R.color.icm_red_FF6363));
            authorizeButton.setText(CommonUtil.getSyncText(false));
        } else {
            authorizeButton.setBgColor(ResourceUtils.getColor(R.color.colorPrimary));
            authorizeButton.setText(CommonUtil.getSyncText(true));
        }
    }

    public final void saveSetting() {
        // The whole setting, tokens included, goes into the request; this activity subscribes only
        // to the revoke key, so the save reply is not handled here.
        ICAFNetworkAccountSettingRequest request = new ICAFNetworkAccountSettingRequest(setting);

        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_"
                +
                ICAFNetworkAccountSettingRequest.class.getName(), request);
    }

    @Override
    public void onTokenResult(TokenResponse response,
                              AuthorizationException ex,
                              UserAccess access) {
        // With a non-null exception nothing happens: no toast, and bound and the setting stay as
        // they were.
        if (ex==null) {
            // 提示授权成功
            LoadingToast.showToastShort(
                    TranslatedStrings.getStringById(R.string.account_bind_success_bind)
            );
            // 保存授权信息到服务端
            if (setting == null) {
                setting = ICAFCommonlyCenter.getInstance().getSettingWithInit("SettingFitbit");
            }
            updateBoundState(true);
            setting.setSyncState(1);
            // Serialized with fastjson into the same field that hasValidTokens later parses with
            // ICAFJson.
            setting.setCls_content(JSON.toJSONString(access));
            saveSetting();
        }
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // A missing extra leaves setting null, which hasValidTokens treats as unbound.
        setting = (ICAFAccountSetting) getIntent().getSerializableExtra("setting");
        updateBoundState(hasValidTokens(setting));
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        tipsText = findViewById(R.id.tv_fitbit_tips);
        authorizeButton = findViewById(R.id.btn_fitbit_authorize);
        authorizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bound) {
                    // The outcome arrives later in onEvent under revokeRequestKey.
                    FitbitManager.getInstance().revokeToken();
                } else {
                    // 跳转至第三方授权页面
                    FitbitManager.getInstance().startAuthorization(ICAFFitbitActivity.this, requestCode);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed authorization, or one without a response, ends here with no token
        // request and no message; this activity serves as both the context and the TokenCallback.
        if (requestCode == this.requestCode) {
            AuthorizationResponse authResponse = AuthorizationResponse.fromIntent(data);
            AuthorizationException ex = AuthorizationException.fromIntent(data);
            if (ex == null && authResponse != null) {
                FitbitManager.getInstance().requestToken(authResponse, this, this);
            }
        }
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_fitbit;
    }

    @Override
    public void refreshData() {
        super.refreshData();
        titleBar.setLeftText(TranslatedStrings.getStringById(R.string.frame_mine_3rd_part_fitbit));
        tipsText.setText(TranslatedStrings.getStringById(R.string.frame_mine_3rd_part_description_fitbit));
    }

    @Override
    public void registerTranslationListener() {
        super.registerTranslationListener();
        // onEvent compares against this key, so it has to be set before any event is delivered.
        revokeRequestKey = ResponseKeyNamer.getInstance().toResponseKey(ICAFNetworkFitbitRevokeRequest.class.getName());
        EventBus.getInstance().subscribe(revokeRequestKey, this);
    }

    @Override
    public void unregisterTranslationListener() {
        super.unregisterTranslationListener();
        EventBus.getInstance().unsubscribe(revokeRequestKey, this);
    }
}
