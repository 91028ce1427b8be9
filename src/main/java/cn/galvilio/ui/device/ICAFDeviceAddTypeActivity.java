/*
 * Lets the user choose how to add a device of the given category: Bluetooth pairing after the
 * connect-condition permission, QR scanning after camera permission, or serial-number entry. A QR
 * result is Base64-decoded and split into an IV and a payload. If it decrypts to share info with a
 * device id, a scan-bind request is posted directly; otherwise the raw text is sent as a
 * device-info lookup. Replies to both requests arrive in onEvent, subscribed by response key in
 * registerTranslationListener and dropped in unregisterTranslationListener. A successful info
 * reply either routes to bind confirmation or posts a scan-bind request, and a successful bind
 * reply opens the device detail page; both steps act only while fromCamera is set.
 */
package cn.galvilio.ui.device;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.AppManager;
import cn.galvilio.base.ICAFJson;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.device.request.ICAFNetworkDeviceInfoGetRequest;
import cn.galvilio.center.device.request.ICAFNetworkDeviceScanBindRequest;
import cn.galvilio.center.device.response.ICAFNetworkDeviceInfoGetResponse;
import cn.galvilio.center.device.response.ICAFNetworkDeviceScanBindResponse;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.ui.device.model.ICAFSupportDeviceCategoryData;
import cn.galvilio.ui.device.remote_scale.ICARenleToShareInfo;
import cn.galvilio.ui.utils.ActivityNavigator;
import cn.galvilio.ui.utils.CryptoUtils;
import cn.galvilio.ui.utils.LoadingToast;
import cn.galvilio.ui.utils.LogUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.api.DeviceApi;
import app.event.EventBus;
import app.event.EventMessage;
import app.log.LogManager;
import app.mine.PermissionItemsProvider;
import app.permission.PermissionRequester;
import router.RouterManager;

import java.util.List;

@Route(path = "/ic_common/page/device_item_add_type")
public class ICAFDeviceAddTypeActivity extends ICMInitBaseActivity {

    /**
     * Three tappable rows, one per adding method, each wired in initView.
     */
    public LinearLayoutCompat scanLayout, snLayout, bluetoothLayout;
    public ICMTitleBar titleBar;

    public ICAFSupportDeviceCategoryData categoryData;


    public ICMCommonTextView bluetoothText, scanText, snText;

    /**
     * Matched in onActivityResult to recognise the QR scanner's result.
     */
    public int scanRequestCode = 0x42;

    /**
     * Response keys derived from the request class names. They are set in
     * registerTranslationListener and used both for subscription and to tell replies apart in
     * onEvent.
     */
    public String deviceInfoApiName;
    public String scanBindApiName;

    /**
     * True only after the QR scanner has been launched. onEvent acts on successful responses only
     * while this is set.
     */
    public boolean fromCamera = false;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The category is forwarded to the detail page on the Bluetooth path. A missing extra
        // finishes the page.
        categoryData = (ICAFSupportDeviceCategoryData) getIntent().getSerializableExtra("PAGE_TRANSPORT_DEVICE_CATEGORY_DATA");
        if (categoryData == null) {
            LogManager.verbose(getPageTag(), TAG, "YOU HAVE TO PASS PAGE_TRANSPORT_DEVICE_CATEGORY_DATA");
            finish();
        }
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        scanLayout = findViewById(R.id.ll_add_scan);
        snLayout = findViewById(R.id.ll_add_sn);
        bluetoothLayout = findViewById(R.id.ll_add_bluetooth);
        snText = findViewById(R.id.tv_add_type_sn);
        bluetoothText = findViewById(R.id.tv_add_type_blue);
        scanText = findViewById(R.id.tv_add_type_scan);
        bluetoothLayout.setOnClickListener(this::onBluetoothClick);
        scanLayout.setOnClickListener(this::onScanClick);
        snLayout.setOnClickListener(this::onSnClick);
    }

    private void onBluetoothClick(View v) {
        fromCamera = false;
        // With no permission items to request, the detail page opens at once. Otherwise the
        // connect-condition request decides, through onBluetoothResult.
        if (PermissionItemsProvider.getInstance().buildRequestItems().size() == 0) {
            RouterManager.getInstance()
                    .build("/ic_common/page/device_add_detail").withSerializable("PAGE_TRANSPORT_DEVICE_CATEGORY_DATA", categoryData).navigation();
            return;
        }
        PermissionRequester.getInstance().requestConnectCondition(this, (name, granted) -> onBluetoothResult(name, granted));
    }

    private void onBluetoothResult(String permissionName, boolean granted) {
        // Only a granted result for the connect permission name navigates. A denial leaves the
        // user on this page.
        if ("FUNCTION_CONNECT".equals(permissionName) && granted) {
            RouterManager.getInstance().build("/ic_common/page/device_add_detail")
                    .withSerializable("PAGE_TRANSPORT_DEVICE_CATEGORY_DATA", categoryData)
                    .navigation();
        }
    }

    private void onScanClick(View v) {
        PermissionRequester.getInstance().requestPermission(this, "FUNCTION_CAMERA", (name, granted) -> onCameraResult(name, granted));
    }

    private void onCameraResult(String name, boolean granted) {
        if ("FUNCTION_CAMERA".equals(name) && granted) {
            // Set before the scanner is launched so that onEvent acts on the replies that follow
            // the scan.
            fromCamera = true;
            RouterManager.getInstance()
                    .build("/ic_common/page/device_scale_qr_scan")
                    .navigation(this, scanRequestCode);
        }
    }

    private void onSnClick(View v) {
        // With the flag cleared, a successful reply delivered here still closes the detail and
        // group pages but navigates nowhere.
        fromCamera = false;
        ActivityNavigator.startActivity(this, ICAFDeviceSnAddActivity.class);
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_device_type_add;
    }

    @Override
    public void refreshData() {
        super.refreshData();
        titleBar.setLeftText(TranslatedStrings.getStringById(R.string.frame_device_select_pairing_type));
        bluetoothText.setText(TranslatedStrings.getStringById(R.string.frame_device_add_bluetooth));
        scanText.setText(TranslatedStrings.getStringById(R.string.frame_device_add_qr));
        snText.setText(TranslatedStrings.getStringById(R.string.frame_device_add_sn));
    }

    @Override
    public void registerTranslationListener() {
        super.registerTranslationListener();

        // The names must be set here before onEvent compares against them, and unsubscription
        // reuses the same values.
        deviceInfoApiName = DeviceApi.getInstance().toResponseKey(ICAFNetworkDeviceInfoGetRequest.class.getName());
        scanBindApiName = DeviceApi.getInstance().toResponseKey(ICAFNetworkDeviceScanBindRequest.class.getName());
        EventBus.getInstance().subscribe(deviceInfoApiName, this);
        EventBus.getInstance().subscribe(scanBindApiName, this);
    }

    @Override
    public void unregisterTranslationListener() {
        super.unregisterTranslationListener();
        EventBus.getInstance().unsubscribe(deviceInfoApiName, this);
        EventBus.getInstance().unsubscribe(scanBindApiName, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from this page's scanner that carries data is handled. Any
        // other result ends after the base call.
        if (requestCode == scanRequestCode && resultCode == RESULT_OK && data != null) {
            String scanResult = data.getStringExtra("codedContent");
            LogUtils.logEntry(TAG, "扫描结果:" + scanResult);
            // Missing content ends handling before the loading indicator is shown.
            if (scanResult == null) {
                return;
            }
            byte[] result = null;
            try {
                // Text that is not valid Base64 throws here. result then stays null, and the raw
                // text is used as a device-info lookup.
                result = Base64.decode(scanResult, Base64.NO_WRAP);
            } catch (Exception e) {
                LogUtils.logEntry(TAG, "base64DecodeByte:" + e.getLocalizedMessage());
            }
            // Shown before any request is sent. onEvent hides it when a reply arrives.
            showLoading();
            if (result == null) {
                DeviceApi.getInstance().requestDeviceInfo(scanResult);
                return;
            }
            List<byte[]> iv_encrypted = CryptoUtils.splitIvAndData(result);
            // A null split or fewer than two parts means the bytes are not in IV-plus-data form,
            // so the raw scan text is looked up instead.
            if (iv_encrypted == null || iv_encrypted.size() < 2) {
                DeviceApi.getInstance().requestDeviceInfo(scanResult);
                return;
            }
            byte[] iv = iv_encrypted.get(0);
            byte[] encData = iv_encrypted.get(1);


            // The IV is passed as a String built from its bytes with the platform default charset.
            String resultData = CryptoUtils.decryptAes(encData, new String(iv));
            //DATA 解析
            ICARenleToShareInfo shareInfo = (ICARenleToShareInfo) ICAFJson.toJavaObject(resultData, ICARenleToShareInfo.class);
            // A parse result of null, or one without a device id, is treated as an ordinary code
            // and looked up by its raw text.
            if (shareInfo != null && shareInfo.getDeviceId() != null) {
                //判断是否关联过该绑定设备
                if (ICAFCommonlyCenter.getInstance().getHashMapDeviceKeyID().containsKey(shareInfo.getDeviceId())) {
                    hideLoading();
                    LoadingToast.showToastShort(TranslatedStrings.getStringById(R.string.device_exist_bind));
                    return;
                }
                ICAFNetworkDeviceScanBindRequest request = new ICAFNetworkDeviceScanBindRequest();
                // Same fields as the bind request built in onEvent after a device-info lookup.
                // Keep the two in step.
                request.setIs_reset(0);
                request.setType(1);
                request.setDevice_id(shareInfo.getDeviceId());
                request.setCurrent_weight(ICAFCommonlyCenter.getInstance().getMainUserLastWeightKg());
                // The request is posted under this prefixed class-name key. Its reply is handled
                // in onEvent under scanBindApiName.
                String api = "ICAFApiConfigRequestPrefix_" + request.getClass().getName();
                EventBus.getInstance().post(api, request);
                return;
            } else {
                DeviceApi.getInstance().requestDeviceInfo(scanResult);
                return;
            }

        }
    }

    @Override
    public void onEvent(String name, EventMessage msg) {
        // Every reply clears the loading indicator first, including errors.
        hideLoading();
        if (msg.error != null) {
            LoadingToast.showToastShort(msg.error.getMessage());
            return;
        }
        ICAFResponse response = (ICAFResponse) msg.data;
        // Any code other than "0" is a failure: the server message is shown. For a scan-bind reply
        // with code 14002, a localized bind-failed toast follows it.
        if (!"0".equals(response.getCode())) {
            LoadingToast.showToastShort(response.getMsg());
            if (scanBindApiName.equals(name)) {
                if ("14002".equalsIgnoreCase(response.getCode())) {
                    LoadingToast.showToastShort(TranslatedStrings.getStringById(R.string.device_bind_failed));
                }
            }
            return;
        }
        // On success, the detail and group pages are closed whether or not fromCamera is set.
        AppManager.getInstance().finishActivitiesOfClass(ICAFDeviceAddDetailActivity.class);
        AppManager.getInstance().finishActivitiesOfClass(ICAFDeviceGroupSupportActivity.class);

        if (!fromCamera) {
            return;
        }

        if (deviceInfoApiName.equals(name)) {
            ICAFNetworkDeviceInfoGetResponse resp = (ICAFNetworkDeviceInfoGetResponse) response.getData();
            // A reply without device info or a device id goes no further.
            if (resp.getDevice_info() == null || resp.getDevice_info().getDevice_id() == null) {
                return;
            }
            ICAFDevice device = resp.getDevice_info();
            //判断是否关联过该绑定设备
            ICAFDevice devLocal = ICAFCommonlyCenter.getInstance().getHashMapDeviceKeyID().get(device.getDevice_id());
            if (devLocal != null) {
                LoadingToast.showToastShort(TranslatedStrings.getStringById(R.string.device_exist_bind));
                return;
            }
            //三代设备跳转绑定页
            if (device.getCommunication() == 3) {
                RouterManager.getInstance()
                        .build("/ic_common/page/device_bind_confirm")
                        .withSerializable("PAGE_TRANSPORT_ICAF_DEVICE", device)
                        .withBoolean("PAGE_TRANSPORT_IS_JUST_BIND", true)
                        .navigation(getActivity());
                finish();
                return;
            }
            // Other devices are bound directly. The reply comes back under scanBindApiName and is
            // handled by the branch below.
            ICAFNetworkDeviceScanBindRequest request = new ICAFNetworkDeviceScanBindRequest();
            request.setIs_reset(0);
            request.setType(1);
            request.setDevice_id(resp.getDevice_info().getDevice_id());
            request.setCurrent_weight(ICAFCommonlyCenter.getInstance().getMainUserLastWeightKg());
            String api = "ICAFApiConfigRequestPrefix_" + request.getClass().getName();
            EventBus.getInstance().post(api, request);
        } else if (scanBindApiName.equals(name)) {
            LoadingToast.showToastShort(TranslatedStrings.getStringById(R.string.device_bind_success));
            ICAFNetworkDeviceScanBindResponse resp = (ICAFNetworkDeviceScanBindResponse) response.getData();
            // The owner flag is true when the bind's m_uid equals the current account id.
            RouterManager.getInstance()
                    .build("/ic_common/page/device_detail")
                    .withSerializable("PAGE_TRANSPORT_ICAF_DEVICE", resp.getDevices())
                    .withSerializable("PAGE_TRANSPORT_ICAF_BIND", resp.getBind_device())
                    .withBoolean("PAGE_TRANSPORT_IS_JUST_BIND", true)
                    .withBoolean("PAGE_TRANSPORT_VALUE_DEVICE_OWNER", (resp.getM_uid() == ICAFCommonlyCenter.getInstance().getLongAccountID()))
                    .navigation(getActivity());
            // Finishing here removes this page from the back stack once the detail page has been
            // opened.
            finish();
        }
    }
}
