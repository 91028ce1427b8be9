/*
 * Deletes the user's account after asking for the password. The button opens an edit dialog whose
 * confirm button is enabled only for input of 6 to 15 characters. Confirming builds a delete
 * request with two digests derived from the salted password and posts it on EventBus. The response
 * comes back through onEvent under deleteRequestTag. Code "0" clears the stored account, closes
 * all activities and routes to the login entrance; any other outcome shows a toast. The tag is
 * subscribed in registerTranslationListener and unsubscribed in onDestroy.
 */
package cn.galvilio.ui.setting;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.AppManager;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.user.request.ICAFNetworkAccountDeleteRequest;
import cn.galvilio.ui.utils.CryptoUtils;
import cn.galvilio.ui.utils.LoadingToast;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.core.FileUtils;
import app.api.ResponseKeyNamer;
import app.dialog2.EditDialog;
import app.event.EventBus;
import app.event.EventMessage;
import router.RouterManager;

import listener.TextChangeListener;

@Route(path = "/ic_common/page/account_delete")
public class ICAFAccountDeleteActivity extends ICMInitBaseActivity{

    // Appended to the password before hashing
    private static final String PASSWORD_SALT = "fitdayspro";

    public ICMTitleBar titleBar;
    public ICMTextButton deleteButton;

    public ICMCommonTextView titleText;
    public ICMCommonTextView descriptionText;

    /**
     * Assigned in registerTranslationListener. onEvent and onDestroy both depend on it being set.
     */
    public String deleteRequestTag;
    /**
     * Replaced by a new dialog on every button press; the text listener and confirm handler read
     * whichever dialog is current.
     */
    public EditDialog passwordDialog;

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_setting_activity_account_detele;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        deleteButton = findViewById(R.id.icm_account_delete_btn);

        titleText = findViewById(R.id.tv_account_delete_title);
        descriptionText = findViewById(R.id.tv_account_delete_description);

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built each time, so the input always starts empty.
                showPasswordDialog();
            }
        });
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unsubscribe(deleteRequestTag, this);
    }

    public final void showPasswordDialog()
    {
        passwordDialog = new EditDialog(getContext());
        passwordDialog.setTitle(TranslatedStrings.getStringById(R.string.account_delete));

        passwordDialog.getInputLayoutView().setTitleText(TranslatedStrings.getStringById(R.string.account_password)); // set tips
        passwordDialog.getInputLayoutView().setHint(TranslatedStrings.getStringById(R.string.account_password_enter));

        passwordDialog.setLeftText(TranslatedStrings.getStringById(R.string.common_no));
        passwordDialog.setRightText(TranslatedStrings.getStringById(R.string.common_delete));
        passwordDialog.getInputLayoutView().getEditText().setInputStyle(3);
        // Confirm starts disabled and is greyed out until the text listener accepts the input.
        passwordDialog.setRightEnabled(false);
        passwordDialog.setRightTextColor(ResourceUtils.getColor(R.color.icm_off_disabled));
        passwordDialog.getInputLayoutView().setOnTextChangeListener(new TextChangeListener() {
            @Override
            public void onTextChanged(String content) {
                // Accepted lengths are 6 to 15 characters inclusive, e.g. 6 characters enables
                // confirm while 16 disables it again.
                if (content.length() >= 6 && content.length() < 16) {
                    passwordDialog.setRightEnabled(true);
                    passwordDialog.setRightTextColor(ResourceUtils.getColor(R.color.icm_red_FF6363));
                } else {
                    passwordDialog.setRightEnabled(false);
                    passwordDialog.setRightTextColor(ResourceUtils.getColor(R.color.icm_off_disabled));
                }
            }
        });

        passwordDialog.setInput("");

        passwordDialog.setListener(new EditDialog.EditDialogListener() {
            @Override
            public void onCancel() {
                // Cancel only closes the dialog; no request is sent.
                passwordDialog.dismiss();
            }

            @Override
            public void onConfirm(String input) {
                // The password is read from the dialog's input view, not from the callback
                // argument.
                String passwordString = passwordDialog.getInputLayoutView().getEditTextContent(); // input
                // Both fields pass the salted password through FileUtils.md5 twice; access_sign
                // URL-encodes the salted string first. The dialog stays open while the request is
                // in flight.
                ICAFNetworkAccountDeleteRequest request = new ICAFNetworkAccountDeleteRequest()
                    .setType(1)
                    .setAccess_sign(FileUtils.md5(FileUtils.md5(CryptoUtils.urlEncode(passwordString + PASSWORD_SALT))))
                    .setPassword(FileUtils.md5(FileUtils.md5(passwordString + PASSWORD_SALT)));
                EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + request.getClass().getName(), request);
            }
        });

        passwordDialog.show();
    }

    @Override
    public void onEvent(String key, EventMessage event) {
        // Transport errors show the failure toast only for the delete tag; other keys are dropped.
        if (event.error != null){
            if (deleteRequestTag.equals(key)) {
                LoadingToast.showToastShort(TranslatedStrings.getStringById(R.string.net_error_account_delete_failed));
            }
            return;
        }
        if (deleteRequestTag.equals(key)) {
            ICAFResponse response = (ICAFResponse) event.data;
            // Success clears the stored account, finishes every activity tracked by AppManager and
            // opens the login entrance; any other code is reported as a wrong password.
            if (response.getCode().equals("0")) {
                ICAFCommonlyCenter.getInstance().clearAccount();
                AppManager.getInstance().finishAllActivities();
                RouterManager.getInstance().navigate("/ic_common/page/login_register_entrance");
            } else {
                LoadingToast.showToastShort(TranslatedStrings.getStringById(R.string.account_password_error));
            }
        }
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // Texts are set from TranslatedStrings here, so they follow the current translation
        // whenever refreshData runs.
        titleBar.setLeftText(TranslatedStrings.getStringById(R.string.account_delete));
        titleText.setText(TranslatedStrings.getStringById(R.string.common_notice));
        descriptionText.setText(TranslatedStrings.getStringById(R.string.account_delete_description));
        deleteButton.setText(TranslatedStrings.getStringById(R.string.account_delete));
    }

    @Override
    public void registerTranslationListener() {
        // The tag comes from the request class name, matching the key under which the delete
        // response is delivered.
        deleteRequestTag = ResponseKeyNamer.getInstance().toResponseKey(ICAFNetworkAccountDeleteRequest.class.getName());
        EventBus.getInstance().subscribe(deleteRequestTag, this);
    }
}
