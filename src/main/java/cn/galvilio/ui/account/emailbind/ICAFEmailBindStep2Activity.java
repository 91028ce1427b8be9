/*
 * Second step of binding an email: shows the target email read-only, sends a verification code on
 * request, and verifies the code the user enters. A successful send starts the resend countdown. A
 * successful verify posts the bind request, adding the entered code unless the request's type is
 * 1. A successful bind closes every step-1 screen, returns the new email as a RESULT_OK extra, and
 * finishes. Each reply is routed in onEvent by comparing its key with the three keys built in
 * registerTranslationListener.
 */
package cn.galvilio.ui.account.emailbind;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.AppManager;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.user.request.ICAFNetworkAccountBindRequest;
import cn.galvilio.center.user.request.ICAFNetworkSendCodeRequest;
import cn.galvilio.center.user.request.ICAFNetworkVerifyCodeRequest;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.KeyboardUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.ui.utils.LoadingToast;
import cn.galvilio.uikit.ICAFVerificationCodeInputView;
import cn.galvilio.uikit.ICMEditTextInputLayout;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTimerButton;
import cn.galvilio.uikit.ICMTitleBar;

import app.event.EventBus;
import app.event.EventMessage;
import app.api.ResponseKeyNamer;

/**
 * 邮件绑定界面2
 *
 */
public class ICAFEmailBindStep2Activity extends ICMInitBaseActivity {

    public ICMTitleBar titleBar;
    public ICMTextButton nextButton;
    public ICAFVerificationCodeInputView codeInput;
    public ICMEditTextInputLayout emailInput;
    public ICMTimerButton resendButton;
    public ICAFNetworkAccountBindRequest bindRequest;
    public String account;
    public String verifyCodeKey, bindKey, sendCodeKey;

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_login_email_bind_step2;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // The bind request is read here rather than in initData; account and refreshData both
        // depend on it, so the extra must be present.
        bindRequest = (ICAFNetworkAccountBindRequest) getIntent().getSerializableExtra("PAGE_TRANSPORT_ACCOUNT_BIND_REQUEST");
        account = bindRequest.getAccount_bind();
        titleBar = findViewById(R.id.title_bar);
        nextButton = findViewById(R.id.icm_common_login_email_step2_next_btn);
        resendButton = findViewById(R.id.icm_common_login_email_step2_get_code_btn);
        emailInput = findViewById(R.id.emailInputLayout);
        // Both buttons use the activity as listener; onClick tells them apart by view id.
        resendButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        nextButton.setEnabled(false);
        codeInput = findViewById(R.id.icm_common_login_email_step2_code);
        KeyboardUtils.showSoftInput(codeInput);

        // The email field is made non-editable and emptied here; refreshData fills it from the
        // bind request.
        emailInput.setEditEnabled(false).clearText().clearBackground();

        // Next is enabled only while the code is complete; an incomplete code disables it and
        // reopens the keyboard.
        codeInput.setOnInputListener(new ICAFVerificationCodeInputView.OnCodeListener() {
            @Override
            public void onCodeComplete(String code) {
                nextButton.setEnabled(true);
                KeyboardUtils.hideKeyboard(ICAFEmailBindStep2Activity.this);
            }

            @Override
            public void onCodeIncomplete() {
                KeyboardUtils.showSoftInput(codeInput);
                nextButton.setEnabled(false);
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icm_common_login_email_step2_get_code_btn:
                sendVerificationCode();
                break;
            case R.id.icm_common_login_email_step2_next_btn:
                verifyCode();
                break;
        }
    }

    @Override
    public void onEvent(String key, EventMessage eventMessage) {

        // Error replies on any subscribed key only hide loading and show no message.
        if (eventMessage.error != null) {
            hideLoading();
            return;
        }

        if (verifyCodeKey.equals(key)) {//邮件验证码
            ICAFResponse verifyResponse = (ICAFResponse) eventMessage.data;
            if (verifyResponse.getCode().equals("0")) {//验证成功

                // With type 1 the request is posted unchanged, without the entered code. For any
                // other type, for example 2, the code is copied into vcode first. Both paths post
                // under the same bind key.
                int type = bindRequest.getType();
                if (type == 1) {
                    EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + bindRequest.getClass().getName(), bindRequest);
                    return;
                }
                String code = codeInput.getCode();
                bindRequest.setVcode(code);
                sendBindRequest();
            } else {
                //请求失败给出提示
                LoadingToast.showToastShort(verifyResponse.getMsg());
            }
        } else if (bindKey.equals(key)) {//绑定邮箱
            ICAFResponse bindResponse = (ICAFResponse) eventMessage.data;
            // Any code other than "0" leaves the screen as is with no message.
            if (bindResponse.getCode().equals("0")) {//绑定邮箱成功
                // Step 1 screens are removed so going back does not return to them, and the caller
                // receives the bound email under NewEmail.
                AppManager.getInstance().finishActivitiesOfClass(ICAFEmailBindStep1Activity.class);
                Intent intent = new Intent();
                intent.putExtra("NewEmail", bindRequest.getAccount_bind());
                setResult(RESULT_OK, intent);
                finish();
            }
        } else if (sendCodeKey.equals(key)) {//邮件验证码
            // Only the send-code path shows loading (in sendVerificationCode), so it is hidden
            // here before the result is handled.
            hideLoading();
            ICAFResponse sendCodeResponse = (ICAFResponse) eventMessage.data;
            if (sendCodeResponse.getCode().equals("0")) {//发送成功
                // The countdown starts only after a successful send, so a failed send can be
                // retried at once.
                resendButton.startCountdown();
                LoadingToast.showToastShort(TranslatedStrings.getStringById(R.string.account_verification_code_obtained_successfully));
            } else {
                LoadingToast.showToastShort(sendCodeResponse.getMsg());
            }
        }
    }

    @Override
    public void refreshData() {
        this.titleBar.setTitleText(TranslatedStrings.getStringById(R.string.account_bind_email));

        this.nextButton.setText(TranslatedStrings.getStringById(R.string.common_next));

        this.codeInput.setTitle(TranslatedStrings.getStringById(R.string.account_verification_code));


        this.resendButton.setDefaultText(TranslatedStrings.getStringById(R.string.account_obtain));

        emailInput.setTitleText(TranslatedStrings.getStringById(R.string.account_email_new))
                .setEditHint(TranslatedStrings.getStringById(R.string.account_email_enter)).setText(bindRequest.getAccount_bind())
                .setTextSize(16).setTitleTextSize(12).setErrorTextSize(14)
                .setErrorTextColor(ResourceUtils.getColor(R.color.icm_text_common_red_error))
                .refresh();
    }


    /***
     * 发送邮箱验证码
     */
    public final void sendVerificationCode() {
        showLoading();
        // Uses the same type and code_type values as verifyCode and targets the account taken from
        // the bind request.
        ICAFNetworkSendCodeRequest request = new ICAFNetworkSendCodeRequest().setIs_reg(1).setType(1).setAccount(account).setCode_type(0);
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + request.getClass().getName(), request);
    }

    public final void verifyCode() {
        // Read straight from the input; Next, which triggers this, is enabled only once the code
        // is complete.
        String code = codeInput.getCode();
        ICAFNetworkVerifyCodeRequest verifyRequest = new ICAFNetworkVerifyCodeRequest()
                .setType(1).setVcode(code).setCode_type(0).setAccount(account);
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + verifyRequest.getClass().getName(), verifyRequest);
    }

    public final void sendBindRequest() {
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + bindRequest.getClass().getName(), bindRequest);
    }

    @Override
    public void registerTranslationListener() {
        verifyCodeKey = ResponseKeyNamer.getInstance().toResponseKey(ICAFNetworkVerifyCodeRequest.class.getName());
        bindKey = ResponseKeyNamer.getInstance().toResponseKey(ICAFNetworkAccountBindRequest.class.getName());
        sendCodeKey = ResponseKeyNamer.getInstance().toResponseKey(ICAFNetworkSendCodeRequest.class.getName());

        EventBus.getInstance().subscribe(verifyCodeKey, this);
        EventBus.getInstance().subscribe(bindKey, this);
        EventBus.getInstance().subscribe(sendCodeKey, this);
    }

    @Override
    public void unregisterTranslationListener() {
        EventBus.getInstance().unsubscribe(verifyCodeKey, this);
        EventBus.getInstance().unsubscribe(bindKey, this);
        EventBus.getInstance().unsubscribe(sendCodeKey, this);
    }

}
