/*
 * Collects the Wi-Fi name and password for a scale's network setup and hands them to the pairing
 * page, while over Bluetooth it pushes the upload server address to the scale. initData reads the
 * device and a measured flag from the intent and fills the network name from the phone's current
 * Wi-Fi. It then either sends the configuration at once, or waits for a measurement or connection
 * callback, with a timeout that closes the page. The center-measure and step-data callbacks, and
 * connection status 1006, call sendConfigToServer; setupState stops repeat sends. The next button
 * stays enabled only while both fields hold non-blank text.
 */
package cn.galvilio.ui.device.ap;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.api.ApiConfig;
import cn.ajido.ajidohealth.R;
import cn.galvilio.base.page.ICAFBluetoothDeviceConnectHelpActivity;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothWeightCenterMeasureResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothWeightDataMeasureResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothWeightStepDataResponse;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.ui.utils.LogUtils;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMEditTextInputLayout;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import device.callback.DeviceOperationCallback;
import router.RouterManager;
import sdk.manager.ScaleSdkManager;

@Route(path = "/ic_common/page/device_scale_ap_setting")
public class ICAFDeviceApSettingActivity extends ICAFBluetoothDeviceConnectHelpActivity {

    /**
     * Read from the intent in initData, which closes the page when it is null. Its MAC is used by
     * each send, status update and the pairing navigation.
     */
    public ICAFDevice device;
    public ICMTitleBar titleBar;
    public ICMTextButton nextButton;
    public LinearLayoutCompat tipsLayout;
    public ICMEditTextInputLayout networkNameInput;
    public ICMEditTextInputLayout passwordInput;
    public Handler timeoutHandler;

    /**
     * Starts from the intent extra. When true, the config is sent at once and no timeout is armed.
     * Measurement callbacks and status 1006 also set it. Once it is true, any connection status
     * other than 1006 closes the page as a failure.
     */
    public boolean hasMeasured;

    /**
     * setupState is 0 until the first send and is reset to 0 in onDestroy. sendConfigToServer only
     * blocks stateSetting and stateSuccess, so after stateFailure a later callback can send again.
     */
    public final int stateSetting = 1;
    public final int stateSuccess = 2;
    public final int stateFailure = 3;
    public int setupState;
    /**
     * 20 * 1000 = 20000 ms wait before exitPage reports failure.
     */
    public long timeoutMillis = 20 * 1000;

    @Override
    public int getLayoutId(@Nullable Bundle bundle) {
        return R.layout.icm_device_activity_device_ap_setting;
    }

    @Override
    public String getPageTag() {
        return "DEVICE";
    }

    @Override
    public void initView(@Nullable Bundle bundle) {
        titleBar = findViewById(R.id.title_bar);
        nextButton = findViewById(R.id.icm_ap_next_btn);
        tipsLayout = findViewById(R.id.ll_ap_setting_tips);
        networkNameInput = findViewById(R.id.icm_common_login_register_email_ett);
        passwordInput = findViewById(R.id.icm_common_login_register_psw_edt);

        titleBar.setLeftText(TranslatedStrings.getStringById(R.string.frame_device_detail_distribution_network))
                .setOnTitleBarClickListener(new ICMTitleBar.TitleBarListener() {
                    @Override
                    public void onBackClick() {
                        finish();
                    }

                    @Override
                    public void onRightTextClick() {

                    }
                });

        networkNameInput.setOnTextChangeListener(this::onNetworkNameChanged);
        passwordInput.setOnTextChangeListener(this::onPasswordChanged);
        nextButton.setOnClickListener(this::onNextClick);
    }

    @Override
    public void initData(@Nullable Bundle bundle) {
        // Bound to the main looper so exitPage runs on the UI thread.
        // removeCallbacksAndMessages(null) can drop the pending timeout.
        timeoutHandler = new Handler(getMainLooper());
        addTips();
        prepareSettings();

        setCollectEditTexts(true);
        // Evaluated on the fields' current contents, before the SSID is filled in below; later
        // edits update it through the text-change listeners.
        nextButton.setEnabled(isInputValid());

        device = (ICAFDevice) getIntent().getSerializableExtra("PAGE_TRANSPORT_ICAF_DEVICE");
        hasMeasured = getIntent().getBooleanExtra("PAGE_TRANSPORT_VALUE_BOOLE", false);

        // Every later step reads the device MAC, so the page leaves here without one.
        if (device == null) {
            finish();
            return;
        }
        connectDevice(device.getMac());
        // getCurrentSsid returns an empty string rather than null when no usable SSID is found, so
        // the field may be set to empty.
        String ssid = getCurrentSsid();
        if (ssid != null) {
            networkNameInput.setText(ssid);
        }
        if (!hasMeasured) {
            connectDevice(device.getMac());
            // Cancelled only in onDeviceConnectStateChanged and onDestroy. The measurement
            // callbacks do not remove it.
            timeoutHandler.postDelayed(this::exitPage, timeoutMillis);
            showConnectingDialog();
        } else {
            sendConfigToServer();
        }
    }

    public final void prepareSettings() {
    }

    /**
     * Reports a failed connection before closing; runs only from the timeout posted in initData.
     */
    private void exitPage() {
        onConnectFinished(false);

        finish();
    }

    private void onNetworkNameChanged(String text) {
        nextButton.setEnabled(isInputValid());
    }

    private void onPasswordChanged(String text) {
        nextButton.setEnabled(isInputValid());
    }

    /**
     * Passes the raw field contents. The trimming in isInputValid affects only the check, so "
     * Home " is sent with its spaces.
     */
    private void onNextClick(View v) {
        RouterManager.getInstance().build("/ic_common/page/device_scale_ap_paring")
                .withString("mac", device.getMac())
                .withString("ssid", networkNameInput.getEditTextContent())
                .withString("ssidPassword", passwordInput.getEditTextContent())
                .navigation(getActivity());

        // Removes this page from the back stack, so going back from pairing skips it.
        finish();
    }

    /**
     * Appends the translated help text to the tip and makes only the appended part clickable. For
     * example, a 10-character tip and 5-character help text give a span from 10 to 15.
     * LinkMovementMethod is required for the ClickableSpan to receive taps.
     */
    public final void setHelpLink(TextView tv) {
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        String helpText = TranslatedStrings.getStringById(R.string.device_ap_setting_how_to_solve);
        String tipText = tv.getText().toString();
        String fullText = tipText + helpText;
        Spannable spannableString = new SpannableString(fullText);
        spannableString.setSpan(new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(ICAFDeviceApSettingActivity.this, ICAFApSettingHelpActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ResourceUtils.getColor(R.color.colorPrimary));
                ds.setUnderlineText(true);
            }
        }, tipText.length(), fullText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
    }

    /**
     * removeAllViews lets a repeated call rebuild the list instead of duplicating it. Items are
     * numbered "1.", "2.", "3." from the loop index, and only the second tip (index 1) gets the
     * help link.
     */
    public final void addTips() {
        tipsLayout.removeAllViews();
        String[] strings = getTipStrings();
        for (int i = 0; i < strings.length; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.icm_item_device_ap_setting_tips, null);
            ICMCommonTextView tv_num = view.findViewById(R.id.tv_num);
            ICMCommonTextView tv_content = view.findViewById(R.id.tv_content);

            tv_num.setText((i + 1) + ".");
            tv_content.setText(strings[i]);
            if (i == 1) {
                setHelpLink(tv_content);
            }
            tipsLayout.addView(view);
        }
    }

    /**
     * Both fields must be non-empty after trimming; a password of "   " counts as empty and
     * returns false.
     */
    public final boolean isInputValid() {
        String networkNX = networkNameInput.getEditTextContent().trim();
        String passwordX = passwordInput.getEditTextContent().trim();
        if (networkNX.isEmpty()) {
            return false;
        }
        return !passwordX.isEmpty();
    }

    public final String[] getTipStrings() {
        return new String[]{
                TranslatedStrings.getStringById(R.string.device_ap_setting_guild_tips1),
                TranslatedStrings.getStringById(R.string.device_ap_setting_guild_tips2),
                TranslatedStrings.getStringById(R.string.device_ap_setting_guild_tips3)
        };
    }

    /**
     * The platform reports the SSID wrapped in double quotes, for example "\"Home\"", which
     * becomes Home. Wi-Fi off, a null SSID or the "<unknown ssid>" placeholder all give "", so the
     * result is never null.
     */
    public final String getCurrentSsid() {
        String ssid = null;
        WifiManager wifiMgr = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiMgr != null && wifiMgr.isWifiEnabled()) {
            ssid = wifiMgr.getConnectionInfo().getSSID();
            // Quotes are stripped only when both the leading and trailing quote are present.
            if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
        }
        if (ssid == null || ssid.contains("unknown ssid")) {
            ssid = "";
        }
        return ssid;
    }

    /**
     * Sends the config before marking the scale measured; the guard in sendConfigToServer makes
     * repeat calls harmless.
     */
    @Override
    public void onWeightCenterMeasure(ICAFBluetoothWeightCenterMeasureResponse response) {
        super.onWeightCenterMeasure(response);
        sendConfigToServer();

        hasMeasured = true;
        onConnectFinished(true);
    }

    /**
     * Unlike the other two measurement callbacks, this one does not call sendConfigToServer.
     */
    @Override
    public void onWeightDataMeasure(ICAFBluetoothWeightDataMeasureResponse response) {
        super.onWeightDataMeasure(response);

        hasMeasured = true;
        onConnectFinished(true);
    }

    @Override
    public void onWeightStepData(ICAFBluetoothWeightStepDataResponse response) {
        super.onWeightStepData(response);
        sendConfigToServer();

        hasMeasured = true;
        onConnectFinished(true);
    }

    /**
     * Status 1006 sends the config and cancels the timeout. Any other status closes the page as a
     * failure, but only once hasMeasured is true; before that, the timeout decides.
     */
    @Override
    public void onDeviceConnectStateChanged(int status) {
        super.onDeviceConnectStateChanged(status);

        if (status == 1006) {
            hasMeasured = true;
            sendConfigToServer();
            timeoutHandler.removeCallbacksAndMessages(null);
            onConnectFinished(true);
        } else {
            if (hasMeasured) {
                timeoutHandler.removeCallbacksAndMessages(null);
                onConnectFinished(false);
                finish();
            }
        }
    }

    /**
     * Example: from state 0 the first call proceeds and sets stateSetting, so a second call
     * returns early. A failure result sets stateFailure, which lets the next call retry. The
     * device status is reported as 0 before each send.
     */
    public final void sendConfigToServer() {
        if (setupState == stateSetting || setupState == stateSuccess) {
            // 已经在设置或者已经设置成功
            return;
        }
        updateDeviceStatus(device.getMac(), "", "", 0);

        setupState = stateSetting;
        LogUtils.logEntry(TAG, "设置服务器:" + ApiConfig.getUploadUrl());
        // Sends command 7 with the upload URL to the scale by MAC. The callback only records
        // success or failure in setupState.
        ScaleSdkManager.getInstance().sendData(device.getMac(), 7, ApiConfig.getUploadUrl(), new DeviceOperationCallback.SettingCallback() {
            @Override
            public void onSettingResult(ICConstant.ICSettingCallBackCode callBackCode) {
                if (ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess == callBackCode) {
                    setupState = stateSuccess;
                } else {
                    setupState = stateFailure;
                }
                LogUtils.logEntry(TAG, "设置服务器:" + callBackCode);
            }
        });
    }

    /**
     * Reports status 2 for the device after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        updateDeviceStatus(device.getMac(), "", "", 2);
    }

    /**
     * Drops the pending timeout so exitPage cannot run after the page is gone. It also clears
     * setupState for the next instance's guard.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        setupState = 0;
    }

    /**
     * Reapplies every translated label and hint, so the page follows a language change without
     * being rebuilt.
     */
    @Override
    public void refreshData() {
        super.refreshData();
        nextButton.setText(TranslatedStrings.getStringById(R.string.common_next));
        titleBar.setLeftText(TranslatedStrings.getStringById(R.string.frame_device_detail_distribution_network));
        networkNameInput.setTitleText(TranslatedStrings.getStringById(R.string.device_ap_setting_network_name))
                .setHint(TranslatedStrings.getStringById(R.string.device_ap_setting_input_network_name));
        passwordInput.setTitleText(TranslatedStrings.getStringById(R.string.account_password))
                .setHint(TranslatedStrings.getStringById(R.string.account_password_enter));
    }
}
