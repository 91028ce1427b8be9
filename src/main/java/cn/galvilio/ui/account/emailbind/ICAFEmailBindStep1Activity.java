/*
 * First step of binding an email: collects a new email and a password, and enables Next only while
 * the email looks valid. Next posts an account-check request for the email. The reply arrives in
 * onEvent under emailCheckKey. Code "0" shows an already-registered toast. Code "11010" copies the
 * trimmed email and the hashed password into the bind request from the intent, then routes to step
 * 2 with it. Any other code shows the server's message.
 */
package cn.galvilio.ui.account.emailbind;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.Nullable;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.user.request.ICAFNetworkAccountBindRequest;
import cn.galvilio.center.user.request.ICAFNetworkAccountCheckRequest;
import cn.galvilio.ui.utils.PasswordUtils;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.KeyboardUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.ui.utils.LoadingToast;
import cn.galvilio.ui.utils.LogUtils;
import cn.galvilio.uikit.ICMEditTextInputLayout;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

import listener.TextChangeListener;

import app.core.FileUtils;
import app.api.ResponseKeyNamer;
import app.event.EventBus;
import app.event.EventMessage;
import router.RouterManager;

/**
 * 邮件绑定界面1
 */
public class ICAFEmailBindStep1Activity extends ICMInitBaseActivity implements TextWatcher {

    public ICMEditTextInputLayout emailInput;
    public ICMEditTextInputLayout passwordInput;
    public ICMTextButton nextButton;
    public ICMTitleBar titleBar;
    public boolean emailModify;
    /**
     * Comes from the intent extra PAGE_TRANSPORT_ACCOUNT_BIND_REQUEST and is passed on to step 2
     * under the same key; onEvent dereferences it, so the caller must supply it.
     */
    public ICAFNetworkAccountBindRequest bindRequest;
    /**
     * Set in registerTranslationListener; onEvent matches incoming keys against it.
     */
    public String emailCheckKey;

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_login_email_bind_step1;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        emailModify = getIntent().getBooleanExtra("emailModify", false);
        bindRequest = (ICAFNetworkAccountBindRequest) getIntent().getSerializableExtra("PAGE_TRANSPORT_ACCOUNT_BIND_REQUEST");
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        emailInput = findViewById(R.id.icm_common_login_email_step1_edt);
        passwordInput = findViewById(R.id.passwordInputLayout);
        nextButton = findViewById(R.id.icm_common_login_email_step1_next_btn);
        titleBar = findViewById(R.id.title_bar);

        emailInput.setOnTextChangeListener(new TextChangeListener() {
            @Override
            public void onTextChanged(String text) {
                // Each change re-validates the trimmed email, shows or clears the format error,
                // and recomputes the Next button state.
                if (PasswordUtils.isEmail(text.trim())) {
                    emailInput.setErrorText("");
                } else {
                    emailInput.setErrorText(TranslatedStrings.getStringById(R.string.account_error_email_format));
                }
                nextButton.setEnabled(isNextEnabled());
            }
        });

        passwordInput.setOnTextChangeListener(new TextChangeListener() {
            @Override
            public void onTextChanged(String text) {
                if (PasswordUtils.isEmail(text.trim())) {
                    passwordInput.setErrorText("");
                } else {
                    passwordInput.setErrorText(TranslatedStrings.getStringById(R.string.account_via_password_notice));
                }
                // Next depends only on the email field, so password edits just recompute the same
                // email-based result.
                nextButton.setEnabled(isNextEnabled());
            }
        });

        // On focus the password field shows its notice in grey through the error slot; on losing
        // focus the notice is cleared.
        passwordInput.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtils.logEntry(TAG, "onFocusChange " + hasFocus);
                if (hasFocus) {
                    passwordInput.setErrorText(TranslatedStrings.getStringById(R.string.account_via_password_notice))
                            .setErrorTextColor(ResourceUtils.getColor(R.color.icm_gray_7676)).refresh();
                } else {
                    passwordInput.setErrorTextColor(ResourceUtils.getColor(R.color.icm_gray_7676))
                            .setErrorText("").refresh();
                }
            }
        });

        KeyboardUtils.showSoftInput(emailInput);
        // Disabled first, then recomputed after the click listener is set, so any text already
        // present decides the initial state.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAccountCheck();
            }
        });
        nextButton.setEnabled(isNextEnabled());
    }

    public final void requestAccountCheck() {

        String emailTxt = emailInput.getEditTextContent();

        LogUtils.logEntry(TAG, "setOnClickListener---");

        // The account check goes through the same prefix-plus-class-name posting used for every
        // request.
        ICAFNetworkAccountCheckRequest request = new ICAFNetworkAccountCheckRequest().setType(1).setAccount(emailTxt);
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + request.getClass().getName(), request);

    }

    public final boolean isNextEnabled() {
        String email = emailInput.getEditTextContent().trim();
        // Blank or whitespace-only input trims to empty and disables Next before the format check
        // runs.
        return !email.isEmpty() && PasswordUtils.isEmail(email);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onEvent(String key, EventMessage eventMessage) {
        // Any error reply only hides the loading indicator and shows no message.
        if (eventMessage.error != null) {
            hideLoading();
            return;
        }
        if (key.equals(emailCheckKey)) {
            ICAFResponse emailCheckResponse = (ICAFResponse) eventMessage.data;
            if ("0".equals(emailCheckResponse.getCode())) {
                //已注册提示
                LoadingToast.showToastShort(TranslatedStrings.getStringById(R.string.account_email_already_exists));
            } else if (emailCheckResponse.getCode().equals("11010")) {
                // Code "11010" lets the bind continue: the email and password are trimmed here
                // before they go into the request.
                String emailTxt = emailInput.getEditTextContent().trim();
                bindRequest.setAccount_bind(emailTxt);
                String passwordTxt = passwordInput.getEditTextContent().trim();
                // The password is hashed twice: first MD5 of the password with a fixed suffix
                // appended, then MD5 of that digest. Only the second digest is stored in the
                // request.
                String passwordMd5 = FileUtils.md5(passwordTxt + "fitdayspro");
                passwordTxt = FileUtils.md5(passwordMd5);
                bindRequest.setPassword(passwordTxt);

                // Step 2 reads the bind request back through the same extra key.
                RouterManager.getInstance()
                        .build("/ic_common/page/bind_email_step2")
                        .withSerializable("PAGE_TRANSPORT_ACCOUNT_BIND_REQUEST", bindRequest)
                        .navigation(getActivity());
            } else {
                // 弹出服务器返回的错误信息
                LoadingToast.showToastShort(emailCheckResponse.getMsg());
            }
        }
    }

    @Override
    public void refreshData() {
        this.titleBar.setTitleText(TranslatedStrings.getStringById(R.string.account_bind_email));
        this.nextButton.setText(TranslatedStrings.getStringById(R.string.common_next));


        // Email input validates format as the user types and shows errors in red.
        emailInput.setTitleText(TranslatedStrings.getStringById(R.string.account_email_new))
                .setEditHint(TranslatedStrings.getStringById(R.string.account_email_enter))
                .setTextSize(16).setTitleTextSize(12).setErrorTextSize(14)
                .setValidateFormatOnChange(true).setErrorEnabled(true).setErrorTextColor(ResourceUtils.getColor(R.color.icm_text_common_red_error))
                .refresh();

        // Password input is masked and uses type validation on change.
        passwordInput.setTitleText(TranslatedStrings.getStringById(R.string.account_password))
                .setEditHint(TranslatedStrings.getStringById(R.string.account_password_enter))
                .setTextSize(16).setTitleTextSize(12).setErrorTextSize(14)
                .setValidateTypeOnChange(true).setPasswordMode(true).setErrorTextColor(ResourceUtils.getColor(R.color.icm_text_common_red_error))
                .refresh();
    }


    @Override
    public void registerTranslationListener() {
        // The key is derived from the request class name, so it matches replies only if the
        // network layer names responses the same way.
        emailCheckKey = ResponseKeyNamer.getInstance().toResponseKey(ICAFNetworkAccountCheckRequest.class.getName());
        EventBus.getInstance().subscribe(emailCheckKey, this);
    }

    @Override
    public void unregisterTranslationListener() {
        EventBus.getInstance().unsubscribe(emailCheckKey, this);
    }

}
