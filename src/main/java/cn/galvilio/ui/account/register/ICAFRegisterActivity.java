/*
 * Registration form that collects an email, a password and an agreement checkbox, then asks the
 * server whether the account exists before moving to email verification. Listeners on the two
 * inputs and the checkbox re-run isInputValid after each change, so the register button is enabled
 * only when all four conditions hold. Pressing it posts an account-check request on the EventBus.
 * The reply, received through onEvent on the key subscribed in registerTranslationListener, either
 * shows an "already exists" toast, repeats the check, or opens the verify screen with the email
 * and a double MD5 hash of the password.
 */
package cn.galvilio.ui.account.register;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.user.request.ICAFNetworkAccountCheckRequest;
import cn.galvilio.ui.utils.ICMAgreementViewsUnit;
import cn.galvilio.ui.utils.LoadingToast;
import cn.galvilio.ui.utils.LogUtils;
import cn.galvilio.ui.utils.PasswordUtils;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMEditTextInputLayout;
import cn.galvilio.uikit.ICMSvgImageView;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;
import cn.galvilio.uikit.ICPasswordVerifyView;

import router.RouterManager;

import app.api.ResponseKeyNamer;
import app.core.FileUtils;
import app.event.EventBus;
import app.event.EventMessage;
import app.ui.style.ViewStyler;

import listener.TextChangeListener;

public class ICAFRegisterActivity extends ICMInitBaseActivity {

    public ICMEditTextInputLayout emailInput;
    public ICMEditTextInputLayout passwordInput;
    public ICMTitleBar titleBar;
    public ICMTextButton registerButton;
    public ICMCommonTextView toLoginText;
    public ICMCommonTextView agreementText;
    public ICMSvgImageView agreementCheckBox;
    public ICPasswordVerifyView passwordVerifyView;
    public String verifyCode;
    /**
     * Set in registerTranslationListener and cleared from the bus in
     * unregisterTranslationListener; onEvent compares incoming tags against it.
     */
    public String accountCheckKey;

    @Override
    public void initData(@Nullable Bundle arguments) {
        verifyCode = getIntent().getStringExtra("verifyCode");
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setCollectEditTexts(true);

        emailInput = findViewById(R.id.icm_common_login_register_email_ett);
        passwordInput = findViewById(R.id.icm_common_login_register_psw_edt);
        registerButton = findViewById(R.id.icm_common_login_register_next);
        toLoginText = findViewById(R.id.icm_common_login_register_to_login_tv);
        agreementText = findViewById(R.id.icm_common_login_register_radio_agreement);
        agreementCheckBox = findViewById(R.id.cb_agreement);
        passwordVerifyView = findViewById(R.id.ic_passwordVerifyView);

        agreementCheckBox.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        toLoginText.setOnClickListener(this);

        titleBar = findViewById(R.id.title_bar);
        titleBar.setRightTextColor(ResourceUtils.getColor(R.color.colorPrimary))
                .setOnTitleBarClickListener(new ICMTitleBar.TitleBarListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onLeftTextClick() {
                RouterManager.getInstance().navigate("/ic_common/page/feedback_product_category_list");
            }
        });

        // Error display and format validation are turned on here, so the error text set by the
        // listener below can appear.
        emailInput.setTextSize(16)
                .setTitleTextSize(12)
                .setErrorTextSize(14)
                .setLines(1)
                .setValidateFormatOnChange(true)
                .setErrorEnabled(true)
                .setErrorTextColor(ResourceUtils.getColor(R.color.icm_text_common_red_error))
                .refresh();

        passwordInput.setTextSize(16)
                .setValidateTypeOnChange(false)
                .setLines(1)
                .setPasswordMode(true)
                .refresh();

        emailInput.setOnTextChangeListener(new TextChangeListener() {
            @Override
            public void onTextChanged(String text) {
                // A valid format clears the error and an invalid one shows the localized message,
                // so the message disappears as soon as the text becomes a valid email.
                if (PasswordUtils.isEmail(text.trim())) {
                    emailInput.setErrorText("");
                } else {
                    emailInput.setErrorText(TranslatedStrings.getStringById(R.string.account_error_email_format));
                }
                registerButton.setEnabled(isInputValid());
            }
        });

        passwordInput.setOnTextChangeListener(new TextChangeListener() {
            @Override
            public void onTextChanged(String text) {
                // The strength panel is hidden for empty text and shown once anything is typed.
                if (TextUtils.isEmpty(text)) {
                    passwordVerifyView.setTopLLvis(false);
                } else {
                    passwordVerifyView.setTopLLvis(true);
                }
                // Length rule counts untrimmed text: "abc12345" has 8 characters and passes, and a
                // 17-character entry fails.
                passwordVerifyView.setPasswordLv1State(text.length() >= 8 && text.length() <= 16);
                passwordVerifyView.setPasswordLv2State(PasswordUtils.isMixedCategories(text));
                passwordVerifyView.setPasswordScore(PasswordUtils.passwordScore(text));

                registerButton.setEnabled(isInputValid());
            }
        });
        passwordInput.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtils.logEntry(TAG, "onFocusChange " + hasFocus);
            }
        });

        // Runs once after setup, with empty fields, so the button starts disabled.
        registerButton.setEnabled(isInputValid());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cb_agreement) {
            // Toggles the selected state, which isInputValid reads as agreement acceptance, then
            // retints the icon to match.
            agreementCheckBox.setSelected(!agreementCheckBox.isSelected());
            ViewStyler.tintSelectedImages(ViewStyler.getPrimaryColor(), agreementCheckBox);
            registerButton.setEnabled(isInputValid());
        } else if (id == R.id.icm_common_login_register_next) {
            checkAccount();
        } else if (id == R.id.icm_common_login_register_to_login_tv) {
            RouterManager.getInstance().navigate("/ic_common/page/login");
        }
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_common_login_register;
    }

    @Override
    public void onEvent(String tag, EventMessage responseMessage) {
        // The loading indicator is dismissed before any check, so error replies also hide it.
        hideLoading();
        if (responseMessage.error != null) {
            return;
        }
        if (tag.equals(accountCheckKey)) {
            ICAFResponse response = (ICAFResponse) responseMessage.data;
            String code = response.getCode();
            // The code is compared as text: "0" means the account exists, and "302" sends the same
            // check again, which repeats for as long as the server keeps replying "302".
            if ("0".equals(code)) {
                LoadingToast.showToastShort(TranslatedStrings.getStringById(R.string.account_email_already_exists));
            } else if (String.valueOf(302).equals(code)) {
                checkAccount();
            } else {
                // Any other code, including null, counts as the email being free.
                goToEmailVerify();
            }
        }
    }

    @Override
    public void refreshData() {
        super.refreshData();
        titleBar.setRightText(TranslatedStrings.getStringById(R.string.frame_feedback)).setLeftText(TranslatedStrings.getStringById(R.string.account_register));

        emailInput.setTitleText(TranslatedStrings.getStringById(R.string.account_email)).setHint(TranslatedStrings.getStringById(R.string.account_email_enter));
        passwordInput.setTitleText(TranslatedStrings.getStringById(R.string.account_password)).setHint(TranslatedStrings.getStringById(R.string.account_password_enter));
        registerButton.setText(TranslatedStrings.getStringById(R.string.account_register));
        toLoginText.setText(TranslatedStrings.getStringById(R.string.account_already_had_account));

        // The span in the agreement text toggles the same checkbox state as tapping the icon. It
        // is rebuilt on each refresh and handed to ICMAgreementViewsUnit.
        ClickableSpan cs = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                agreementCheckBox.setSelected(!agreementCheckBox.isSelected());
                ViewStyler.tintSelectedImages(ViewStyler.getPrimaryColor(), agreementCheckBox);

                registerButton.setEnabled(isInputValid());
            }
        };
        ICMAgreementViewsUnit.applyAgreementLinks(agreementText, cs);
    }

    @Override
    public void registerTranslationListener() {
        super.registerTranslationListener();
        accountCheckKey = ResponseKeyNamer.getInstance().toResponseKey(ICAFNetworkAccountCheckRequest.class.getName());
        EventBus.getInstance().subscribe(accountCheckKey, this);
    }

    @Override
    public void unregisterTranslationListener() {
        super.unregisterTranslationListener();
        EventBus.getInstance().unsubscribe(accountCheckKey, this);
    }

    public final boolean isInputValid() {
        String emailText = emailInput.getEditTextContent().trim();
        String passwordText = passwordInput.getEditTextContent().trim();

        // Checks run in a fixed order and return on the first failure: email format, non-empty
        // password, password strength, then agreement.
        if (emailText.isEmpty() || !PasswordUtils.isEmail(emailText)) {
            return false;
        }

        if (passwordText.isEmpty()) {
            return false;
        }

        if (!PasswordUtils.isStrongPassword(passwordText)) {
            return false;
        }

        if (!agreementCheckBox.isSelected()) {
            return false;
        }

        return true;
    }

    public final void checkAccount() {
        showLoading();
        // The trimmed email is what the server checks, and goToEmailVerify passes the same trimmed
        // value on.
        String email = emailInput.getEditTextContent().trim();
        ICAFNetworkAccountCheckRequest request = new ICAFNetworkAccountCheckRequest()
                .setType(1)
                .setAccount(email);
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + request.getClass().getName(), request);
    }

    public final void goToEmailVerify() {
        String email = emailInput.getEditTextContent().trim();
        String password = passwordInput.getEditTextContent().trim();
        // The password is trimmed, a fixed suffix is appended and the result is MD5-hashed, then
        // that hash is MD5-hashed again. Only this second hash leaves the screen.
        String md5 = FileUtils.md5(password + "fitdayspro");
        String encode = FileUtils.md5(md5);

        // The verify screen treats a non-empty "password" extra as the cue to lock the email
        // field, and it sends this value as the access code.
        RouterManager.getInstance().build("/ic_common/page/email_verify").withString("password", encode).withString("email", email).navigation(getActivity());
    }

}
