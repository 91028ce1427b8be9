/*
 * Second page of the email change, where the user types the new address and the page checks it
 * against existing accounts before going on. The Next button is enabled only while the trimmed
 * input is a valid email. Clicking writes the address into the emailModifyRequest received from
 * step 1 and posts an account check request. onEvent then reads the reply code under requestKey:
 * "0" stops the flow, "11010" moves to step 3 with the request, and any other code shows the
 * server message.
 */
package cn.galvilio.ui.account.emailmodify;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.Nullable;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.user.request.ICAFNetworkAccountCheckRequest;
import cn.galvilio.center.user.request.ICAFNetworkAccountEmailModifyRequest;
import cn.galvilio.ui.utils.KeyboardUtils;
import cn.galvilio.ui.utils.PasswordUtils;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.LoadingToast;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMEditTextInputLayout;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import listener.TextChangeListener;

import app.api.ResponseKeyNamer;
import app.event.EventBus;
import app.event.EventMessage;
import router.RouterManager;

@Route(path = "/ic_common/page/login_email_modify_step2")
public class ICAFEmailModifyStep2Activity extends ICMInitBaseActivity implements TextWatcher {
    public ICMTitleBar titleBar;
    public ICMTextButton nextButton;

    public ICAFNetworkAccountEmailModifyRequest emailModifyRequest;
    public String requestKey;

    public ICMEditTextInputLayout emailInput;

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_email_modify_step2;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        this.setCollectEditTexts(true);
        // Reads the request that step 1 put in the intent, already holding the hashed password and
        // sign.
        emailModifyRequest = (ICAFNetworkAccountEmailModifyRequest) getIntent().getSerializableExtra("PAGE_TRANSPORT_ACCOUNT_MODIFY_REQUEST");
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        nextButton = findViewById(R.id.btn_next);
        emailInput = findViewById(R.id.icm_email_input);
        titleBar = findViewById(R.id.title_bar);
        emailInput.setOnTextChangeListener(new TextChangeListener() {
            @Override
            public void onTextChanged(String email) {
                // Trims before validating, so trailing spaces do not raise the format error. The
                // error text is cleared or set on each change, and the button state is recomputed
                // after it.
                if (PasswordUtils.isEmail(email.trim())) {
                    emailInput.setErrorText("");
                } else {
                    emailInput.setErrorText(TranslatedStrings.getStringById(R.string.account_error_email_format));
                }
                nextButton.setEnabled(isEmailValid());
            }
        });
        KeyboardUtils.showSoftInput(emailInput);

        // 初始状态控件禁用
        nextButton.setEnabled(false);

        // Next is enabled only while isEmailValid holds, so a click always carries a well-formed
        // address.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ICAFEmailModifyStep2Activity.this.sendCheckRequest();
            }
        });

        // 初始化按钮状态
        nextButton.setEnabled(isEmailValid());
    }

    public final void sendCheckRequest() {
        String account = emailInput.getEditTextContent().trim();
        // Written into the shared request on each click, before the reply arrives, so step 3
        // receives the address most recently submitted.
        emailModifyRequest.setAccount(account);
        // Unlike step 1, the check request carries only the type and the account, with no access
        // code.
        ICAFNetworkAccountCheckRequest request = new ICAFNetworkAccountCheckRequest().setType(1).setAccount(account);
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + request.getClass().getName(), request);
    }

    public final boolean isEmailValid() {
        String email = emailInput.getEditTextContent().trim();
        // 简单的邮箱格式验证
        if (email.isEmpty() || !PasswordUtils.isEmail(email)) {
            return false;
        }

        return true;
    }

    @Override
    public void onEvent(String key, EventMessage message) {
        // Loading is hidden for every event received, before the key is checked.
        hideLoading();
        if (requestKey.equals(key)) {
            ICAFResponse res = (ICAFResponse) message.data;

            // "0" means the address already belongs to an account, so the flow stops here. Only
            // "11010" lets it continue to step 3.
            if ("0".equals(res.getCode())) {
                LoadingToast.showToastShort(TranslatedStrings.getStringById(R.string.account_email_already_exists));
                return;
            } else if (res.getCode().equals("11010")) {
                RouterManager.getInstance().build("/ic_common/page/login_email_modify_step3").withSerializable("PAGE_TRANSPORT_ACCOUNT_MODIFY_REQUEST", emailModifyRequest).navigation(this.getActivity());
            } else {
                LoadingToast.showToastShort(res.getMsg());
            }

        }
    }

    @Override
    public void refreshData() {
        titleBar.setLeftText(TranslatedStrings.getStringById(R.string.account_bind_email));
        emailInput.setTitleText(TranslatedStrings.getStringById(R.string.account_email_new)).setEditHint(TranslatedStrings.getStringById(R.string.account_email_enter)).setTextSize(16.0F).setTitleTextSize(12.0F).setErrorTextSize(14.0F).setValidateFormatOnChange(true).setErrorEnabled(true).setErrorTextColor(ResourceUtils.getColor(R.color.icm_text_common_red_error)).refresh();
        nextButton.setText(TranslatedStrings.getStringById(R.string.common_next));
    }


    @Override
    public void registerTranslationListener() {
        super.registerTranslationListener();
        // This is the same key step 1 listens on. Step 1 unsubscribes in onStop, so only this page
        // reacts while it is in front.
        requestKey = ResponseKeyNamer.getInstance().toResponseKey(ICAFNetworkAccountCheckRequest.class.getName());
        EventBus.getInstance().subscribe(requestKey, this);
    }

    @Override
    public void unregisterTranslationListener() {
        super.unregisterTranslationListener();
        EventBus.getInstance().unsubscribe(requestKey, this);
    }

    /**
     * These TextWatcher callbacks are empty; email changes are handled by the input layout's
     * TextChangeListener set in initView.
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
    public void onDestroy() {
        super.onDestroy();
    }
}
