/*
 * Runs an email sign-in screen that logs in with a password or an emailed code, and also signs in
 * through ThirdLoginHelper callbacks or a Google SignInClient result. User actions build request
 * objects and post them on the EventBus under "ICAFApiConfigRequestPrefix_" plus the request class
 * name. Replies come back through onEvent, matched against tags that registerTranslationListener
 * derives from the same class names. The built requests, the third-party account, token and
 * loginType stay in fields, so that account binding, data sync and a re-post after a service
 * change can reuse them. A successful login routes either to profile setup or to a data sync
 * followed by the main page.
 */
package cn.galvilio.ui.account.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import auth.AuthListener;
import auth.ThirdLoginHelper;

import app.api.ResponseKeyNamer;
import app.core.CacheKeys;
import app.core.FileUtils;
import app.core.PrefsHelper;
import app.dialog2.DeviceDisconnectedDialog;
import app.event.EventBus;
import app.event.EventMessage;
import app.log.LogManager;
import app.ui.style.ViewStyler;
import router.RouterManager;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.common.request.ICAFServiceChangeResponse;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.user.request.ICAFNetworkAccountBindRequest;
import cn.galvilio.center.user.request.ICAFNetworkAccountDataSyncRequest;
import cn.galvilio.center.user.request.ICAFNetworkLoginRequest;
import cn.galvilio.center.user.request.ICAFNetworkSendCodeRequest;
import cn.galvilio.center.user.request.ICAFNetworkThirdLoginRequest;
import cn.galvilio.center.user.response.ICAFNetworkLoginResponse;
import cn.galvilio.center.user.response.ICAFNetworkThirdLoginResponse;
import cn.galvilio.ui.utils.CryptoUtils;
import cn.galvilio.ui.utils.ICMAgreementViewsUnit;
import cn.galvilio.ui.utils.PasswordUtils;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.ui.utils.LoadingToast;
import cn.galvilio.ui.utils.LogUtils;
import cn.galvilio.uikit.ICAFVerificationCodeInputView;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMEditTextInputLayout;
import cn.galvilio.uikit.ICMSvgImageView;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTimerButton;
import cn.galvilio.uikit.ICMTitleBar;

import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.common.api.ApiException;

public class ICAFLoginActivity extends ICMInitBaseActivity {

    public ICMTitleBar titleBar;
    public ICMEditTextInputLayout emailInput;
    public ICMCommonTextView switchByCodeText;
    public ICMCommonTextView switchByPswText;
    public LinearLayoutCompat pswLoginLayout;
    public ConstraintLayout codeLoginLayout;
    public ICMCommonTextView forgetPasswordText;
    public ICMTextButton loginButton;
    public ICMEditTextInputLayout passwordInput;
    public ICMCommonTextView passwordTips;
    public ICMCommonTextView agreementText;

    public ICAFVerificationCodeInputView codeInput;
    public ICMTimerButton getCodeButton;
    public ICMSvgImageView agreeCheckBox;
    public ICMSvgImageView facebookLoginBtn;
    public ICMSvgImageView googleLoginBtn;
    public ICMCommonTextView rememberPasswordText;
    public LinearLayoutCompat rememberLayout;
    public AppCompatImageView rememberCheckBox;
    public ICMCommonTextView viaCodeNoticeText;

    /**
     * True while the password layout is shown. Set only through switchLoginMode, and read by
     * isInputValid and submitLogin to choose between password and code checks.
     */
    public boolean passwordMode;
    /**
     * Stays false until the password text listener fires. The "******" placeholder is set before
     * that listener is registered, so a restored password leaves this false and submitLogin sends
     * the stored hashes instead.
     */
    public boolean passwordEdited = false;
    /**
     * Kept after submitLogin so that onEvent can store both values when the login reply succeeds
     * and the remember box is selected.
     */
    public String encryptedPassword;
    public String accessSign;
    /**
     * The last built requests are kept so that the service-change branch of onEvent can post the
     * same object again.
     */
    public ICAFNetworkLoginRequest loginRequest;
    public ICAFNetworkSendCodeRequest sendCodeRequest;
    public ICAFNetworkThirdLoginRequest thirdLoginRequest;

    /**
     * Reply keys filled in registerTranslationListener. onEvent compares against them, so they
     * must be set before any reply arrives.
     */
    public String loginTag,sendCodeTag,thirdLoginTag,bindTag,syncTag,serviceChangeTag;

    /**
     * Copied from is_del in a login or third-party login reply, then forwarded to the main page
     * after a successful sync.
     */
    public boolean accountDeleted = false;

    public ThirdLoginHelper thirdLoginHelper;

    // Google Sign-In
    public SignInClient googleSignInClient;
    /**
     * Compared with requestCode in onActivityResult to pick out the Google sign-in result.
     */
    public final int googleSignInRequestCode = 8903;
    public String thirdLoginAccount;
    public String thirdAccessToken;
    /**
     * A no-argument Handler binds to the looper of the thread that builds it. Activity fields are
     * built on the main thread, so the listener's posts run on the UI thread.
     */
    public final Handler mainHandler = new Handler();
    /**
     * Zero means no third-party account type is known yet. onComplete and submitAccountBind only
     * send a request when it is above zero.
     */
    public int loginType = 0;
    /**
     * Every callback hides the loading indicator through mainHandler. onComplete additionally
     * stores the account and token and posts the third-party login request.
     */
    public final AuthListener thirdLoginListener = new AuthListener() {
        @Override
        public void onError(int type, String msg) {
            LogManager.verbose(getPageTag(), TAG,"thirdLoginListener onError():"+msg);
            mainHandler.post(() -> dismissLoadingOnError());
        }

        @Override
        public void onCancel(int type) {
            mainHandler.post(() -> dismissLoadingOnCancel());
        }

        @Override
        public void onComplete(int type, String strOpenID, String strAccessToken, String strExpires) {
            mainHandler.post(() -> dismissLoading());
            // 平台类型转换为账号类型
            switch (type){
                case 234:
                    loginType = 1002;
                    break;
                case 741:
                    loginType = 1000;
                    break;
                case 963:
                    loginType = 1003;
                    break;
            }
            thirdLoginAccount = strOpenID;
            thirdAccessToken = strAccessToken;
            LogManager.verbose(getPageTag(), TAG,"thirdLoginListener onComplete() PlatformType:"+type+" strOpenID:"+strOpenID);
            // The request is sent only with a mapped type and non-empty id and token. Otherwise
            // nothing is posted, and loading has already been hidden by the post above.
            if (loginType > 0  && !TextUtils.isEmpty(strOpenID) && !TextUtils.isEmpty(strAccessToken)) {
                thirdLoginRequest = new ICAFNetworkThirdLoginRequest()
                        .setType(loginType)
                        .setAccount(thirdLoginAccount)
                        .setAccess_code(thirdAccessToken);
                EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + thirdLoginRequest.getClass().getName(), thirdLoginRequest);
            }
        }

        @Override
        public void onNotInstalled(int type) {
            mainHandler.post(() -> showNotInstalledToast(type));
        }

        private void showNotInstalledToast(int type) {
            ICAFLoginActivity.this.hideLoading();
            // A toast is shown only for the three listed types. Any other type just hides the
            // loading indicator.
            switch (type){
                case 234:
                    LoadingToast.showToastShort("微信没有安装");
                    break;
                case 963:
                    LoadingToast.showToastShort("QQ没有安装");
                    break;
                case 134:
                    LoadingToast.showToastShort("微博没有安装");
                    break;
            }
        }

        private void dismissLoadingOnCancel() {
            ICAFLoginActivity.this.hideLoading();
        }

        private void dismissLoadingOnError() {
            ICAFLoginActivity.this.hideLoading();
        }

        private void dismissLoading() {
            ICAFLoginActivity.this.hideLoading();
        }

    };

    private void onEmailChanged(String email) {
        // Validation uses the trimmed text. Setting an empty error text clears an earlier format
        // error.
        String content = email.trim();
        if (PasswordUtils.isEmail(content)) {
            emailInput.setErrorText("");
        }else {
            emailInput.setErrorText(TranslatedStrings.getStringById(R.string.account_error_email_format));
        }
        // 邮箱改变后清空密码
        passwordInput.setText("");
        loginButton.setEnabled(isInputValid());
    }
    private void onPasswordChanged(String password) {
        passwordEdited = true;
        boolean validLength = PasswordUtils.isLengthValid(password);
        // The tip turns red only for a non-empty password of invalid length. An empty field keeps
        // the gray tip.
        if (!validLength && !TextUtils.isEmpty(password)) {
            passwordTips.setTextColor(ResourceUtils.getColor(R.color.icm_text_common_red_error));
        }else {
            passwordTips.setTextColor(ResourceUtils.getColor(R.color.icm_gray_7676));
        }
        loginButton.setEnabled(isInputValid());
    }
    /**
     * While focused, the tip is always visible. On losing focus, it stays only if the password is
     * non-empty and of invalid length; for example, an empty field hides it.
     */
    private void onPasswordFocusChanged(View v, boolean hasFocus) {
        LogUtils.logEntry(TAG,"onFocusChange "+hasFocus);
        String password = passwordInput.getEditTextContent();
        if (hasFocus) {
            passwordTips.setVisibility(View.VISIBLE);
        }else {
            boolean empty = TextUtils.isEmpty(password);
            boolean validLength = PasswordUtils.isLengthValid(password);
            boolean show = !empty && !validLength;
            passwordTips.setVisibility(show ? View.VISIBLE :  View.GONE);
        }
    }
    /**
     * Checks the trimmed email first, then either the password length or the code, depending on
     * passwordMode, and finally the agreement box. Each failure returns false at once.
     */
    public final boolean isInputValid() {
        String email = emailInput.getEditTextContent().trim();
        String password = passwordInput.getEditTextContent().trim();
        if (email.isEmpty() || !PasswordUtils.isEmail(email)) {
            return false;
        }
        if (passwordMode) {
            if (password.isEmpty() || !PasswordUtils.isLengthValid(password)) {
                return false;
            }
        }else {
            String code = codeInput.getCode().trim();
            // The code needs at least four characters. For example, "123" fails here, while "1234"
            // moves on to the agreement check.
            if (code.isEmpty() || code.length() < 4) {
                return false;
            }
        }

        // Even with valid fields, the button stays disabled until the agreement box is selected.
        return agreeCheckBox.isSelected();
    }
    /**
     * An empty or malformed email returns without showing loading or sending anything.
     */
    public final void sendVerificationCode() {
        String email = emailInput.getEditTextContent().trim();
        if (email.isEmpty() || !PasswordUtils.isEmail(email)) {
            return;
        }

        // Loading is hidden in onEvent, either by the send-code reply or by any error reply.
        showLoading();
        sendCodeRequest = new ICAFNetworkSendCodeRequest()
                .setIs_reg(0)
                .setType(1)
                .setCode_type(0)
                .setAccount(email);
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + sendCodeRequest.getClass().getName(), sendCodeRequest);

    }
    /**
     * INVISIBLE keeps the hidden layout's space, so the screen does not reflow when modes switch.
     * The button state is recomputed because isInputValid depends on passwordMode.
     */
    public final void switchLoginMode(boolean passwordMode) {
        this.passwordMode = passwordMode;
        codeLoginLayout.setVisibility(passwordMode ? View.INVISIBLE : View.VISIBLE);
        pswLoginLayout.setVisibility(passwordMode ? View.VISIBLE : View.INVISIBLE);
        loginButton.setEnabled(isInputValid());
    }
    /**
     * No validation happens here. submitLogin is only reached from the login button, whose enabled
     * state isInputValid maintains.
     */
    public final void submitLogin() {
        showLoading();
        String email = emailInput.getEditTextContent().trim();
        String password = passwordInput.getEditTextContent().trim();
        // 编码密码
        encryptedPassword = FileUtils.md5(FileUtils.md5(password + "fitdayspro"));
        // 编码密码
        accessSign = FileUtils.md5(FileUtils.md5(CryptoUtils.urlEncode(password + "fitdayspro")));
        // When the password was never edited, the field holds the "******" placeholder, so the
        // hashes saved from an earlier successful login are sent in place of hashes of the
        // placeholder.
        if (!passwordEdited) {
            encryptedPassword = PrefsHelper.getInstance().getString(CacheKeys.md5Password);
            accessSign = PrefsHelper.getInstance().getString(CacheKeys.encodedPassword);
        }
        // The email is stored before any reply arrives, so it is restored on the next visit even
        // if this login fails.
        PrefsHelper.getInstance().putString(CacheKeys.email, email);

        String code = codeInput.getCode();
        loginRequest = new ICAFNetworkLoginRequest()
                .setType(1)
                .setAccount(email)
                .setVcode(passwordMode ? "" : code)
                .setAccess_code(encryptedPassword)
                .setAccess_sign(accessSign);
        // Account type "1" is recorded before the request is posted.
        ICAFCommonlyCenter.getInstance().setAccountType(String.valueOf(1));
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + loginRequest.getClass().getName(), loginRequest);
    }
    /**
     * Reuses the stored type, account and token without checks. onActivityResult calls this only
     * after a non-null token is read.
     */
    public final void submitThirdLogin() {
        thirdLoginRequest = new ICAFNetworkThirdLoginRequest()
                .setType(loginType)
                .setAccount(thirdLoginAccount)
                .setAccess_code(thirdAccessToken);
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + thirdLoginRequest.getClass().getName(), thirdLoginRequest);
    }
    public final void submitAccountBind() {
        // Without a type, account or token, no bind request is sent, and loading is hidden because
        // no bind reply will arrive to hide it.
        if (loginType <= 0 || TextUtils.isEmpty(thirdLoginAccount) || TextUtils.isEmpty(thirdAccessToken)) {
            hideLoading();
            return;
        }
        ICAFNetworkAccountBindRequest bindRequest =
                new ICAFNetworkAccountBindRequest()
                .setType(loginType)
                .setAccount(thirdLoginAccount)
                .setAccess_code(thirdAccessToken)
                .setType_bind(1);
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + bindRequest.getClass().getName(), bindRequest);
    }
    public final void showAccountLockedDialog() {
        DeviceDisconnectedDialog dialog = new DeviceDisconnectedDialog(this);
        dialog.setTitleText(TranslatedStrings.getStringById(R.string.account_already_locked));
        dialog.setOkText(TranslatedStrings.getStringById(R.string.common_ok));
        dialog.show();
    }
    /**
     * Shows loading and asks for data from time 0 up to now in whole seconds. For example,
     * 1,700,000,000,123 ms becomes an end time of 1,700,000,000.
     */
    public final void syncAccountData() {
        showLoading();
        ICAFNetworkAccountDataSyncRequest syncRequest = new ICAFNetworkAccountDataSyncRequest();
        syncRequest.setStart_time(0L);
        syncRequest.setEnd_time(System.currentTimeMillis() / 1000L);
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetworkAccountDataSyncRequest.class.getName(), syncRequest);
    }

    @Override
    public String getPageTag() {
        // Used as the page tag in the third-party listener's log calls.
        return "FRAME";
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

        thirdLoginHelper = new ThirdLoginHelper(this, thirdLoginListener);

        // Starts in password mode. This calls isInputValid and the layout fields, so the views
        // must already be bound.
        switchLoginMode(true);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {


        setCollectEditTexts(true);

        titleBar = findViewById(R.id.title_bar);
        emailInput = findViewById(R.id.icm_common_login_login_email_ett);
        switchByCodeText = findViewById(R.id.icm_common_login_switch_login_by_code);
        switchByPswText = findViewById(R.id.icm_common_login_switch_login_by_psw);
        pswLoginLayout = findViewById(R.id.icm_common_login_login_by_psw_ll);
        codeLoginLayout = findViewById(R.id.icm_common_login_login_by_code_cstl);
        forgetPasswordText = findViewById(R.id.icm_common_login_to_psw_reset_btn);
        loginButton = findViewById(R.id.icm_base_login_login_btn);
        passwordInput = findViewById(R.id.icm_common_login_password_edt);
        passwordTips = findViewById(R.id.icm_common_login_password_tips);
        agreementText = findViewById(R.id.icm_common_login_login_radio_agreement);
        codeInput = findViewById(R.id.icm_common_login_phone_code_input_view);
        getCodeButton = findViewById(R.id.icm_common_login_get_phone_code_btn);
        agreeCheckBox = findViewById(R.id.login_checked_box);
        facebookLoginBtn = findViewById(R.id.icm_common_login_login_facebook_btn);
        googleLoginBtn = findViewById(R.id.icm_common_login_login_google_btn);
        rememberPasswordText = findViewById(R.id.icm_common_login_login_radio_btn);
        rememberLayout = findViewById(R.id.icm_common_remember_ll);
        rememberCheckBox = findViewById(R.id.icm_common_remember_iv);
        viaCodeNoticeText = findViewById(R.id.tv_base_login_via_code_notice);

        // Each registered view's click goes to onClick, which switches on the view id.
        forgetPasswordText.setOnClickListener(this);
        switchByCodeText.setOnClickListener(this);
        switchByPswText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        agreeCheckBox.setOnClickListener(this);
        facebookLoginBtn.setOnClickListener(this);
        rememberLayout.setOnClickListener(this);
        googleLoginBtn.setOnClickListener(this);
        titleBar.setRightTextColor(ResourceUtils.getColor(R.color.colorPrimary))
                .setLeftIconVisible(true)
                .setLeftTextColor(ResourceUtils.getColor(R.color.icm_text_black_3a41))
                .setOnTitleBarClickListener(new ICMTitleBar.TitleBarListener() {
            @Override
            public void onBackClick() {
                ICAFLoginActivity.this.finish();
            }

            @Override
            public void onLeftTextClick() {
                RouterManager.getInstance().navigate("/ic_common/page/feedback_product_category_list");

            }
        });
        emailInput.setTextSize(16.0F)
                .setTitleTextSize(12.0F)
                .setErrorTextSize(14.0F)
                .setLines(1)
                .setValidateFormatOnChange(true)
                .setErrorEnabled(true)
                .setErrorTextColor(ResourceUtils.getColor(R.color.icm_text_common_red_error))
                .getFocus()
                .refresh();

        passwordInput.setTextSize(16.0F)
                .setTitleTextSize(12.0F)
                .setLines(1)
                .setPasswordMode(true)
                .refresh();


        // Only the presence of a stored hash is checked. The field then shows a fixed placeholder,
        // never the real password, and the remember box starts selected.
        String strPassword = PrefsHelper.getInstance().getString(CacheKeys.md5Password);
        String strEmail = PrefsHelper.getInstance().getString(CacheKeys.email);
        if (!TextUtils.isEmpty(strPassword)) {
            passwordInput.setText("******");
            rememberCheckBox.setSelected(true);
            ViewStyler.tintSelectedImages(ViewStyler.getPrimaryColor(), rememberCheckBox);
        }
        if (!TextUtils.isEmpty(strEmail)) {
            emailInput.setText(strEmail);
        }

        // The listeners are attached after the restored values are set, so restoring neither
        // clears the password nor sets passwordEdited.
        emailInput.setOnTextChangeListener(this::onEmailChanged);
        passwordInput.setOnTextChangeListener(this::onPasswordChanged);
        passwordInput.getEditText().setOnFocusChangeListener(this::onPasswordFocusChanged);
        codeInput.setOnInputListener(new ICAFVerificationCodeInputView.OnCodeListener() {
            @Override
            public void onCodeComplete(String code) {
                // Both complete and incomplete codes recompute the button state, so deleting a
                // digit disables it again.
                loginButton.setEnabled(isInputValid());
            }

            @Override
            public void onCodeIncomplete() {
                loginButton.setEnabled(isInputValid());
            }
        });
    }


    @Override
    public int getLayoutId(@Nullable Bundle bundle) {
        return R.layout.icm_activity_common_login_login;
    }

    @Override
    public void onEvent(String sId, EventMessage eventMessage) {
        super.onEvent(sId, eventMessage);
        LogUtils.logEntry(TAG," onReceiveNotification " + sId);
        // Any error reply only hides loading: no toast, navigation or retry follows.
        if (eventMessage.error != null) {
            hideLoading();
        }else if (sendCodeTag.equals(sId)) {
            ICAFResponse responseData = (ICAFResponse) eventMessage.data;
            // The resend countdown starts only on success. A failure shows the server message, and
            // loading is hidden either way.
            if (responseData.isSuccess()) {
                getCodeButton.startCountdown();
            }else {
                LoadingToast.showToastShort(responseData.getMsg());
            }
            hideLoading();
        }else if (loginTag.equals(sId)) {
            if (responseSuccess(eventMessage.data)) {
                // On success, the hashes are saved when the remember box is selected and blanked
                // otherwise. Blank values make the next initView skip the placeholder, and
                // submitLogin then has no stored hash to fall back on.
                if (rememberCheckBox.isSelected()) {
                    PrefsHelper.getInstance().putString(CacheKeys.md5Password, encryptedPassword);
                    PrefsHelper.getInstance().putString(CacheKeys.encodedPassword, accessSign);
                }else {
                    PrefsHelper.getInstance().putString(CacheKeys.md5Password, "");
                    PrefsHelper.getInstance().putString(CacheKeys.encodedPassword, "");
                }

                ICAFResponse responseData = (ICAFResponse) eventMessage.data;
                ICAFNetworkLoginResponse loginResponse = (ICAFNetworkLoginResponse)responseData.getData();
                accountDeleted = ((ICAFNetworkLoginResponse) responseData.getData()).isIs_del();
                // An empty user list routes to setup, choosing the user-info page when a weight
                // unit is set for the account and the unit page otherwise. A non-empty list first
                // syncs data.
                if (loginResponse.getUsers() == null
                        || loginResponse.getUsers().isEmpty()) {
                    hideLoading();
                    if (ICAFCommonlyCenter.getInstance().hasSetWeightUnit(ICAFCommonlyCenter.getInstance().getAccountID())) {
                        RouterManager.getInstance().navigate("/ic_common/page/user_info");
                    }else {
                        RouterManager.getInstance().navigate("/ic_common/page/unit_setting");
                    }
                }else {
                    syncAccountData();
                }
            }else {
                hideLoading();
                ICAFResponse response = ((ICAFResponse) eventMessage.data);
                // Only code "11027" shows the locked dialog. Other failures just hide loading.
                if ("11027".equals(response.getCode())) {
                    showAccountLockedDialog();
                }
            }
        }else if (thirdLoginTag.equals(sId)) {
            ICAFResponse responseData = (ICAFResponse) eventMessage.data;
            // Code "11010" leads to a bind request built from the stored third-party fields.
            // Loading stays visible until the bind reply.
            if ("11010".equals(responseData.getCode())) {
                submitAccountBind();
            }else {
                if (!responseData.isSuccess() || responseData.getData() == null) {
                    hideLoading();
                    LoadingToast.showToastShort(responseData.getMsg());
                    return;
                }
                accountDeleted = ((ICAFNetworkThirdLoginResponse) responseData.getData()).isIs_del();
                // The stored email in the common center is cleared for a third-party login.
                ICAFCommonlyCenter.getInstance().setEmail("");
                ICAFNetworkThirdLoginResponse response = (ICAFNetworkThirdLoginResponse) responseData.getData();
                if (response.getUsers() == null
                        || response.getUsers().isEmpty()) {
                    hideLoading();
                    if (ICAFCommonlyCenter.getInstance().hasSetWeightUnit(ICAFCommonlyCenter.getInstance().getAccountID())) {
                        RouterManager.getInstance().navigate("/ic_common/page/user_info");
                    }else {
                        RouterManager.getInstance().navigate("/ic_common/page/unit_setting");
                    }
                }else {
                    syncAccountData();
                }
            }

        }else if (syncTag.equals(sId)) {
            // Loading is hidden for every sync reply, but the main page opens only on success,
            // carrying the deleted-account flag.
            hideLoading();
            if(responseSuccess(eventMessage.data)){
                RouterManager.getInstance().build("/ic_common/page/main")
                        .withBoolean("PAGE_TRANSPORT_VALUE_IS_ACCOUNT_DELETE", accountDeleted)
                        .navigation();
            }
        }else if (bindTag.equals(sId)) {
            hideLoading();
            ICAFResponse response = (ICAFResponse) eventMessage.data;
            // Only code "0" counts as success. It routes to the same setup pages as an empty user
            // list.
            if (response.getCode().equals("0")) {
                if (ICAFCommonlyCenter.getInstance().hasSetWeightUnit(ICAFCommonlyCenter.getInstance().getAccountID())) {
                    RouterManager.getInstance().navigate("/ic_common/page/user_info");
                }else {
                    RouterManager.getInstance().navigate("/ic_common/page/unit_setting");
                }
            }else {
                LoadingToast.showToastShort(response.getMsg());
            }
        } else if (serviceChangeTag.equals(sId)) {
            // Posts again whichever stored request matches the path in the new URL. The matching
            // field must already hold a request from an earlier submit.
            ICAFServiceChangeResponse response = (ICAFServiceChangeResponse) eventMessage.data;
            if (response.getUrl().contains("/api/account/login")) {
                EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + loginRequest.getClass().getName(), loginRequest);
            }else if (response.getUrl().contains("/api/account/send_code")) {
                EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + sendCodeRequest.getClass().getName(), sendCodeRequest);
            }else if (response.getUrl().contains("/api/account/third_login")) {
                EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + thirdLoginRequest.getClass().getName(), thirdLoginRequest);
            }
        }

    }

    @Override
    public void refreshData() {
        super.refreshData();

        // Sets every visible text from TranslatedStrings, including the titles, hints and button
        // labels.
        titleBar.setRightText(TranslatedStrings.getStringById(R.string.frame_feedback))
        .setLeftText(TranslatedStrings.getStringById(R.string.account_login));

        getCodeButton.setDefaultText(TranslatedStrings.getStringById(R.string.account_obtain));
        emailInput.setTitleText(TranslatedStrings.getStringById(R.string.account_email)).setHint(TranslatedStrings.getStringById(R.string.account_email_enter));
        passwordInput.setTitleText(TranslatedStrings.getStringById(R.string.account_password)).setHint(TranslatedStrings.getStringById(R.string.account_password_enter));
        codeInput.setTitle(TranslatedStrings.getStringById(R.string.account_verification_code));
        switchByCodeText.setText(TranslatedStrings.getStringById(R.string.account_login_via_code));
        switchByPswText.setText(TranslatedStrings.getStringById(R.string.account_login_via_password));
        viaCodeNoticeText.setText(TranslatedStrings.getStringById(R.string.account_via_code_notice));
        rememberPasswordText.setText(TranslatedStrings.getStringById(R.string.account_remember_password));
        forgetPasswordText.setText(TranslatedStrings.getStringById(R.string.account_forget_password));
        passwordTips.setText(TranslatedStrings.getStringById(R.string.account_via_password_notice));
        loginButton.setText(TranslatedStrings.getStringById(R.string.account_login));

        // facebookLoginBtn is hidden, although onClick still handles its id.
        facebookLoginBtn.setVisibility(View.INVISIBLE);

        // Tapping the agreement text toggles the box exactly as the box's own click case in
        // onClick does, and recomputes the button state.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                agreeCheckBox.setSelected(!agreeCheckBox.isSelected());
                ViewStyler.tintSelectedImages(ViewStyler.getPrimaryColor(), agreeCheckBox);
                loginButton.setEnabled(isInputValid());
            }
        };

        ICMAgreementViewsUnit.applyAgreementLinks(agreementText, clickableSpan);


    }

    @Override
    public void registerTranslationListener() {
        super.registerTranslationListener();
        
        // Initialize response tags
        loginTag = ResponseKeyNamer.getInstance().toResponseKey(ICAFNetworkLoginRequest.class.getName());
        sendCodeTag = ResponseKeyNamer.getInstance().toResponseKey(ICAFNetworkSendCodeRequest.class.getName());
        thirdLoginTag = ResponseKeyNamer.getInstance().toResponseKey(ICAFNetworkThirdLoginRequest.class.getName());
        syncTag = ResponseKeyNamer.getInstance().toResponseKey(ICAFNetworkAccountDataSyncRequest.class.getName());
        bindTag = ResponseKeyNamer.getInstance().toResponseKey(ICAFNetworkAccountBindRequest.class.getName());
        // The service-change tag is the response class name itself, not passed through
        // ResponseKeyNamer.
        serviceChangeTag = ICAFServiceChangeResponse.class.getName();

        EventBus.getInstance().subscribe(sendCodeTag, this);
        EventBus.getInstance().subscribe(loginTag, this);
        EventBus.getInstance().subscribe(thirdLoginTag, this);
        EventBus.getInstance().subscribe(syncTag, this);
        EventBus.getInstance().subscribe(bindTag, this);
        EventBus.getInstance().subscribe(serviceChangeTag, this);
    }

    @Override
    public void unregisterTranslationListener() {
        super.unregisterTranslationListener();

        // Unsubscribes with the same tag strings that registerTranslationListener subscribed.
        EventBus.getInstance().unsubscribe(sendCodeTag, this);
        EventBus.getInstance().unsubscribe(loginTag, this);
        EventBus.getInstance().unsubscribe(thirdLoginTag, this);
        EventBus.getInstance().unsubscribe(syncTag, this);
        EventBus.getInstance().unsubscribe(bindTag, this);
        EventBus.getInstance().unsubscribe(serviceChangeTag, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == googleSignInRequestCode) {
            try {

                // loginType is set before the credential is read. A later bind or retry therefore
                // uses 1004 even when no request is sent here.
                loginType = 1004;
                SignInCredential credential = googleSignInClient.getSignInCredentialFromIntent(data);
                thirdLoginAccount = credential.getId();
                thirdAccessToken = credential.getGoogleIdToken();
                // A request is sent only when an ID token is present. An ApiException ends
                // handling with no request.
                if (thirdAccessToken != null) {
                    ICAFCommonlyCenter.getInstance().setAccountType(String.valueOf(1004));
                    submitThirdLogin();
                }
            } catch (ApiException ignored) {
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icm_common_login_get_phone_code_btn:
                sendVerificationCode();
                break;
            case R.id.icm_common_login_switch_login_by_code:
                switchLoginMode(false);
                break;
            case R.id.icm_common_login_switch_login_by_psw:
                switchLoginMode(true);
                break;
            case R.id.icm_common_login_to_psw_reset_btn:
                RouterManager.getInstance().navigate("/ic_common/page/login_forget_password_verification_code");
                break;
            case R.id.icm_base_login_login_btn:
                submitLogin();
                break;
            case R.id.login_checked_box:
                agreeCheckBox.setSelected(!agreeCheckBox.isSelected());
                ViewStyler.tintSelectedImages(ViewStyler.getPrimaryColor(), agreeCheckBox);
                loginButton.setEnabled(isInputValid());
                break;
            case R.id.icm_common_login_login_facebook_btn:
                // Third-party sign-in requires the agreement box. Without it, only a toast is
                // shown and no loading starts.
                if (!agreeCheckBox.isSelected()) {
                    LoadingToast.showToastShort(TranslatedStrings.getStringById(R.string.please_read_the_privacy_policy_first));
                    return;
                }
                showLoading();
                ICAFCommonlyCenter.getInstance().setAccountType("1000");
                thirdLoginHelper.startAuth(741);
                break;
            case R.id.icm_common_remember_ll:
                // Only the selection and tint change here. The selection is read when a login
                // reply succeeds, to decide whether the hashes are kept.
                rememberCheckBox.setSelected(!rememberCheckBox.isSelected());
                ViewStyler.tintSelectedImages(ViewStyler.getPrimaryColor(), rememberCheckBox);
                break;
        }
    }
}
