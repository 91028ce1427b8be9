/*
 * Takes the verification code and email passed in as extras and asks the user for a new password.
 * A text listener updates the strength hints and enables Next only for a password that
 * isStrongPassword accepts. Submitting posts a hashed reset request on the event bus. The reply
 * arrives in onEvent: on success it blanks the cached password values, closes the email-input page
 * and this page, and shows a confirmation. On failure it shows the server message.
 */
package cn.galvilio.ui.account.password;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import app.api.ResponseKeyNamer;
import cn.ajido.ajidohealth.R;
import cn.galvilio.base.AppManager;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.user.request.ICAFNetworkPasswordResetRequest;
import cn.galvilio.ui.utils.CryptoUtils;
import cn.galvilio.ui.utils.LoadingToast;
import cn.galvilio.ui.utils.PasswordUtils;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMEditTextInputLayout;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;
import cn.galvilio.uikit.ICPasswordVerifyView;
import app.core.CacheKeys;
import app.core.FileUtils;
import app.core.PrefsHelper;
import app.event.EventBus;
import app.event.EventMessage;

import listener.TextChangeListener;

import router.RouterManager;

public class ICAFPasswordResetPasswordInputActivity extends ICMInitBaseActivity {

    /**
     * Filled from the intent extras in initData; getStringExtra returns null for a missing extra,
     * which replaces these empty defaults.
     */
    public String verificationCode = "";
    public String email = "";
    public ICMTitleBar titleBar;
    public ICMEditTextInputLayout passwordInput;
    public ICMTextButton nextButton;
    public ICPasswordVerifyView passwordVerifyView;
    public String resetRequestKey;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        verificationCode = getIntent().getStringExtra("code");
        email = getIntent().getStringExtra("email");
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setCollectEditTexts(true);
        titleBar = findViewById(R.id.title_bar);
        nextButton = findViewById(R.id.icm_common_login_psw_reset_new_psw_next_btn);
        passwordInput = findViewById(R.id.icm_common_login_register_psw_edt);
        passwordVerifyView = findViewById(R.id.ic_passwordVerifyView);
        nextButton.setOnClickListener(this);
        // Next stays disabled until the text listener sees a password that isStrongPassword
        // accepts.
        nextButton.setEnabled(false);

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
        passwordInput.setValidateTypeOnChange(false).setPasswordMode(true).refresh();
        passwordInput.setOnTextChangeListener(new TextChangeListener() {
            @Override
            public void onTextChanged(String password) {
                // The hint panel is shown only while the field contains text.
                if (TextUtils.isEmpty(password)) {
                    getPasswordVerifyView(ICAFPasswordResetPasswordInputActivity.this).setTopLLvis(false);
                } else {
                    getPasswordVerifyView(ICAFPasswordResetPasswordInputActivity.this).setTopLLvis(true);
                }

                // Example: "abc" (3 characters) clears level one, "abcdefgh" (8) sets it, and 17
                // characters clears it again. Level two and the score come from PasswordUtils on
                // the untrimmed text.
                getPasswordVerifyView(ICAFPasswordResetPasswordInputActivity.this).setPasswordLv1State(password.length() >= 8 && password.length() <= 16);
                getPasswordVerifyView(ICAFPasswordResetPasswordInputActivity.this).setPasswordLv2State(PasswordUtils.isMixedCategories(password));
                getPasswordVerifyView(ICAFPasswordResetPasswordInputActivity.this).setPasswordScore(PasswordUtils.passwordScore(password));

                // Next depends only on isStrongPassword, not on the level flags shown above.
                getNextButton(ICAFPasswordResetPasswordInputActivity.this).setEnabled(PasswordUtils.isStrongPassword(password));
            }
        });
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_login_password_reset_password_input;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icm_common_login_psw_reset_new_psw_next_btn:
                submitPasswordReset();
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
        // Loading is hidden for every event, before the error check.
        hideLoading();
        if (event.error != null) {
        } else {
            if (this.resetRequestKey.equals(eventName)) {
                ICAFResponse resp = (ICAFResponse) event.data;
                // Code "0" closes both reset pages so neither stays in the stack; any other code
                // shows the server message and keeps this page open for another attempt.
                if (resp.getCode().equals("0")) {
                    PrefsHelper.getInstance().putString(CacheKeys.md5Password, "");
                    PrefsHelper.getInstance().putString(CacheKeys.encodedPassword, "");
                    AppManager.getInstance().finishActivitiesOfClass(ICAFPasswordResetEmailInputActivity.class);
                    finish();
                    LoadingToast.showToastShort(TranslatedStrings.getStringById(R.string.account_password_reset_tips));
                } else {
                    LoadingToast.showToastShort(resp.getMsg());
                }
            }
        }
    }

    public final void submitPasswordReset() {
        // The value is trimmed, so leading or trailing spaces are not part of what is sent, even
        // though the strength check saw them.
        String password = passwordInput.getEditTextContent().toString().trim();
        // The password is salted and hashed twice with MD5 before it is sent
        String pwd = FileUtils.md5(FileUtils.md5(password + "fitdayspro"));
        ICAFNetworkPasswordResetRequest request = new ICAFNetworkPasswordResetRequest()
                .setType(1)
                .setVcode(verificationCode)
                .setPassword(pwd)
                .setAccount(email)
                .setAccess_sign(FileUtils.md5(FileUtils.md5(CryptoUtils.urlEncode(password + "fitdayspro"))));
        // The reply reaches onEvent under resetRequestKey.
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + request.getClass().getName(),request);
    }

    @Override
    public void refreshData() {
        super.refreshData();
        titleBar.setLeftText(TranslatedStrings.getStringById(R.string.account_reset_password)).setRightText(TranslatedStrings.getStringById(R.string.frame_feedback));
        passwordInput.setTitleText(TranslatedStrings.getStringById(R.string.account_password)).setHint(TranslatedStrings.getStringById(R.string.account_password_enter)).refresh();
        nextButton.setText(TranslatedStrings.getStringById(R.string.common_confirm));
    }

    @Override
    public void registerTranslationListener() {
        super.registerTranslationListener();
        resetRequestKey = ResponseKeyNamer.getInstance().toResponseKey(ICAFNetworkPasswordResetRequest.class.getName());
        EventBus.getInstance().subscribe(resetRequestKey, this);
    }

    @Override
    public void unregisterTranslationListener() {
        super.unregisterTranslationListener();
        EventBus.getInstance().unsubscribe(resetRequestKey, this);
    }

    /**
     * Static accessors let the anonymous text listener reach the views through the activity
     * instance.
     */
    public static ICPasswordVerifyView getPasswordVerifyView(ICAFPasswordResetPasswordInputActivity activity) {
        return activity.passwordVerifyView;
    }

    public static ICMTextButton getNextButton(ICAFPasswordResetPasswordInputActivity activity) {
        return activity.nextButton;
    }
}
