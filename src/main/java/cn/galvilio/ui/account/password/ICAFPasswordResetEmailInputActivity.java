/*
 * Collects an email address and a four-character verification code as the first step of a password
 * reset. The timer button posts a send-code request on the event bus, and the reply comes back
 * through onEvent under a key derived from the request class. That reply decides whether the
 * countdown starts. If a service-change event reports a new address for the send_code API, the
 * last request is posted again. Next stays enabled only while isInputValid passes, and it hands
 * the email and code to the new-password page.
 */
package cn.galvilio.ui.account.password;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import app.api.ResponseKeyNamer;
import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.common.request.ICAFServiceChangeResponse;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.user.request.ICAFNetworkSendCodeRequest;
import cn.galvilio.center.user.request.ICAFNetworkVerifyCodeRequest;
import cn.galvilio.ui.utils.LogUtils;
import cn.galvilio.ui.utils.LoadingToast;
import cn.galvilio.ui.utils.PasswordUtils;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICAFVerificationCodeInputView;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMEditTextInputLayout;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTimerButton;
import cn.galvilio.uikit.ICMTitleBar;
import app.event.EventBus;
import app.event.EventMessage;

import router.RouterManager;

public class ICAFPasswordResetEmailInputActivity extends ICMInitBaseActivity {
    public ICMTitleBar titleBar;
    public ICMEditTextInputLayout emailInput;
    public ICAFVerificationCodeInputView verificationCodeInput;
    public ICMTimerButton timerButton;
    public ICMTextButton nextButton;
    public ICMCommonTextView codeTipsText;
    public ICMCommonTextView verificationCodeHelp;
    /**
     * Holds the last send-code request that was built, so it can be posted again when the service
     * address changes.
     */
    public ICAFNetworkSendCodeRequest sendCodeRequest;
    /**
     * Event names that onEvent compares against; registerTranslationListener sets them, so they
     * must hold values before any event is delivered.
     */
    public String sendCodeKey;
    public String verifyCodeKey;
    public String serviceChangeKey;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        String token = ICAFCommonlyCenter.getInstance().getToken();
        String email = ICAFCommonlyCenter.getInstance().getEmail();
        // A non-empty token means a session exists; in that case the email field is filled from
        // the stored email and editing is switched off through the chain shown.
        if (!TextUtils.isEmpty(token)) {
            emailInput.setText(email).setEditEnabled(false).clearText().clearBackground();
        }
        // Next starts enabled only if the fields already pass isInputValid.
        nextButton.setEnabled(isInputValid());
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setCollectEditTexts(true);
        titleBar = findViewById(R.id.title_bar);
        nextButton = findViewById(R.id.icm_conmon_login_psw_reset_next_btn);
        emailInput = findViewById(R.id.icm_psw_reset_email_input_ly);
        verificationCodeInput = findViewById(R.id.icm_conmon_login_psw_reset_code);
        timerButton = findViewById(R.id.icm_common_psw_reset_timer_btn);
        codeTipsText = findViewById(R.id.icm_common_email_verify_code_tips);
        verificationCodeHelp = findViewById(R.id.common_login_psw_rest_email_input_act_verification_code_help);
        nextButton.setOnClickListener(this);
        timerButton.setOnClickListener(this);
        verificationCodeHelp.setOnClickListener(this::onHelpClick);
        titleBar.setRightTextColor(ResourceUtils.getColor(R.color.colorPrimary)).setOnTitleBarClickListener(new ICMTitleBar.TitleBarListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onLeftTextClick() {
                RouterManager.getInstance().navigate("/ic_common/page/feedback_product_category_list");
            }
        });
        // The format check runs on every change, and error text is shown in red under the field.
        emailInput.setTitleText(TranslatedStrings.getStringById(R.string.account_email_enter)).setEditHint(TranslatedStrings.getStringById(R.string.account_email_enter)).setTextSize(16f).setTitleTextSize(12f).setErrorTextSize(14f).setValidateFormatOnChange(true).setErrorEnabled(true).setErrorTextColor(ResourceUtils.getColor(R.color.icm_text_common_red_error)).refresh();
        emailInput.setOnTextChangeListener(this::onEmailChanged);
        // Both the complete and the incomplete callbacks re-run isInputValid, so Next follows the
        // code box as characters are typed or removed.
        verificationCodeInput.setOnInputListener(new ICAFVerificationCodeInputView.OnCodeListener() {
            @Override
            public void onCodeComplete(String code) {
                nextButton.setEnabled(isInputValid());
            }

            @Override
            public void onCodeIncomplete() {
                nextButton.setEnabled(isInputValid());
            }
        });
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_login_password_reset_email_input;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id because both buttons share this activity as their listener; the
        // help text has its own method reference.
        switch (v.getId()) {
            case R.id.icm_common_psw_reset_timer_btn:
                sendVerificationCode();
                break;
            case R.id.icm_conmon_login_psw_reset_next_btn:
                goToNewPassword();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onEvent(String eventName, EventMessage event) {
        super.onEvent(eventName, event);
        LogUtils.logEntry(TAG, " onReceiveNotification " + eventName);
        // Any error only clears the loading indicator; no message is shown and the countdown does
        // not start.
        if (event.error != null) {
            hideLoading();
        } else {
            if (this.sendCodeKey.equals(eventName)) {
                hideLoading();
                ICAFResponse resp = (ICAFResponse) event.data;
                // Response code 11010 resets the timer button and shows the server's message, then
                // returns before the countdown can start.
                switch (resp.getCode()) {
                    case "11010":
                        timerButton.resetButton();
                        LoadingToast.showToastShort(resp.getMsg());
                        return;
                    default:
                        break;
                }
                // Every other code starts the countdown, but only code "0" adds the success toast,
                // so any other code starts the timer without a message.
                timerButton.startCountdown();
                if (resp.getCode().equals("0")) {
                    LoadingToast.showToastShort(TranslatedStrings.getStringById(R.string.account_verification_code_obtained_successfully));
                }
            } else if (serviceChangeKey.equals(eventName)) {
                // The cast assumes that events under serviceChangeKey carry an
                // ICAFServiceChangeResponse.
                ICAFServiceChangeResponse resp = (ICAFServiceChangeResponse) event.data;
                // Resend the code request once the send_code service address has changed
                if (resp.getUrl().contains("/api/account/send_code")) {
                    // Reposts the request built by the last sendVerificationCode, under the same
                    // key it was first posted with.
                    EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + sendCodeRequest.getClass().getName(),sendCodeRequest);
                }
            }
        }
    }

    private void onHelpClick(View view) {
        openFeedback();
    }

    /**
     * Clears the error for an address that passes isEmail after trimming and sets the format error
     * otherwise, then re-evaluates Next.
     */
    private void onEmailChanged(String email) {
        if (PasswordUtils.isEmail(email.trim())) {
            emailInput.setErrorText("");
        } else {
            emailInput.setErrorText(TranslatedStrings.getStringById(R.string.account_error_email_format));
        }
        nextButton.setEnabled(isInputValid());
    }

    /**
     * Both values are trimmed first. For example, an email that isEmail accepts with code "1234"
     * returns true, while the same email with "123" fails the length check.
     */
    public final boolean isInputValid() {
        String email = emailInput.getEditTextContent().trim();
        String code = verificationCodeInput.getCode().trim();
        if (email.isEmpty() || !PasswordUtils.isEmail(email)) return false;
        if (code.length() != 4) return false;
        return true;
    }

    /**
     * Returns early for an empty or malformed email, so no loading indicator appears. Otherwise it
     * shows loading, builds the request for that account and posts it under the request prefix
     * plus the class name. The reply reaches onEvent under sendCodeKey.
     */
    public final void sendVerificationCode() {
        String email = emailInput.getEditTextContent().trim();
        if (email.isEmpty() || !PasswordUtils.isEmail(email)) return;
        showLoading();
        sendCodeRequest = new ICAFNetworkSendCodeRequest().setIs_reg(0).setType(1).setAccount(email).setCode_type(0);
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + sendCodeRequest.getClass().getName(),sendCodeRequest);
    }

    public final void openFeedback() {
        RouterManager.getInstance().navigate("/ic_common/page/feedback_product_category_list");
    }

    /**
     * Passes the trimmed email and the code as typed as the "code" and "email" extras, which the
     * new-password page reads in its initData.
     */
    public final void goToNewPassword() {
        String email = emailInput.getEditTextContent().trim();
        String code = verificationCodeInput.getCode();
        RouterManager.getInstance().build("/ic_common/page/login_forget_password_new_password")
                .withString("code", code)
                .withString("email", email)
                .navigation();
    }

    @Override
    public void refreshData() {
        super.refreshData();
        titleBar.setLeftText(TranslatedStrings.getStringById(R.string.account_reset_password)).setRightText(TranslatedStrings.getStringById(R.string.frame_feedback));
        // The title set here uses account_email, replacing the account_email_enter title that
        // initView applied.
        emailInput.setTitleText(TranslatedStrings.getStringById(R.string.account_email)).setHint(TranslatedStrings.getStringById(R.string.account_email_enter));
        verificationCodeInput.setTitle(TranslatedStrings.getStringById(R.string.account_verification_code));
        timerButton.setDefaultText(TranslatedStrings.getStringById(R.string.account_obtain));
        nextButton.setText(TranslatedStrings.getStringById(R.string.common_next));
        verificationCodeHelp.setText(TranslatedStrings.getStringById(R.string.account_can_not_receive_verification_code));
        codeTipsText.setText(TranslatedStrings.getStringById(R.string.account_via_code_notice));
    }

    @Override
    public void registerTranslationListener() {
        super.registerTranslationListener();
        sendCodeKey = ResponseKeyNamer.getInstance().toResponseKey(ICAFNetworkSendCodeRequest.class.getName());
        verifyCodeKey = ResponseKeyNamer.getInstance().toResponseKey(ICAFNetworkVerifyCodeRequest.class.getName());
        serviceChangeKey = ICAFServiceChangeResponse.class.getName();
        // Subscribes to all three keys; unregisterTranslationListener removes the same three and
        // relies on the keys still holding these values.
        EventBus.getInstance().subscribe(sendCodeKey, this);
        EventBus.getInstance().subscribe(verifyCodeKey, this);
        EventBus.getInstance().subscribe(serviceChangeKey, this);
    }

    @Override
    public void unregisterTranslationListener() {
        super.unregisterTranslationListener();
        EventBus.getInstance().unsubscribe(sendCodeKey, this);
        EventBus.getInstance().unsubscribe(verifyCodeKey, this);
        EventBus.getInstance().unsubscribe(serviceChangeKey, this);
    }
}
