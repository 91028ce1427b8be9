/*
 * Confirms binding of the device passed in the launching intent. Confirming the owner dialog runs
 * bindDevice. That method posts a scan-bind request with reset directly when
 * DeviceUtils.isCommunicationThree holds; otherwise it posts a bind request whose successful reply
 * is chained into that scan-bind. On the share route, a result with request code 33 is
 * Base64-decoded, split, AES-decrypted and parsed, and a scan-bind without reset is posted for its
 * device id. Replies come back through onEvent under the keys subscribed in
 * registerTranslationListener, and a successful scan-bind opens the device detail page.
 */
package cn.galvilio.ui.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.api.DeviceApi;
import app.devicelist.DeviceViews;
import app.dialog2.DeviceCodeShareDialog;
import app.dialog2.JudgementDialog;
import app.event.EventBus;
import app.event.EventMessage;
import cn.ajido.ajidohealth.R;
import cn.galvilio.base.AppManager;
import cn.galvilio.base.DeviceUtils;
import cn.galvilio.base.ICAFJson;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.device.request.ICAFNetworkDeviceBindRequest;
import cn.galvilio.center.device.request.ICAFNetworkDeviceScanBindRequest;
import cn.galvilio.center.device.response.ICAFNetworkDeviceBindResponse;
import cn.galvilio.center.device.response.ICAFNetworkDeviceScanBindResponse;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.ui.device.remote_scale.ICARenleToShareInfo;
import cn.galvilio.ui.utils.CryptoUtils;
import cn.galvilio.ui.utils.LoadingToast;
import cn.galvilio.ui.utils.LogUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import router.RouterManager;

import java.util.List;

@Route(path = "/ic_common/page/device_bind_confirm")
public class ICAFDeviceBindConfirmActivity extends ICMInitBaseActivity {

    /**
     * Device to bind, read from the intent in initData; onOwnerConfirm binds this field rather
     * than anything taken from the dialog.
     */
    public ICAFDevice device;
    /**
     * Reply key for the plain bind request; a successful event under it leads on to a scan-bind.
     */
    public String bindRequestName;

    public ICMTextButton measureButton;
    public ICMTextButton apSettingButton;
    /**
     * Reply key for the scan-bind request, which both binding routes end with.
     */
    public String scanBindRequestName;

    public ICMCommonTextView titleTextView;
    public ICMCommonTextView subTitleTextView;
    public ICMTitleBar titleBar;
    public AppCompatImageView deviceLogoView;
    /**
     * Origin page, passed unchanged to the device detail page after a successful scan-bind.
     */
    public String fromPage;
    public ICMCommonTextView scanTipsTextView;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

        device = (ICAFDevice)getIntent().getSerializableExtra("PAGE_TRANSPORT_ICAF_DEVICE");
        fromPage = getIntent().getStringExtra("PAGE_TRANSPORT_FROM");
        // A missing device closes the page at once, and the return also skips icon loading, which
        // needs the device.
        if (device == null) {
            finish();
            return;
        }

        // deviceLogoView must already be bound by initView when this runs, or the icon has no view
        // to go into.
        DeviceViews.loadDeviceIcon(deviceLogoView,this.device);
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_device_bind_confirm;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        deviceLogoView = findViewById(R.id.iv_device_logo);
        measureButton = findViewById(R.id.btn_go_measure);
        apSettingButton = findViewById(R.id.btn_ap_setting);
        scanTipsTextView = findViewById(R.id.tv_bind_scan_tips);
        titleTextView = findViewById(R.id.tv_title_bind_confirm);
        subTitleTextView = findViewById(R.id.tv_sub_title_bind_confirm);

        // The owner button goes through a confirm dialog before any request; the measure button
        // opens the share-code dialog instead.
        apSettingButton.setOnClickListener(this::onApSettingClick);
        measureButton.setOnClickListener(this::onMeasureClick);
    }

    @Override
    public void refreshData() {
        super.refreshData();

        // Every text is read through TranslatedStrings, so calling this again re-reads them all.
        measureButton.setText(TranslatedStrings.getStringById(R.string.device_bind_scan_share_code));
        titleBar.setLeftText(TranslatedStrings.getStringById(R.string.device_bind_device_title));
        scanTipsTextView.setText(TranslatedStrings.getStringById(R.string.device_bind_confirm_qr_code_scan_bind_tips));

        apSettingButton.setText(TranslatedStrings.getStringById(R.string.device_bind_to_be_owner));
        titleTextView.setText(TranslatedStrings.getStringById(R.string.device_bind_confirm_become_device_owner));
        subTitleTextView.setText(TranslatedStrings.getStringById(R.string.device_bind_confirm_remove_other));
    }

    @Override
    public void registerTranslationListener() {
        super.registerTranslationListener();

        // The keys come from the request class names. They are kept in fields because unsubscribe
        // needs the same keys, and onEvent compares the event name against them.
        bindRequestName = DeviceApi.getInstance().toResponseKey(ICAFNetworkDeviceBindRequest.class.getName());
        scanBindRequestName = DeviceApi.getInstance().toResponseKey(ICAFNetworkDeviceScanBindRequest.class.getName());
        EventBus.getInstance().subscribe(bindRequestName,this);
        EventBus.getInstance().subscribe(scanBindRequestName,this);

    }

    @Override
    public void unregisterTranslationListener() {
        super.unregisterTranslationListener();

        EventBus.getInstance().unsubscribe(bindRequestName,this);
        EventBus.getInstance().unsubscribe(scanBindRequestName,this);
    }

    @Override
    public void onEvent(String name, EventMessage message) {
        // Any reply ends the loading indicator first, whichever request it answers and whether or
        // not it succeeded.
        hideLoading();
        // 错误回调
        if (message.error != null) {
            LoadingToast.showToastShort(message.error.getMessage());
            return;
        }

        //请求成功的回调
        ICAFResponse response = (ICAFResponse) message.data;
        //请求错误
        if (!"0".equals(response.getCode())) {
            // Any code other than "0" counts as failure, and the server's own message is shown.
            LoadingToast.showToastShort(response.getMsg());
            // Only for a scan-bind reply with code 14002, compared case-insensitively, a second,
            // local failure message follows the server's.
            if (scanBindRequestName.equals(name) && "14002".equalsIgnoreCase(response.getCode())) {
                LoadingToast.showToastShort(TranslatedStrings.getStringById(R.string.device_bind_failed));
            }
            return;
        }

        // A successful plain bind closes any open add-detail and group-support activities, then
        // chains a scan-bind with the device from the reply. The user reaches the detail page only
        // after both calls succeed.
        if (bindRequestName.equals(name)) {
            //绑定成功
            AppManager.getInstance().finishActivitiesOfClass(ICAFDeviceAddDetailActivity.class);
            AppManager.getInstance().finishActivitiesOfClass(ICAFDeviceGroupSupportActivity.class);
            ICAFNetworkDeviceBindResponse bindResponse = (ICAFNetworkDeviceBindResponse) response.getData();
            scanBindDevice(bindResponse.getDevices());
        } else if (scanBindRequestName.equals(name)) {
            // On scan-bind success, the detail page gets the device, the bind record and the
            // origin page, plus a just-bound flag. Ownership is passed by comparing the reply's
            // m_uid with the current account id. This page then finishes.
            LoadingToast.showToastShort(TranslatedStrings.getStringById(R.string.device_bind_success));
            ICAFNetworkDeviceScanBindResponse scanBindResponse = (ICAFNetworkDeviceScanBindResponse) response.getData();
            RouterManager.getInstance()
                    .build("/ic_common/page/device_detail")
                    .withSerializable("PAGE_TRANSPORT_ICAF_DEVICE", scanBindResponse.getDevices())
                    .withSerializable("PAGE_TRANSPORT_ICAF_BIND", scanBindResponse.getBind_device())
                    .withString("PAGE_TRANSPORT_FROM", fromPage)
                    .withBoolean("PAGE_TRANSPORT_IS_JUST_BIND", true)
                    .withBoolean("PAGE_TRANSPORT_VALUE_DEVICE_OWNER", scanBindResponse.getM_uid() == ICAFCommonlyCenter.getInstance().getLongAccountID())
                    .navigation(getActivity());
            finish();
        }
    }

    /**
     * Shows loading and refreshes the device's ext via setExtByDeviceExt so the request carries
     * it, then picks the route. Devices for which isCommunicationThree is true skip the bind
     * request and go straight to scan-bind.
     */
    public final void bindDevice(ICAFDevice device) {
        //显示loading
        showLoading();
        device.setExtByDeviceExt();
        if (DeviceUtils.isCommunicationThree(device)) {
            scanBindDevice(device);
        } else {
            ICAFNetworkDeviceBindRequest request = new ICAFNetworkDeviceBindRequest()
                    .setName(device.getName())
                    .setMac(device.getMac())
                    .setDevice_type(device.getDevice_type())
                    .setDevice_sub_type(device.getDevice_sub_type())
                    .setCommunication(device.getCommunication())
                    .setCommunication_sub(device.getCommunication_sub())
                    .setDevice_tag(device.getDevice_tag())
                    .setExt(device.getExt());
            // Posted under the prefix plus the request class name; onEvent matches the reply
            // against bindRequestName.
            EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + request.getClass().getName(),request);
        }

    }

    /**
     * Sends a scan-bind with is_reset 1 and type 0, where the shared-code path in onActivityResult
     * uses 0 and 1; the main user's last weight in kg goes along. Called from bindDevice and from
     * onEvent after a plain bind, so the device must carry a device_id by then.
     */
    public final void scanBindDevice(ICAFDevice device) {
        ICAFNetworkDeviceScanBindRequest request = new ICAFNetworkDeviceScanBindRequest()
                .setIs_reset(1)
                .setType(0)
                .setDevice_id(device.getDevice_id())
                .setCurrent_weight(ICAFCommonlyCenter.getInstance().getMainUserLastWeightKg());

        showLoading();
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + request.getClass().getName(),request);
    }

    private void onApSettingClick(View v) {
        showOwnerConfirmDialog();
    }

    private void onMeasureClick(View v) {
        showShareDialog();
    }

    public final void showOwnerConfirmDialog() {
        JudgementDialog judgementDialog = new JudgementDialog(getContext());
        judgementDialog.setLeftText(TranslatedStrings.getStringById(R.string.common_cancel));
        judgementDialog.setRightText(TranslatedStrings.getStringById(R.string.common_confirm));
        judgementDialog.setDialogTitle(TranslatedStrings.getStringById(R.string.device_bind_title_to_be_owner_confirm));
        judgementDialog.setContent(TranslatedStrings.getStringById(R.string.device_bind_content_to_be_owner_confirm));
        // Only the confirm button gets a listener here.
        judgementDialog.setRightClickListener(v -> onOwnerConfirm(judgementDialog,v));

        judgementDialog.show();
    }

    private void onOwnerConfirm(JudgementDialog judgementDialog, View v) {
        judgementDialog.dismiss();

        bindDevice(device);
    }

    public final void showShareDialog() {
        DeviceCodeShareDialog shareDialog = new DeviceCodeShareDialog(this,this);

        shareDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 33 with RESULT_OK is handled. Anything else, a null intent or a
        // missing codedContent extra is ignored without any message to the user.
        if (requestCode == 33 && resultCode == Activity.RESULT_OK) {
            if (null != data) {
                String codeString = data.getStringExtra("codedContent");
                if (codeString == null) return;

                LogUtils.logEntry(TAG, "扫码结果："+codeString);

                byte[] scanData = null;

                //尝试base64解码
                try {
                    // Malformed Base64 throws; the exception is logged and scanData stays null, so
                    // the method returns below.
                    scanData = Base64.decode(codeString, Base64.NO_WRAP);
                } catch (Exception e) {
                    LogUtils.logEntry(TAG, "base64DecodeByte:"+e.getLocalizedMessage());
                }

                if (scanData == null) return;

                // The decoded bytes must split into at least two parts. The first becomes the key
                // string, decoded with the platform default charset, and the second is the
                // encrypted content.
                List<byte[]> keyAndContentData = CryptoUtils.splitIvAndData(scanData);
                if (keyAndContentData == null || keyAndContentData.size() < 2) return;
                // Loading starts here, so every later exit that posts no request must hide it
                // itself.
                showLoading();
                //尝试对扫码结果解密
                String shareInfoStr = CryptoUtils.decryptAes(keyAndContentData.get(1), new String(keyAndContentData.get(0)));
                ICARenleToShareInfo shareInfo = ICAFJson.toJavaObject(shareInfoStr,ICARenleToShareInfo.class);
                // A payload that doesn't parse, or has no deviceId, sends no request, so the
                // loading shown above ends here.
                if (shareInfo == null || shareInfo.getDeviceId() == null) {
                    hideLoading();
                    return;
                }
                // 设备已绑定则提示
                if (ICAFCommonlyCenter.getInstance().getHashMapDeviceKeyID().containsKey(shareInfo.getDeviceId())) {
                    hideLoading();
                    LoadingToast.showToastShort(TranslatedStrings.getStringById(R.string.device_exist_bind));
                    return;
                }
                // 发起扫码绑定请求
                ICAFNetworkDeviceScanBindRequest request = new ICAFNetworkDeviceScanBindRequest()
                        .setIs_reset(0)
                        .setType(1)
                        .setDevice_id(shareInfo.getDeviceId())
                        .setCurrent_weight(ICAFCommonlyCenter.getInstance().getMainUserLastWeightKg());
                // Loading stays on until onEvent receives the scan-bind reply.
                EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + request.getClass().getName(),request);
            }
        }
    }
}
