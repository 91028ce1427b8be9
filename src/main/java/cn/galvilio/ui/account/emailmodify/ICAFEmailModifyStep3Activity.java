/*
 * Final page of the email change, where a verification code is sent to the new address and checked
 * before the change is submitted. The new address comes from the request passed on by step 2 and
 * is shown read-only. Three EventBus exchanges chain through onEvent. Get code posts a send-code
 * request and starts the countdown on success. Next posts a verify-code request, and a successful
 * verification posts the modify request itself with the code filled in. A successful modify stores
 * the new email in ICAFCommonlyCenter and finishes all three step pages.
 */
package cn.galvilio.ui.account.emailmodify;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.AppManager;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.user.request.ICAFNetworkAccountEmailModifyRequest;
import cn.galvilio.center.user.request.ICAFNetworkSendCodeRequest;
import cn.galvilio.center.user.request.ICAFNetworkVerifyCodeRequest;
import cn.galvilio.ui.utils.KeyboardUtils;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.LoadingToast;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICAFVerificationCodeInputView;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMEditTextInputLayout;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTimerButton;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.api.ResponseKeyNamer;
import app.event.EventBus;
import app.event.EventMessage;
import router.RouterManager;

@Route(path = "/ic_common/page/login_email_modify_step3")
public class ICAFEmailModifyStep3Activity extends ICMInitBaseActivity {
    public ICMTitleBar titleBar;

    public ICAFVerificationCodeInputView codeInput;



    public ICMTextButton nextButton;

    /**
     * verifyCodeKey, modifyEmailKey and sendCodeKey are response keys for the three request types.
     * They are set in registerTranslationListener and matched in onEvent.
     */
    public String verifyCodeKey;

    public String modifyEmailKey;
    public String sendCodeKey;
    /**
     * Received from step 2, holding the hashed password, sign and new account. Only the
     * verification code is added here.
     */
    public ICAFNetworkAccountEmailModifyRequest modifyRequest;


    public ICMEditTextInputLayout emailInput;

    public ICMTimerButton getCodeButton;
    public ICMCommonTextView helpButton;

    public ICMCommonTextView codeTextView;
    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_login_email_modify_step3;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        this.setCollectEditTexts(true);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // Read here because the email field a few lines down shows its account straight away.
        modifyRequest = (ICAFNetworkAccountEmailModifyRequest) getIntent().getSerializableExtra("PAGE_TRANSPORT_ACCOUNT_MODIFY_REQUEST");
        titleBar = findViewById(R.id.title_bar);
        nextButton = findViewById(R.id.icm_common_login_email_step2_next_btn);
        getCodeButton = findViewById(R.id.icm_common_login_email_step2_get_code_btn);
        emailInput = findViewById(R.id.emailInputLayout);
        helpButton = findViewById(R.id.tv_help_btn);
        codeTextView = findViewById(R.id.icm_common_login_email_step2_code_text);


        // The page itself is the click listener for all three views; onClick tells them apart by
        // id.
        getCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        // 初始状态控件禁用
        nextButton.setEnabled(false);

        codeInput = findViewById(R.id.icm_common_login_email_step2_code);
        KeyboardUtils.showSoftInput(codeInput);

        // Made read-only, so the address cannot change between step 2's check and the modify
        // request.
        emailInput.setText(modifyRequest.getAccount()).setEditEnabled(false).clearText().clearBackground();
        codeInput.setOnInputListener(new ICAFVerificationCodeInputView.OnCodeListener() {
            @Override
            public void onCodeComplete(String code) {
                // Next is enabled only once the code input reports a complete code. It is disabled
                // again when the code becomes incomplete.
                nextButton.setEnabled(true);
                KeyboardUtils.hideKeyboard(ICAFEmailModifyStep3Activity.this);

            }

            @Override
            public void onCodeIncomplete() {
                KeyboardUtils.showSoftInput(codeInput);
                nextButton.setEnabled(false);
            }
        });


    }

    public final void requestSendCode() {
        // Loading is shown only for this request. onEvent hides it on the send-code reply or on
        // any error.
        showLoading();
        // Addressed to the new email from step 2, not the current one.
        ICAFNetworkSendCodeRequest request = new ICAFNetworkSendCodeRequest().setIs_reg(1).setType(1).setAccount(modifyRequest.getAccount()).setCode_type(0);
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + request.getClass().getName(), request);
    }

    public final void requestVerifyCode() {

        // 获取验证码内容
        String code = codeInput.getCode();
        // The same code is read again in onEvent and copied into the modify request once
        // verification succeeds.
        ICAFNetworkVerifyCodeRequest request = new ICAFNetworkVerifyCodeRequest().setType(1).setVcode(code).setCode_type(0).setAccount(modifyRequest.getAccount());
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + request.getClass().getName(), request);
    }



    @Override
    public void onClick(View view) {
        // super.onClick runs first for every view. Because the three ids differ, at most one of
        // the checks below acts.
        super.onClick(view);
        int vId = view.getId();
        if (vId == R.id.icm_common_login_email_step2_get_code_btn) {
            requestSendCode();
        }
        if (vId == R.id.icm_common_login_email_step2_next_btn) {
           requestVerifyCode();
        }
        if (vId == R.id.tv_help_btn) {
            RouterManager.getInstance().build("/ic_common/page/feedback_product_category_list").navigation();
        }
    }

    @Override
    public void onEvent(String key, EventMessage message) {
        // An error ends handling here for every key, with no toast shown.
        if (message.error != null) {
            hideLoading();
            return;
        }
        if (verifyCodeKey.equals(key)) {
            ICAFResponse res = (ICAFResponse) message.data;
            if (res.getCode().equals("0")) {
                // Only a code the server accepted is copied into the modify request, which is then
                // posted directly. Its reply returns under modifyEmailKey.
                modifyRequest.setVcode(codeInput.getCode());
                EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + modifyRequest.getClass().getName(), modifyRequest);
            } else {
                LoadingToast.showToastShort(res.getMsg());
            }
        } else if (modifyEmailKey.equals(key)) {
            ICAFResponse res = (ICAFResponse) message.data;
            if (res.getCode().equals("0")) {
                LoadingToast.showToastShort(TranslatedStrings.getStringById(R.string.common_save_success));
                // The new address is saved locally before the pages of all three steps, this one
                // included, are finished.
                ICAFCommonlyCenter.getInstance().setEmail(modifyRequest.getAccount());
                AppManager.getInstance().finishActivitiesOfClass(ICAFEmailModifyStep1Activity.class);
                AppManager.getInstance().finishActivitiesOfClass(ICAFEmailModifyStep2Activity.class);
                AppManager.getInstance().finishActivitiesOfClass(ICAFEmailModifyStep3Activity.class);
            } else {
                LoadingToast.showToastShort(res.getMsg());
            }

        } else if (sendCodeKey.equals(key)) {
            hideLoading();
            ICAFResponse res = (ICAFResponse) message.data;
            if (res.getCode().equals("0")) {
                // The countdown starts only after the server accepts the send request, not on
                // click, so a failed send leaves the button usable.
                getCodeButton.startCountdown();
                LoadingToast.showToastShort(TranslatedStrings.getStringById(R.string.account_verification_code_obtained_successfully));
            } else {
                LoadingToast.showToastShort(res.getMsg());
            }
        }

    }

    @Override
    public void refreshData() {
        titleBar.setLeftText(TranslatedStrings.getStringById(R.string.account_bind_email));
        codeInput.setTitle(TranslatedStrings.getStringById(R.string.account_verification_code));
        getCodeButton.setDefaultText(TranslatedStrings.getStringById(R.string.account_obtain));
        // Rebuilds the read-only email field with the same settings as initView plus text styling,
        // so it also relies on modifyRequest being set.
        emailInput.setTitleText(TranslatedStrings.getStringById(R.string.account_email_new)).setText(modifyRequest.getAccount()).setTextSize(16.0F).setTitleTextSize(12.0F).setErrorTextSize(14.0F).setErrorTextColor(ResourceUtils.getColor(R.color.icm_text_common_red_error)).setEditEnabled(false).clearText().clearBackground().refresh();
        codeTextView.setText(TranslatedStrings.getStringById(R.string.account_via_code_notice));
        nextButton.setText(TranslatedStrings.getStringById(R.string.common_next));
        helpButton.setText(TranslatedStrings.getStringById(R.string.account_can_not_receive_verification_code));
    }


    @Override
    public void registerTranslationListener() {
        super.registerTranslationListener();
        verifyCodeKey = ResponseKeyNamer.getInstance().toResponseKey(ICAFNetworkVerifyCodeRequest.class.getName());
        modifyEmailKey = ResponseKeyNamer.getInstance().toResponseKey(ICAFNetworkAccountEmailModifyRequest.class.getName());
        sendCodeKey = ResponseKeyNamer.getInstance().toResponseKey(ICAFNetworkSendCodeRequest.class.getName());
        // These request types differ from the account check used by steps 1 and 2, so these keys
        // do not collide with theirs.
        EventBus.getInstance().subscribe(verifyCodeKey, this);
        EventBus.getInstance().subscribe(modifyEmailKey, this);
        EventBus.getInstance().subscribe(sendCodeKey, this);
    }

    @Override
    public void unregisterTranslationListener() {
        super.unregisterTranslationListener();
        EventBus.getInstance().unsubscribe(verifyCodeKey, this);
        EventBus.getInstance().unsubscribe(modifyEmailKey, this);
        EventBus.getInstance().unsubscribe(sendCodeKey, this);
    }
}
