/*
 * Asks the signed-in user to re-enter the account password before changing the email address, as
 * the first of three pages. The current email from ICAFCommonlyCenter is shown read-only, and the
 * Modify button stays disabled until that email is a valid address and the password passes the
 * length rule. Clicking posts an account check request on the EventBus. The matching reply, caught
 * in onEvent under requestKey, either shows a password error or forwards the partly filled
 * emailModifyRequest to the step 2 page.
 */
package cn.galvilio.ui.account.emailmodify;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.Nullable;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.user.request.ICAFNetworkAccountCheckRequest;
import cn.galvilio.center.user.request.ICAFNetworkAccountEmailModifyRequest;
import cn.galvilio.ui.utils.CryptoUtils;
import cn.galvilio.ui.utils.KeyboardUtils;
import cn.galvilio.ui.utils.PasswordUtils;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.LoadingToast;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMEditTextInputLayout;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.api.ResponseKeyNamer;
import app.event.EventBus;
import app.event.EventMessage;
import listener.TextChangeListener;
import router.RouterManager;
import app.core.FileUtils;

@Route(path = "/ic_common/page/login_email_modify_step1")
public class ICAFEmailModifyStep1Activity extends ICMInitBaseActivity implements TextWatcher {
    public ICMTitleBar titleBar;
    public ICMCommonTextView emailTitleView;

    public ICMCommonTextView emailValueView;

    public ICMTextButton nextButton;
    /**
     * Carried through all three pages. It is created here with argument 1 and filled with the
     * hashed password and sign before it leaves as a Serializable extra.
     */
    public ICAFNetworkAccountEmailModifyRequest emailModifyRequest;
    /**
     * Response key for ICAFNetworkAccountCheckRequest, set in registerTranslationListener. onEvent
     * compares incoming keys against it, so it must be set before any reply arrives.
     */
    public String requestKey;

    public ICMCommonTextView codeTextView;

    public ICMEditTextInputLayout passwordInput;
    public ICMCommonTextView forgetPasswordView;

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_email_modify_step1;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        this.setCollectEditTexts(true);
        emailValueView.setText(ICAFCommonlyCenter.getInstance().getEmail());


        // Created once per page, so repeated attempts reuse the same object and each check
        // overwrites its password fields.
        emailModifyRequest = new ICAFNetworkAccountEmailModifyRequest(1);
    }


    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        emailTitleView = findViewById(R.id.tv_email_title);
        emailValueView = findViewById(R.id.tv_email_value);
        nextButton = findViewById(R.id.email_modify_next_btn);
        forgetPasswordView = findViewById(R.id.tv_forget_password);
        passwordInput = findViewById(R.id.passwordInputLayout);
        titleBar = findViewById(R.id.title_bar);
        codeTextView = findViewById(R.id.icm_common_login_email_step2_code_text);

        KeyboardUtils.showSoftInput(passwordInput);

        // 初始状态控件禁用
        nextButton.setEnabled(false);

        nextButton.setOnClickListener(this::onNextClicked);
        // openForgetPassword can be static because it uses no page state; it only navigates by
        // route path.
        forgetPasswordView.setOnClickListener(ICAFEmailModifyStep1Activity::openForgetPassword);

        // 初始化按钮状态
        nextButton.setEnabled(isInputValid());
    }

    /**
     * Returns true only when the shown current email is non-empty and a valid address, and the
     * password passes PasswordUtils.isLengthValid. Unlike sendCheckRequest, it does not trim the
     * password first.
     */
    public final boolean isInputValid() {
        String password = passwordInput.getEditTextContent();
        String email = emailValueView.getText().toString().trim();
        if (email.isEmpty() || !PasswordUtils.isEmail(email) || !PasswordUtils.isLengthValid(password)) return false;
        return true;
    }

    private void onNextClicked(View view) {
        sendCheckRequest();

    }

    public static void openForgetPassword(View view) {
        // 跳转到忘记密码流程
        RouterManager.getInstance()                // 获取Router实例
                .build("/ic_common/page/login_forget_password_verification_code")      // 构建路由路径
                .navigation();
    }

    public final void sendCheckRequest() {
        // Trimmed before hashing, so leading or trailing spaces do not change the hashes sent to
        // the server.
        String pwd = passwordInput.getEditTextContent().trim();
        // access_code is a double MD5 of the password with a fixed suffix appended. It is used
        // both as the modify request's password and as the check request's access code below.
        String access_code = FileUtils.md5(FileUtils.md5(pwd + "fitdayspro"));
        // Uses the same suffix, but URL-encodes the joined text before the double MD5. It
        // therefore equals access_code whenever URL encoding leaves the password unchanged.
        String access_sign = FileUtils.md5(FileUtils.md5(CryptoUtils.urlEncode(pwd + "fitdayspro")));
        emailModifyRequest.setAccess_sign(access_sign);
        emailModifyRequest.setPassword(access_code);

        String account = ICAFCommonlyCenter.getInstance().getEmail();


        ICAFNetworkAccountCheckRequest request = new ICAFNetworkAccountCheckRequest().setType(1).setAccess_code(access_code).setAccount(account);
        // Requests travel over the EventBus under a prefix plus the request class name. The reply
        // comes back in onEvent under the key that ResponseKeyNamer builds from the same class
        // name.
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + request.getClass().getName(), request);
    }

    @Override
    public void onEvent(String key, EventMessage message) {
        // Loading is hidden for every event received, before the key is checked.
        hideLoading();
        if (requestKey.equals(key)) {
            // Any code other than "0" is shown as a wrong password, whatever the server's message
            // says.
            if (!"0".equals(((ICAFResponse) message.data).getCode())) {
                LoadingToast.showToastShort(TranslatedStrings.getStringById(R.string.account_password_error));
                return;
            }
            // Passes the request, which now holds access_sign and the hashed password, to step 2,
            // which adds the new account.
            RouterManager.getInstance().build("/ic_common/page/login_email_modify_step2").withSerializable("PAGE_TRANSPORT_ACCOUNT_MODIFY_REQUEST", emailModifyRequest).navigation(this.getActivity());
        }
    }

    @Override
    public void refreshData() {
        titleBar.setLeftText(TranslatedStrings.getStringById(R.string.account_modify_email));

        emailTitleView.setText(TranslatedStrings.getStringById(R.string.account_email));
        codeTextView.setText(TranslatedStrings.getStringById(R.string.account_via_password_notice));
        passwordInput.setTitleText(TranslatedStrings.getStringById(R.string.account_password)).setEditHint(TranslatedStrings.getStringById(R.string.account_password_enter)).setTextSize(16.0F).setTitleTextSize(12.0F).setErrorTextSize(14.0F).setValidateTypeOnChange(true).setPasswordMode(true).setErrorTextColor(ResourceUtils.getColor(R.color.icm_text_common_red_error)).refresh();
        passwordInput.setOnTextChangeListener(new TextChangeListener() {
            @Override
            public void onTextChanged(String password) {
                nextButton.setEnabled(isInputValid());
                // The notice turns red only for a non-empty password that fails the length rule.
                // An empty field keeps it gray, although the button stays disabled.
                if (!PasswordUtils.isLengthValid(password) && !TextUtils.isEmpty(password)) {
                    codeTextView.setTextColor(ResourceUtils.getColor(R.color.icm_text_common_red_error));
                } else {
                    codeTextView.setTextColor(ResourceUtils.getColor(R.color.icm_gray_7676));
                }
            }
        });
        nextButton.setText(TranslatedStrings.getStringById(R.string.common_modify));
        forgetPasswordView.setText(TranslatedStrings.getStringById(R.string.account_forget_password));
    }

    @Override
    public void registerTranslationListener() {
        super.registerTranslationListener();
        requestKey = ResponseKeyNamer.getInstance().toResponseKey(ICAFNetworkAccountCheckRequest.class.getName());
        EventBus.getInstance().subscribe(requestKey, this);
    }

    @Override
    public void unregisterTranslationListener() {
        super.unregisterTranslationListener();
        EventBus.getInstance().unsubscribe(requestKey, this);
    }

    /**
     * These TextWatcher callbacks do nothing; input changes arrive through the password layout's
     * TextChangeListener instead.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    @Override
    public void onRestart() {
        super.onRestart();

        // Subscribes again on returning to this page, matching the unsubscribe in onStop.
        EventBus.getInstance().subscribe(requestKey, this);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Step 2 posts the same check request type and listens on the same key. Unsubscribing here
        // keeps this page, while covered by step 2, from reacting to step 2's reply.
        EventBus.getInstance().unsubscribe(requestKey, this);
    }
}
