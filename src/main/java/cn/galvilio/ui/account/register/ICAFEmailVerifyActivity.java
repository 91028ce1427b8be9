/*
 * Verifies an email address during registration by sending a code to it and then submitting the
 * account with that code and the password hash handed over from the previous screen. Requests are
 * not called directly but posted on the EventBus under "ICAFApiConfigRequestPrefix_" plus the
 * request class name. Replies come back through onEvent under the two response keys built in
 * registerTranslationListener. The time of each successful send is stored in PrefsHelper under the
 * email itself, which gives a 60-second resend cooldown that still holds when the screen is
 * reopened.
 */
package cn.galvilio.ui.account.register;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.user.request.ICAFNetworkRegisterRequest;
import cn.galvilio.center.user.request.ICAFNetworkSendCodeRequest;
import cn.galvilio.ui.utils.LoadingToast;
import cn.galvilio.ui.utils.PasswordUtils;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICAFVerificationCodeInputView;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMEditTextInputLayout;
import cn.galvilio.uikit.ICMRegisterAutoRunTimerButton;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

import router.RouterManager;

import app.api.ResponseKeyNamer;
import app.core.CacheKeys;
import app.core.PrefsHelper;
import app.event.EventBus;
import app.event.EventMessage;

public class ICAFEmailVerifyActivity extends ICMInitBaseActivity {

    public ICMTextButton nextButton;
    public ICMRegisterAutoRunTimerButton getCodeButton;
    public ICMTitleBar titleBar;
    public ICMEditTextInputLayout emailInput;
    public ICAFVerificationCodeInputView codeInputView;
    public ICMCommonTextView codeTipsText;
    public ICMCommonTextView helpText;
    public String email;
    public String password;
    public String sendCodeKey;
    public String registerKey;

    @Override
    public void initData(@Nullable Bundle arguments) {
        // The email and password extras come from the register screen; the password extra is
        // already a hash, not the typed text. This method uses views assigned in initView, so it
        // relies on initView having run first.
        email = getIntent().getStringExtra("email");
        password = getIntent().getStringExtra("password");
        // With a password present, the email field shows the passed address and is locked, and
        // focus moves straight to the code input.
        if (!TextUtils.isEmpty(password)) {
            emailInput.setText(email).clearText().setEditEnabled(false).clearBackground();
            codeInputView.requestFocus();
        }
        // Complete and incomplete both re-run the full validation, so the next button follows
        // every code edit.
        codeInputView.setOnInputListener(new ICAFVerificationCodeInputView.OnCodeListener() {
            @Override
            public void onCodeComplete(String code) {
                nextButton.setEnabled(isInputValid());
            }

            @Override
            public void onCodeIncomplete() {
                nextButton.setEnabled(isInputValid());
            }
        });

        // 检查是否需要发送验证码（60秒冷却逻辑）
        long currentTime = System.currentTimeMillis();
        // A stored time of zero or less fails the lastSendTime > 0 test below and is treated as
        // never sent.
        long lastSendTime = PrefsHelper.getInstance().getLong(email);
        int deltaSec = (int) (Math.abs(currentTime - lastSendTime) / 1000);

        // Example: a code sent 25 s ago gives deltaSec 25, which is under 60, so the timer resumes
        // from 25 with no new send. After 75 s, 75 is not under 60, so a fresh code is sent at
        // once.
        if (lastSendTime > 0 && deltaSec < 60) {
            // 在冷却期内，启动倒计时
            getCodeButton.start(deltaSec, email);
        } else {
            // 不在冷却期或首次发送，发送验证码
            sendVerifyCode();
        }
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setCollectEditTexts(true);
        titleBar = findViewById(R.id.title_bar);
        nextButton = findViewById(R.id.icm_common_email_verify_next_btn);
        getCodeButton = findViewById(R.id.icm_common_email_verify_code_get);
        emailInput = findViewById(R.id.icm_common_email_verify_edt);
        codeInputView = findViewById(R.id.icm_common_email_verify_code_input);
        codeTipsText = findViewById(R.id.icm_common_email_verify_code_tips);
        helpText = findViewById(R.id.icm_common_email_verify_help);

        nextButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        // At this point the code input is empty, so the button starts out disabled.
        nextButton.setEnabled(isInputValid());

        emailInput.setTitleText(TranslatedStrings.getStringById(R.string.account_email))
                .setEditEnabled(false)
                .setLines(1)
                .setTextColor(ResourceUtils.getColor(R.color.grey_800))
                .setFontStyle(Typeface.BOLD)
                .refresh();

        titleBar.setRightTextColor(ResourceUtils.getColor(R.color.colorPrimary)).setLeftIconVisible(true).setLeftTextColor(ResourceUtils.getColor(R.color.icm_text_black_3a41)).setOnTitleBarClickListener(new ICMTitleBar.TitleBarListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onLeftTextClick() {
                RouterManager.getInstance().navigate("/ic_common/page/feedback_product_category_list");
            }
        });
        // Reaches the same feedback route as the title bar's left text.
        helpText.setOnClickListener(ICAFEmailVerifyActivity::onHelpClick);
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_common_login_email_verify;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icm_common_email_verify_code_get:
                sendVerifyCode();
                break;
            case R.id.icm_common_email_verify_next_btn:
                submitRegister();
                break;
            default:
                break;
        }
    }

    public static void onHelpClick(View view) {
        RouterManager.getInstance().navigate("/ic_common/page/feedback_product_category_list");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes both subscriptions made in registerTranslationListener, so a destroyed screen
        // stops receiving replies.
        EventBus.getInstance().unsubscribe(registerKey, this);
        EventBus.getInstance().unsubscribe(sendCodeKey, this);
    }

    public final boolean isInputValid() {
        String emailText = emailInput.getEditTextContent().trim();
        String codeText = codeInputView.getCode().trim();

        // 验证码必须非空且至少4位
        boolean isCodeValid = !codeText.isEmpty() && codeText.length() >= 4;

        return !emailText.isEmpty() && PasswordUtils.isEmail(emailText) && isCodeValid;
    }

    public final void sendVerifyCode() {
        // The loading indicator stays up until onEvent receives the reply on sendCodeKey.
        showLoading();
        ICAFNetworkSendCodeRequest request = new ICAFNetworkSendCodeRequest()
                .setIs_reg(1)
                .setType(1)
                .setCode_type(0)
                .setAccount(email);
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + request.getClass().getName(), request);
    }

    public final void submitRegister() {
        showLoading();
        String vcode = codeInputView.getCode();
        // The email is cached before the request goes out, so it is stored even if registration
        // then fails.
        PrefsHelper.getInstance().putString(CacheKeys.email, email);
        ICAFNetworkRegisterRequest request = new ICAFNetworkRegisterRequest()
                .setType(1)
                .setVcode(vcode)
                .setAccess_code(password)
                .setAccount(email);
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + request.getClass().getName(), request);
    }

    @Override
    public void onEvent(String tag, EventMessage responseMessage) {
        // Runs for any tag, so every reply, including an error, dismisses the loading indicator.
        hideLoading();

        if (sendCodeKey.equals(tag)) {
            // On error the send time is not recorded, so no cooldown starts and the user can
            // request again at once.
            if (responseMessage.error != null) {
                return;
            }

            // Starting at 0 begins a full countdown; the timestamp saved next is what initData
            // reads to resume it.
            getCodeButton.start(0, email);
            PrefsHelper.getInstance().putLong(email, System.currentTimeMillis());
            LoadingToast.showToastShort(TranslatedStrings.getStringById(R.string.account_verification_code_obtained_successfully));

        } else if (registerKey.equals(tag)) {
            hideLoading();
            if (responseMessage.error != null) {
                return;
            }
            // Both cached password entries are blanked only after a successful registration.
            if (responseSuccess(responseMessage.data)) {
                PrefsHelper.getInstance().putString(CacheKeys.md5Password, "");
                PrefsHelper.getInstance().putString(CacheKeys.encodedPassword, "");
                // 注册成功后检查体重单位设置状态
                if (ICAFCommonlyCenter.getInstance().hasSetWeightUnit(ICAFCommonlyCenter.getInstance().getAccountID())) {
                    RouterManager.getInstance().navigate("/ic_common/page/user_info");
                } else {
                    RouterManager.getInstance().navigate("/ic_common/page/unit_setting");
                }
            }
        }
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // Every visible label is set here from TranslatedStrings rather than in initView.
        titleBar.setRightText(TranslatedStrings.getStringById(R.string.frame_feedback)).setLeftText(TranslatedStrings.getStringById(R.string.account_verify_email));
        emailInput.setTitleText(TranslatedStrings.getStringById(R.string.account_email)).setHint(TranslatedStrings.getStringById(R.string.account_email_enter));
        codeInputView.setTitle(TranslatedStrings.getStringById(R.string.account_verification_code));
        getCodeButton.setIdleText(TranslatedStrings.getStringById(R.string.account_obtain));
        codeTipsText.setText(TranslatedStrings.getStringById(R.string.account_via_code_notice));
        nextButton.setText(TranslatedStrings.getStringById(R.string.common_next));
        helpText.setText(TranslatedStrings.getStringById(R.string.account_can_not_receive_verification_code));
    }

    @Override
    public void registerTranslationListener() {
        // Both keys must be set before onEvent runs, since it calls equals on them directly.
        sendCodeKey = ResponseKeyNamer.getInstance().toResponseKey(ICAFNetworkSendCodeRequest.class.getName());
        registerKey = ResponseKeyNamer.getInstance().toResponseKey(ICAFNetworkRegisterRequest.class.getName());
        EventBus.getInstance().subscribe(registerKey, this);
        EventBus.getInstance().subscribe(sendCodeKey, this);
    }

}
