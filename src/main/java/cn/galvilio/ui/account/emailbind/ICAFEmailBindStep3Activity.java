/*
 * Asks for a password to finish an email bind. Next is enabled only for 6 to 16 characters.
 * Submitting hashes the password, stores it in the bind request from the intent, and posts the
 * request. A successful reply caches the bound email and routes to the main page; a failed one
 * shows the server's message. The listener is subscribed in registerTranslationListener and
 * removed in onDestroy.
 */
package cn.galvilio.ui.account.emailbind;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.Nullable;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.user.request.ICAFNetworkAccountBindRequest;
import cn.galvilio.ui.utils.KeyboardUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.ui.utils.LoadingToast;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMEditText;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

import app.core.FileUtils;
import app.api.ResponseKeyNamer;
import app.event.EventBus;
import app.event.EventMessage;
import router.RouterManager;

/**
 * 邮件绑定界面3
 *
 */
public class ICAFEmailBindStep3Activity extends ICMInitBaseActivity {
    public ICMEditText passwordInput;
    public ICMTextButton nextButton;
    public ICMTitleBar titleBar;
    public ICMCommonTextView forgetLink;
    public ICAFNetworkAccountBindRequest bindRequest;
    public String bindKey;

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_login_email_bind_step3;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The bind request must arrive in the intent; submitPassword and onEvent both use it
        // without a null check.
        bindRequest = (ICAFNetworkAccountBindRequest) getIntent().getSerializableExtra("PAGE_TRANSPORT_ACCOUNT_BIND_REQUEST");

    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        passwordInput = findViewById(R.id.icm_common_login_email_step3_psw_et);
        titleBar = findViewById(R.id.title_bar);
        nextButton = findViewById(R.id.icm_common_login_email_step3_next_btn);
        forgetLink = findViewById(R.id.icm_common_login_email_step3_forget_btn);
        nextButton.setOnClickListener(this);
        forgetLink.setOnClickListener(this);

        KeyboardUtils.showSoftInput(passwordInput);

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String pass = s.toString();
                // Length is checked as typed, with no trimming: 5 characters disables Next, 6 or
                // 16 enable it, and 17 disables it again.
                nextButton.setEnabled(!pass.isEmpty() && pass.length() >= 6 && pass.length() <= 16);
            }
        });
    }

    public final void submitPassword() {
        // Unlike step 1, the password is not trimmed, so leading or trailing spaces change the
        // hash.
        String passwordTxt = passwordInput.getEditableText().toString();
        // The same two-pass hash as step 1: MD5 of the password plus a fixed suffix, then MD5 of
        // that digest.
        String passwordMd5 = FileUtils.md5(passwordTxt + "fitdayspro");
        passwordTxt = FileUtils.md5(passwordMd5);
        bindRequest.setPassword(passwordTxt);
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + bindRequest.getClass().getName(), bindRequest);
    }

    @Override
    public void onClick(View v) {
        // Only the Next button triggers an action in this handler.
        if (v.getId() == R.id.icm_common_login_email_step3_next_btn) {
            submitPassword();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the single subscription made in registerTranslationListener.
        EventBus.getInstance().unsubscribe(bindKey, this);
    }

    @Override
    public void onEvent(String key, EventMessage eventMessage) {
        if (bindKey.equals(key)) {
            // Errors are acted on only for the bind key; replies on other keys are ignored
            // entirely.
            if (eventMessage.error != null) {
                hideLoading();
                return;
            }
            ICAFResponse bindResponse = (ICAFResponse) eventMessage.data;
            if (bindResponse.getCode().equals("0")) {
                // 绑定邮箱成功，更新本地邮箱缓存
                ICAFCommonlyCenter.getInstance().setEmail(bindRequest.getAccount_bind());

                // 跳转到主页面
                RouterManager.getInstance().navigate("/ic_common/page/main");
            } else {
                LoadingToast.showToastShort(bindResponse.getMsg());
            }
        }

    }

    @Override
    public void refreshData() {
        // Calls the base refresh before setting this screen's translated texts.
        super.refreshData();
        this.titleBar.setTitleText(TranslatedStrings.getStringById(R.string.account_bind_email));

        this.nextButton.setText(TranslatedStrings.getStringById(R.string.common_next));

        this.forgetLink.setText(TranslatedStrings.getStringById(R.string.account_forget_password));
    }

    @Override
    public void registerTranslationListener() {
        bindKey = ResponseKeyNamer.getInstance().toResponseKey(ICAFNetworkAccountBindRequest.class.getName());
        EventBus.getInstance().subscribe(bindKey, this);
    }
}
