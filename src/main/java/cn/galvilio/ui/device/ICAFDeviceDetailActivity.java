/*
 * Shows one bound device's details as a list of rows and lets the user rename it, tune
 * light-effect RPM values, toggle a measure switch, share it, open OTA or Wi-Fi setup, and unbind
 * it. initData reads the device and bind info from the intent and then builds the rows through
 * rebuildDataList; refreshDeviceList pushes them into the adapter. User actions post request
 * objects on EventBus. Replies arrive in onEvent under the keys computed in
 * registerTranslationListener, and most of them rebuild the rows and refresh the list. The device,
 * bindInfo, lightSettingResult and the pending fields are shared state between the dialogs that
 * send requests and onEvent, which applies or reverts the result.
 */
package cn.galvilio.ui.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.skip2.SkipSettingsRepository;
import app.skip2.SkipValueHelper;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.AppManager;
import cn.galvilio.base.DeviceUtils;
import cn.galvilio.base.ICAFJson;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.common.ICAFModuleThemeParams;
import cn.galvilio.base.page.ICAFBluetoothSDKManagerActivity;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothDeviceInfoResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothWeightHistoryDataResponse;
import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.device.db.request.ICAFDBBindUpdateRequest;
import cn.galvilio.center.device.entity.ICAFBindInfo;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.device.entity.ICAFDeviceLightSettingItem;
import cn.galvilio.center.device.entity.ICAFDeviceLightSettingResult;
import cn.galvilio.center.device.request.ICAFNetworkDeviceGetUserRequest;
import cn.galvilio.center.device.request.ICAFNetworkDeviceModifyRequest;
import cn.galvilio.center.device.request.ICAFNetworkDeviceOTAUrlRequest;
import cn.galvilio.center.device.request.ICAFNetworkDeviceResourceRequest;
import cn.galvilio.center.device.request.ICAFNetworkDeviceScanUnBindRequest;
import cn.galvilio.center.device.request.ICAFNetworkDeviceUnBindRequest;
import cn.galvilio.center.device.request.ICAFNetworkDeviceUpdateRequest;
import cn.galvilio.center.device.response.ICAFNetworkDeviceGetUserResponse;
import cn.galvilio.center.device.response.ICAFNetworkDeviceOTAUrlResponse;
import cn.galvilio.center.device.response.ICAFNetworkDeviceScanUnBindResponse;
import cn.galvilio.center.device.response.ICAFNetworkDeviceUnBindResponse;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.page.response.ICAFPageRemoteUserUpdateResponse;
import cn.galvilio.center.page.response.ICAFPageRulerHeightHomeChangeVpResponse;
import cn.galvilio.center.page.response.ICAFPageScaleHomeChangeVpResponse;
import cn.galvilio.center.page.response.ICAFPageSkipHomeChangeVpResponse;
import cn.galvilio.center.page.response.ICAFPageUserSetScaleSoundSettingResponse;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest;
import cn.galvilio.model.ICMDeviceCache;
import cn.galvilio.ui.adapter.divider.ICMDividerItemDecoration;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.device.measure.ICAFDeviceManagerActivity;
import cn.galvilio.ui.device.model.ICAFDeviceData;
import cn.galvilio.ui.device.remote_scale.RenleToUserManagerActivity;
import cn.galvilio.ui.device.remote_scale.UserUpload;
import cn.galvilio.ui.utils.LoadingToast;
import cn.galvilio.ui.utils.LogUtils;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.dialog2.BaseCommonDialog;
import app.dialog2.EditDialog;
import app.dialog2.JudgementDialog;
import app.dialog2.WheelPickerDialog;

import app.api.DeviceApi;
import app.core.CacheKeys;
import app.core.PrefsHelper;
import app.devicelist.DeviceViews;
import app.event.EventBus;
import app.event.EventMessage;
import device.BluetoothDevice2;
import device.DeviceInfo;
import app.log.LogManager;
import app.permission.PermissionRequester;
import app.scale.cards.ScaleHistoryManager;
import app.style.StyleBuilder;
import app.style.StyleSet;
import app.ui.style.ViewStyler;
import router.RouterManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 设备详情
 */
@Route(path = "/ic_common/page/device_detail")
public class ICAFDeviceDetailActivity extends ICAFBluetoothSDKManagerActivity {
    /**
     * Created on the first refreshDeviceList call and reused afterwards; it stays null until
     * initData has built the first rows.
     */
    public ICAFDeviceDetailAdapter adapter;

    /**
     * Rows for the list. rebuildDataList refills this same list object in place, and
     * refreshDeviceList then hands it to the adapter.
     */
    public List<ICAFDeviceData> deviceDataList = new ArrayList<>();

    public RecyclerView recyclerView;
    public ICMTitleBar titleBar;

    /**
     * Both are read from the intent in initData, which finishes the page when either is missing,
     * so most methods below use them without a null check.
     */
    public ICAFDevice device;
    public ICAFBindInfo bindInfo;

    public EditDialog nameDialog;

    /**
     * Extra naming the caller page. Empty means the page was opened directly, which turns on
     * addDevice/removeDevice, history forwarding and home navigation on exit.
     */
    public String fromPage;
    /**
     * Reply event names for the six device requests, set in registerTranslationListener and
     * matched against the event name in onEvent.
     */
    public String unBindKey;
    public String scanUnBindKey;
    public String modifyKey;
    public String otaUrlKey;
    public String getUserKey;
    public String updateKey;
    /**
     * Latest successful get-user reply. Row 2012 reads getIs_full from it, and it stays null until
     * a reply arrives.
     */
    public ICAFNetworkDeviceGetUserResponse userResponse;
    /**
     * Only used to decide whether the sound guide opens after a fresh bind.
     */
    public boolean isDeviceOwner;
    /**
     * Name typed in the edit dialog, kept until the modify reply succeeds and is then copied into
     * bindInfo's remark.
     */
    public String pendingName;
    /**
     * Switch state last sent for row 2013. onEvent uses it to restore the previous value when the
     * update fails.
     */
    private boolean pendingMeasureImp;

    @Override
    public void refreshData() {
        super.refreshData();
        // Replaces the placeholder title set in initView with the device type name.
        titleBar.setLeftText(DeviceViews.getDeviceTypeName(this.device));
    }

    @Override
    public void onDeviceInfoResponse(ICAFBluetoothDeviceInfoResponse response) {
        super.onDeviceInfoResponse(response);
        BluetoothDevice2 icDevice = response.getIcDevice();
        DeviceInfo icDeviceInfo = response.getIcDeviceInfo();
        // Info for other devices is ignored. Only a response whose MAC equals this page's device
        // MAC rebuilds the rows, so firmware or state shown in them stays current.
        if (icDevice != null && icDeviceInfo != null) {
            if (!TextUtils.isEmpty(device.getMac()) && device.getMac().equals(icDevice.getMacAddress())) {
                rebuildDataList();
                refreshDeviceList();
            }
        }
    }

    @Override
    public void onWeightHistoryData(ICAFBluetoothWeightHistoryDataResponse event) {
        super.onWeightHistoryData(event);
        // History weight data is forwarded only when the page was opened without a caller page,
        // the same case in which addDevice registers the MAC.
        if (TextUtils.isEmpty(fromPage)) {
            ScaleHistoryManager.getInstance().onHistoryWeightData(event);
        }
    }

    @Override
    public String getPageTag() {
        return "DEVICE";
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Both extras are cast straight to their types; a missing extra yields null and is caught
        // by the check below.
        device = (ICAFDevice) getIntent().getSerializableExtra("PAGE_TRANSPORT_ICAF_DEVICE");
        bindInfo = (ICAFBindInfo) getIntent().getSerializableExtra("PAGE_TRANSPORT_ICAF_BIND");
        isDeviceOwner = getIntent().getBooleanExtra("PAGE_TRANSPORT_VALUE_DEVICE_OWNER", false);

        LogUtils.logEntry(TAG, " initData --");

        if (device != null && bindInfo != null) {
            // 设置主题
            setModuleThemeParams(ICAFModuleThemeParams.createModuleByDeviceID(
                    device.getDevice_type(), device.getDevice_sub_type()));
            // The theme comes from the module params chosen by device type and sub-type, so it
            // must be set after those params are created.
            setTheme(getModuleThemeParams().getThemeResID());
            // Devices of type 3 get their active-device setting synced before the rows are built.
            if (device.getDevice_type() == 3) {
                SkipSettingsRepository.ensureActiveDeviceSynced();
            }
        } else {
            finish();
            return;
        }

        fromPage = getIntent().getStringExtra("PAGE_TRANSPORT_FROM");

        // 灯效设置默认值
        if (DeviceUtils.isTypeThreeSubTwoOrFour(device)) {
            lightSettingResult = SkipSettingsRepository.getLightEffect(device.getMac());
            if (lightSettingResult == null) {
                lightSettingResult = SkipSettingsRepository.createDefaultLightEffect(device.getMac());
            }
        }
        
        // Just after binding, the page may open a guide page on top of itself; otherwise network
        // devices ask for their user list, whose reply fills userResponse.
        if (getIntent().getBooleanExtra("PAGE_TRANSPORT_IS_JUST_BIND", false)) {
            if (DeviceUtils.isType1SubTwo(device) && DeviceUtils.containsSupportedFunction(device.getListFunction())) {
                // Because the branches are chained with else-if, a device that passes both
                // function checks only reaches the sound guide. If the user is not the owner, no
                // guide opens at all, and the Wi-Fi guide is skipped too.
                if (isDeviceOwner) {
                    RouterManager.getInstance().build("/ic_common/page/device_detail_scale_sound_guide")
                            .withSerializable("PAGE_TRANSPORT_ICAF_DEVICE", device)
                            .withSerializable("PAGE_TRANSPORT_ICAF_BIND", bindInfo)
                            .withString("PAGE_TRANSPORT_FROM", fromPage)
                            .navigation(getActivity());
                }
            } else if (DeviceUtils.isType1SubTwo(device) && DeviceUtils.containsWifiFunction(device.getListFunction())) {
                RouterManager.getInstance().build("/ic_common/page/device_scale_ap_paring_guild")
                        .withSerializable("PAGE_TRANSPORT_ICAF_DEVICE", device)
                        .withSerializable("PAGE_TRANSPORT_ICAF_BIND", bindInfo)
                        .withString("PAGE_TRANSPORT_FROM", fromPage)
                        .navigation(getActivity());
            }
        } else {
            if (DeviceUtils.isNetworkDevice(device)){
                ICAFNetworkDeviceGetUserRequest request = new ICAFNetworkDeviceGetUserRequest(device.getDevice_id());
                EventBus.getInstance().post(ICAFNetworkDeviceGetUserRequest.class.getName(), request);
            }
        }

        // Rows must exist before requestOtaUpdate, which scans deviceDataList for row 2003, and
        // before the adapter is first built.
        rebuildDataList();
        refreshDeviceList();

        requestOtaUpdate();

        // The MAC is registered only for directly opened pages of the isType1SubOneOrTwo kinds;
        // onBackPressed and finishUnbind remove it again.
        if (TextUtils.isEmpty(fromPage) && DeviceUtils.isType1SubOneOrTwo(device)) {
            addDevice(device.getMac());
        }

        DeviceApi.getInstance().getUsers(device);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.rv_device_detail);
        titleBar = findViewById(R.id.title_bar);
        // The placeholder title is replaced by refreshData. The right icon opens the delete
        // confirmation.
        titleBar.setLeftText(TranslatedStrings.getStringById(R.string.frame_device_scale))
                .setRightIconResource(R.drawable.icm_icon_toolbar_black_delete)
                .setOnTitleBarClickListener(new ICMTitleBar.TitleBarListener() {
                    @Override
                    public void onBackClick() {
                        onBackPressed();
                    }

                    @Override
                    public void onRightTextClick() {
                        showDeleteDialog();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Mirrors the addDevice condition in initData, so only devices added there are removed.
        if (TextUtils.isEmpty(fromPage) && DeviceUtils.isType1SubOneOrTwo(device)) {
            removeDevice(device.getMac());
        }
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_device_activity_device_detail;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The light effect, possibly edited through the RPM dialog, is saved only here.
        // SkipSettingsRepository.saveLightEffect builds the payload, which is sent as an
        // account-setting request once the page is destroyed.
        if (lightSettingResult != null && device != null && !TextUtils.isEmpty(device.getMac())) {
            LogManager.verbose(getPageTag(), TAG, "onDestroy DeviceLightSettingResult:" + lightSettingResult);
            EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetworkAccountSettingRequest.class.getName(),
                    new ICAFNetworkAccountSettingRequest(SkipSettingsRepository.saveLightEffect(device.getMac(), lightSettingResult)));
        }
    }

    /**
     * 请求设备升级
     */
    public void requestOtaUpdate() {
        // Only rows with id 2003 are considered. The first one with a non-empty firmware version
        // sends a request and the loop stops, so at most one OTA URL request goes out per call.
        for (final ICAFDeviceData iCAFDeviceData : deviceDataList) {
            if (iCAFDeviceData.getId() != 2003) {
                continue;
            }
            if (!TextUtils.isEmpty(iCAFDeviceData.getIcmotaData().getFirmware_ver())) {
                ICAFNetworkDeviceOTAUrlRequest deviceOtaUrlRequest = new ICAFNetworkDeviceOTAUrlRequest();
                deviceOtaUrlRequest.setFirmware_ver(iCAFDeviceData.getIcmotaData().getFirmware_ver());
                deviceOtaUrlRequest.setHardware_ver(iCAFDeviceData.getIcmotaData().getHardware_ver());
                deviceOtaUrlRequest.setModel(iCAFDeviceData.getIcmotaData().getModel());
                deviceOtaUrlRequest.setMac(device.getMac());
                deviceOtaUrlRequest.setName(device.getName());
                EventBus.getInstance().post(ICAFNetworkDeviceOTAUrlRequest.class.getName(), deviceOtaUrlRequest);
                break;
            }
        }
    }

    public final void pushResourceRequest() {
        // Only devices passing both the isType1SubTwo and Wi-Fi function checks send resources.
        // onEvent calls this when a remote user update event arrives.
        if (DeviceUtils.isType1SubTwo(device) && DeviceUtils.containsWifiFunction(device.getListFunction())) {
            DeviceApi.getInstance().sendResourceRequest(buildNetworkDeviceRequest(device, 0));
        }
    }

    public final void refreshDeviceList() {
        // First call: builds the adapter and wires listeners and the divider. The decoration is
        // added only here, so repeated refreshes do not stack dividers.
        if (adapter == null) {
            adapter = new ICAFDeviceDetailAdapter(ICAFDeviceDetailActivity.this, deviceDataList);
            adapter.setDeviceData(bindInfo, device);
            adapter.setLightSettingResult(lightSettingResult);
            adapter.setListener(this::onMeasureSwitchChanged);
            adapter.setClickListener(this::onItemClick);
            adapter.setLongClickListener(this::onItemChildClick);
            recyclerView.addItemDecoration(new GrayDividerDecoration(this));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setDeviceData(bindInfo, device);
            adapter.setLightSettingResult(lightSettingResult);
            // Later calls update the adapter's data without notifying and then notify once below.
            adapter.setDataSilently(deviceDataList);
            // RecyclerView throws if notifyDataSetChanged runs while it is computing layout, so in
            // that case the notify is posted to run after the current pass.
            if (recyclerView.isComputingLayout()) {
                recyclerView.post(this::notifyAdapterChanged);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void onMeasureSwitchChanged(boolean enabled, int position) {
        // Only row 2013 reacts. The device is changed before the request is sent, and onEvent
        // reverts it if the update reply reports failure.
        if (2013 == adapter.getItem(position).getId()) {
            pendingMeasureImp = enabled;
            // The boolean switch maps to 1 when on and 0 when off; setExtByDeviceExt is called
            // after the change so the device's ext reflects it before sending.
            device.setMeasureImp(enabled ? 1 : 0);
            device.setExtByDeviceExt();
            // The spinner stays until the update reply reaches onEvent, which hides it.
            showLoading();
            DeviceApi.getInstance().updateDevice(device);
        }
    }

    public final void showDeleteDialog() {
        // Confirming with the red delete button starts unbindDevice; cancel only closes the
        // dialog.
        new JudgementDialog(this)
                .setDialogTitle(TranslatedStrings.getStringById(R.string.frame_device_detail_is_delete))
                .setRightText(TranslatedStrings.getStringById(R.string.common_delete))
                .setLeftText(TranslatedStrings.getStringById(R.string.common_cancel))
                .setRightTextColor(ResourceUtils.getColor(R.color.icm_red_FF6363))
                .setRightClickListener(this::unbindDevice)
                .show();
    }

    public final void rebuildDataList() {
        // Clearing and refilling keeps the same list object the adapter was created with.
        deviceDataList.clear();
        deviceDataList.addAll(DeviceViews.buildDetailItems(bindInfo, device, lightSettingResult));
    }

    private void onLocationWifiResult(String tag, boolean granted) {
        // Only the Wi-Fi permission tag opens the AP setting page.
        if ("FUNCTION_LOCATION_WIFI".equals(tag)) {
            RouterManager.getInstance().build("/ic_common/page/device_scale_ap_setting")
                    .withSerializable("PAGE_TRANSPORT_ICAF_DEVICE", device)
                    .navigation(getActivity());
        }
    }

    private void onItemClick(RecyclerHolder recyclerHolder, int position) {
        // The position indexes deviceDataList directly. Ids not listed in the switch do nothing.
        ICAFDeviceData deviceData = deviceDataList.get(position);
        switch (deviceData.getId()) {
            case 2001:
                showNameEditDialog();
                break;
            case 2003: {

                // The preview opens only when a latest firmware version is known. The device MAC
                // is stamped onto the OTA data first so the preview page receives it.
                if (!TextUtils.isEmpty(deviceData.getIcmotaData().getFirmware_ver_latest())) {
                    deviceData.getIcmotaData().setMac(device.getMac());
                    RouterManager.getInstance().build("/ic_common/page/device_scale_ota_preview")
                            .withSerializable("ICMOTAData", deviceData.getIcmotaData())
                            .navigation(getActivity());
                }
                break;
            }
            // Rows 2004, 2005 and 2006 edit entries 0, 1 and 2 of lightSettingResult's data list.
            case 2004:
                showLightEffectDialog(0);
                break;
            case 2005:
                showLightEffectDialog(1);
                break;
            case 2006:
                showLightEffectDialog(2);
                break;
            case 2008:
                RouterManager.getInstance().build("/ic_common/page/device_color_scale_setting")
                        .navigation(getActivity());
                break;
            case 2009:
                // The callback gets the tag back, and onLocationWifiResult matches it before
                // navigating.
                PermissionRequester.getInstance().requestPermission(this,
                        "FUNCTION_LOCATION_WIFI", (s, b) -> onLocationWifiResult(s, b));
                break;
            case 2011: {
                Intent intent = new Intent(this, RenleToUserManagerActivity.class);
                intent.putExtra("PAGE_TRANSPORT_ICAF_DEVICE", device);
                intent.putExtra("PAGE_TRANSPORT_ICAF_BIND", bindInfo);
                startActivity(intent);
                break;
            }
            case 2012: {
                // A full user list blocks sharing with a toast. When no get-user reply has arrived
                // yet, userResponse is null and sharing opens anyway.
                if (userResponse != null && userResponse.getIs_full() == 1) {
                    LoadingToast.showToastShort(TranslatedStrings.getStringById(R.string.device_user_share_max_tips));
                } else {
                    RouterManager.getInstance().build("/ic_common/page/device_scale_share")
                            .withSerializable("PAGE_TRANSPORT_ICAF_DEVICE", device)
                            .withSerializable("PAGE_TRANSPORT_ICAF_BIND", bindInfo)
                            .navigation(getActivity());
                }
                break;
            }
        }
    }

    private void onItemChildClick(View view, int id) {
        // Only clicks on the icm_mine_login_out view are handled. A type-three device that is not
        // the active one first asks whether to make it active; any other device exits directly.
        if (view.getId() == R.id.icm_mine_login_out) {
            if (DeviceUtils.isTypeThreeDevice(device) && !SkipSettingsRepository.isActiveDevice(device.getDevice_id())) {
                showUnbindDialog();
            } else {
                exitPage();
            }
        }
    }

    private void notifyAdapterChanged() {
        adapter.notifyDataSetChanged();
    }

    private void unbindDevice(View view) {
        // The spinner is hidden by onEvent, which hides it for every event it receives.
        showLoading();

        // Network devices try the scan-unbind request first; onEvent may follow it with the plain
        // unbind request.
        if (DeviceUtils.isNetworkDevice(device)) {
            ICAFNetworkDeviceScanUnBindRequest scanUnBindRequest = new ICAFNetworkDeviceScanUnBindRequest();
            scanUnBindRequest.setDevice_id(bindInfo.getDevice_id());
            EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetworkDeviceScanUnBindRequest.class.getName(), scanUnBindRequest);
        } else {
            ICAFNetworkDeviceUnBindRequest unbindRequest = new ICAFNetworkDeviceUnBindRequest();
            unbindRequest.setDevice_id(bindInfo.getDevice_id());
            EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetworkDeviceUnBindRequest.class.getName(), unbindRequest);
        }
    }

    public final void showNameEditDialog() {
        // A new dialog is built on each call and replaces the previous one in nameDialog, which
        // onNameChanged reads.
        nameDialog = new EditDialog(getContext(), device.getDevice_type(), device.getDevice_sub_type());
        nameDialog.setTitle(TranslatedStrings.getStringById(R.string.frame_device_detail_name));
        nameDialog.getInputLayoutView().setTitleText(TranslatedStrings.getStringById(R.string.frame_device_detail_name));
        // The 20-character limit matches the range checked in onNameChanged.
        nameDialog.getInputLayoutView().setShowMaxCount(20);
        nameDialog.getInputLayoutView().setHint(TranslatedStrings.getStringById(R.string.frame_device_detail_name_enter));
        nameDialog.getInputLayoutView().getEditText().setInputStyle(1);
        nameDialog.getInputLayoutView().setOnTextChangeListener(s -> onNameChanged(s));
        nameDialog.setListener(new EditDialog.EditDialogListener() {
            @Override
            public void onCancel() {
                nameDialog.dismiss();
            }

            @Override
            public void onConfirm(String inputText) {
                // The name is read from the input view and kept in pendingName, so onEvent can
                // apply it to bindInfo only after the server accepts it.
                pendingName = nameDialog.getInputLayoutView().getEditTextContent();
                ICAFNetworkDeviceModifyRequest modifyRequest = new ICAFNetworkDeviceModifyRequest()
                        .setDevice_id(device.getDevice_id())
                        .setName(pendingName);
                // Requests meant for the API layer are posted under the class name with this
                // prefix, the same pattern used for unbind and account settings.
                String key = "ICAFApiConfigRequestPrefix_" + modifyRequest.getClass().getName();
                EventBus.getInstance().post(key, modifyRequest);
            }
        });
        nameDialog.setLeftText(TranslatedStrings.getStringById(R.string.common_cancel));
        nameDialog.setRightText(TranslatedStrings.getStringById(R.string.common_save));
        nameDialog.setRightTextColor(ViewStyler.getDeviceColor(device));
        nameDialog.show();
    }

    private void onNameChanged(String newName) {
        // Save is enabled only for 1 to 20 characters: an empty field or a 21-character name
        // disables it and greys the button.
        if (newName.length() > 0 && newName.length() <= 20) {
            nameDialog.setRightEnabled(true);
            nameDialog.setRightTextColor(ViewStyler.getDeviceColor(device));
        } else {
            nameDialog.setRightEnabled(false);
            nameDialog.setRightTextColor(ResourceUtils.getColor(R.color.icm_off_disabled));
        }
    }

    /**
     * Shared with the adapter and changed in place by the RPM dialog; the changes are persisted in
     * onDestroy.
     */
    public ICAFDeviceLightSettingResult lightSettingResult;

    public final void showLightEffectDialog(int deviceDataType) {
        final WheelPickerDialog dialog = new WheelPickerDialog(getContext());
        dialog.setTitleText(TranslatedStrings.getStringById(R.string.frame_device_light_effects))
                .setDescribe(TranslatedStrings.getStringById(R.string.frame_device_light_effects_description))
                .setLeftText(TranslatedStrings.getStringById(R.string.common_cancel))
                .setRightText(TranslatedStrings.getStringById(R.string.common_save))
                .setRightTextColor(ResourceUtils.getColor(R.color.colorPrimaryRope));
        dialog.setData(SkipValueHelper.getTensTimePickerData());
        // Every wheel change is checked so the combined value cannot leave the allowed range.
        dialog.setValuesChangedListener((hundreds, tens, ones, fourthWheel) -> clampRpmValue(dialog, hundreds, tens, ones, fourthWheel));
        dialog.setListener(new BaseCommonDialog.ButtonListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
                // This handler reads the three digit wheels, combines them into a speed, and
                // stores it in the entry for this row only if SkipValueHelper.isRpmDistinct
                // accepts it against the other entries.
                int[] selectedValues = dialog.getSelectedValues();
                int value = SkipValueHelper.getSpeedFromDigits(selectedValues[0], selectedValues[1], selectedValues[2]);
                if (!SkipValueHelper.isRpmDistinct(deviceDataType, value, lightSettingResult.getDatas())) {
                    // On a rejected value a toast is shown and the stored RPM stays unchanged.
                    LoadingToast.showToastShort((TranslatedStrings.getStringById(R.string.frame_device_light_effects_rpm_error)));
                    return;
                }
                ((ICAFDeviceLightSettingItem) lightSettingResult.getDatas().get(deviceDataType)).setRpm(value);
                refreshDeviceList();
            }
        });
        dialog.showDialog();

        // The stored RPM is limited with clampSpeedLimit and split into wheel digits. The
        // selection is applied after showDialog, when the wheels have their data.
        int[] pickerSelectedValue = SkipValueHelper.splitHundreds(SkipValueHelper.clampSpeedLimit(((ICAFDeviceLightSettingItem) lightSettingResult.getDatas().get(deviceDataType)).getRpm()));
        dialog.setSelectedValues(pickerSelectedValue);
    }

    public static void clampRpmValue(WheelPickerDialog dialog,int hundreds, int tens, int ones, int fourthWheel) {
        int rpm = SkipValueHelper.combineThreeDigits(hundreds, tens, ones);
        // The allowed range is 50 to 600 inclusive: a combined value of 40 resets the wheels to 50
        // and 650 resets them to 600, while 50 and 600 stay as they are.
        if (rpm < 50) {
            dialog.setSelectedValues(SkipValueHelper.splitHundreds(50));
        } else if (rpm > 600) {
            dialog.setSelectedValues(SkipValueHelper.splitHundreds(600));
        }
    }

    public final void showUnbindDialog() {
        // Without bind info there is nothing to mark as active, so no dialog is shown.
        if (bindInfo == null) {
            return;
        }

        JudgementDialog dialog = new JudgementDialog(getContext());
        dialog.setLeftText(TranslatedStrings.getStringById(R.string.common_cancel))
                .setRightText(TranslatedStrings.getStringById(R.string.common_ok))
                .setRightTextColor(ViewStyler.getDeviceColor(device));
        // Dismissing by tapping outside closes the dialog without exiting. Cancel exits without
        // changes; OK saves this device as active and then exits.
        dialog.setCancelable(true);
        dialog.setDialogTitle(TranslatedStrings.getStringById(R.string.skip_more_device_active_description))
                .setLeftClickListener(this::onCancelClick)
                .setRightClickListener(this::onConfirmUnbindClick)
                .show();
    }

    private void onCancelClick(View v) {
        exitPage();
    }

    private void onConfirmUnbindClick(View v) {
        // The active-device payload is built by the repository from bindInfo and posted as an
        // account-setting request. The page exits without waiting for its reply.
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetworkAccountSettingRequest.class.getName(),
                new ICAFNetworkAccountSettingRequest(SkipSettingsRepository.saveActiveDevice(bindInfo)));
        exitPage();
    }

    public final void exitPage() {
        // A directly opened page routes to its device home. When opened from the device page,
        // three tab-change events reset the home pager tabs to 0, 1 and 0; other caller values
        // skip both.
        if (TextUtils.isEmpty(fromPage)) {
            navigateToHome();
        } else if ("PAGE_TRANSPORT_FROM_VALUE_DEVICE".equals(fromPage)) {
            // Reset the tab of home page
            EventBus.getInstance().post(ICAFPageScaleHomeChangeVpResponse.class.getName(),
                    new ICAFPageScaleHomeChangeVpResponse(0));
            EventBus.getInstance().post(ICAFPageSkipHomeChangeVpResponse.class.getName(),
                    new ICAFPageSkipHomeChangeVpResponse(1));
            EventBus.getInstance().post(ICAFPageRulerHeightHomeChangeVpResponse.class.getName(),
                    new ICAFPageRulerHeightHomeChangeVpResponse(0));
        }
        // Every open ICAFDeviceManagerActivity is closed together with this page.
        AppManager.getInstance().finishActivitiesOfClass(ICAFDeviceManagerActivity.class);
        finish();
    }

    public final void navigateToHome() {
        // The first matching check wins, so isType1SubOneOrTwo is tested before isType1SubThree.
        // When none matches, nothing is opened, but exitPage still finishes the page.
        String target = "";
        if (DeviceUtils.isType1SubOneOrTwo(device)) {
            target = "/ic_common/page/device_scale_home";
        } else if (DeviceUtils.isTypeThreeDevice(device)) {
            target = "/ic_common/page/device_rope_home";
        } else if (DeviceUtils.isType2SubTwo(device)) {
            target = "/ic_common/page/device_ruler_height_home";
        } else if (DeviceUtils.isType2SubOne(device)) {
            target = "/ic_common/page/device_ruler_girth_home";
        } else if (DeviceUtils.isType1SubThree(device)) {
            target = "/ic_common/page/device_scale_kitchen_home";
        }

        if (TextUtils.isEmpty(target)) {
            return;
        }
        RouterManager.getInstance().build(target)
                .withSerializable("PAGE_TRANSPORT_ICAF_DEVICE", device)
                .withSerializable("PAGE_TRANSPORT_ICAF_BIND", bindInfo)
                .navigation(getActivity());
    }

    @Override
    public void registerTranslationListener() {
        super.registerTranslationListener();

        // These keys are kept so unregisterTranslationListener can unsubscribe the same names and
        // onEvent can match replies against them.
        unBindKey = DeviceApi.getInstance().toResponseKey(ICAFNetworkDeviceUnBindRequest.class.getName());
        scanUnBindKey = DeviceApi.getInstance().toResponseKey(ICAFNetworkDeviceScanUnBindRequest.class.getName());
        modifyKey = DeviceApi.getInstance().toResponseKey(ICAFNetworkDeviceModifyRequest.class.getName());
        otaUrlKey = DeviceApi.getInstance().toResponseKey(ICAFNetworkDeviceOTAUrlRequest.class.getName());
        getUserKey = DeviceApi.getInstance().toResponseKey(ICAFNetworkDeviceGetUserRequest.class.getName());
        updateKey = DeviceApi.getInstance().toResponseKey(ICAFNetworkDeviceUpdateRequest.class.getName());

        // Six device reply keys plus two page events are subscribed; unregisterTranslationListener
        // removes exactly the same names.
        EventBus.getInstance().subscribe(unBindKey, this);
        EventBus.getInstance().subscribe(scanUnBindKey, this);
        EventBus.getInstance().subscribe(modifyKey, this);
        EventBus.getInstance().subscribe(otaUrlKey, this);
        EventBus.getInstance().subscribe(getUserKey, this);
        EventBus.getInstance().subscribe(updateKey, this);
        EventBus.getInstance().subscribe(ICAFPageUserSetScaleSoundSettingResponse.class.getName(), this);
        EventBus.getInstance().subscribe(ICAFPageRemoteUserUpdateResponse.class.getName(), this);
    }

    @Override
    public void unregisterTranslationListener() {
        super.unregisterTranslationListener();
        // Uses the keys stored at registration, so these names match what was subscribed.
        EventBus.getInstance().unsubscribe(unBindKey, this);
        EventBus.getInstance().unsubscribe(scanUnBindKey, this);
        EventBus.getInstance().unsubscribe(modifyKey, this);
        EventBus.getInstance().unsubscribe(otaUrlKey, this);
        EventBus.getInstance().unsubscribe(getUserKey, this);
        EventBus.getInstance().unsubscribe(updateKey, this);
        EventBus.getInstance().unsubscribe(ICAFPageUserSetScaleSoundSettingResponse.class.getName(), this);
        EventBus.getInstance().unsubscribe(ICAFPageRemoteUserUpdateResponse.class.getName(), this);
    }

    @Override
    public void onEvent(String name, EventMessage message) {
        super.onEvent(name, message);
        LogManager.verbose(getPageTag(), TAG, "onReceiveNotification() name:" + name);
        // Hidden for every event, including ones this page does not handle, before any result is
        // checked.
        hideLoading();

        // Errored replies are dropped before the data is cast, so no state changes and no rows are
        // rebuilt.
        if (message.error != null) {
            return;
        }

        // A successful unbind reply passes its first returned id, or an empty string when none
        // came back, to syncActiveDeviceIfCurrent and then clears local state in finishUnbind.
        if (unBindKey.equals(name)) {
            ICAFResponse response = (ICAFResponse) message.data;
            if (response.getData() == null || !response.isSuccess()) {
                return;
            }
            if (response.getData() instanceof ICAFNetworkDeviceUnBindResponse) {
                ICAFNetworkDeviceUnBindResponse data = (ICAFNetworkDeviceUnBindResponse) response.getData();
                List<String> deviceIds = data.getIds();
                String deviceId = "";
                if (deviceIds != null && deviceIds.size() > 0) {
                    deviceId = deviceIds.get(0);
                }
                SkipSettingsRepository.syncActiveDeviceIfCurrent(deviceId);
                finishUnbind();
            }
        } else if (scanUnBindKey.equals(name)) {
            ICAFResponse response = (ICAFResponse) message.data;
            // A scan-unbind reply with code 14002 is followed by the plain unbind request for the
            // same device id, whose reply is handled by the unBindKey branch.
            if ("14002".equals(response.getCode())) {
                ICAFNetworkDeviceUnBindRequest unbindRequest = new ICAFNetworkDeviceUnBindRequest();
                unbindRequest.setDevice_id(bindInfo.getDevice_id());
                EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetworkDeviceUnBindRequest.class.getName(), unbindRequest);
            } else {
                if (response.getData() != null && response.isSuccess()) {
                    if (response.getData() instanceof ICAFNetworkDeviceScanUnBindResponse) {
                        ICAFNetworkDeviceScanUnBindResponse data = (ICAFNetworkDeviceScanUnBindResponse) response.getData();
                        List<String> deviceIds = data.getIds();
                        String deviceId = "";
                        if (deviceIds != null && deviceIds.size() > 0) {
                            deviceId = deviceIds.get(0);
                        }
                        SkipSettingsRepository.syncActiveDeviceIfCurrent(deviceId);
                        finishUnbind();
                    }
                }
            }
        } else if (modifyKey.equals(name)) {
            //更新昵称
            ICAFResponse response = (ICAFResponse) message.data;
            // Code "0" means the rename succeeded: the pending name becomes the bind remark, is
            // written to the DB, and the list is refreshed.
            if (response.getCode().equals("0")) {
                //修改绑定列表中的名字
                bindInfo.setRemark(pendingName);
                updateBindRemark();
                refreshDeviceList();
            }
        } else if (otaUrlKey.equals(name)) {
            ICAFResponse response = (ICAFResponse) message.data;
            // A successful OTA reply fills the cached device entry for this MAC with the download
            // path, checksums, size and remote versions. Rows are rebuilt only when that cache
            // entry exists.
            if (response.getCode().equals("0")) {
                ICAFNetworkDeviceOTAUrlResponse otaUrlResponse = (ICAFNetworkDeviceOTAUrlResponse) response.getData();
                if (otaUrlResponse != null && otaUrlResponse.getFirmware_ver() != null) {
                    ICMDeviceCache deviceCache = (ICMDeviceCache) ICAFCommonlyCenter.getInstance().getHashMapCacheDevice().get(device.getMac());
                    if (deviceCache != null) {
                        deviceCache.setOta_path(otaUrlResponse.getOta_path());
                        deviceCache.setFile_crc(otaUrlResponse.getFile_crc());
                        deviceCache.setFile_md5(otaUrlResponse.getFile_md5());
                        deviceCache.setFile_size(otaUrlResponse.getFile_size());
                        deviceCache.setRemote_firmware_ver(otaUrlResponse.getFirmware_ver());
                        deviceCache.setRemote_hardware_ver(otaUrlResponse.getHardware_ver());
                        rebuildDataList();
                        refreshDeviceList();
                    }
                }
            }

        } else if (ICAFPageUserSetScaleSoundSettingResponse.class.getName().equals(name)) {
            rebuildDataList();
            refreshDeviceList();
        } else if (getUserKey.equalsIgnoreCase(name)) {
            ICAFResponse response = (ICAFResponse) message.data;
            // On failure the previous userResponse is kept.
            if (!response.isSuccess()) {
                return;
            }
            userResponse = (ICAFNetworkDeviceGetUserResponse) response.getData();
            rebuildDataList();
            refreshDeviceList();
        } else if (updateKey.equals(name)) {
                // A successful update needs no change. On failure the switch value is inverted
                // back: enabling sets 1, a failed reply sets 0 and rebuilds the rows.
                ICAFResponse response = (ICAFResponse) message.data;
                if (!response.isSuccess()) {
                    device.setMeasureImp(pendingMeasureImp ? 0 : 1);
                    device.setExtByDeviceExt();
                    rebuildDataList();
                    refreshDeviceList();
                }
        } else if (ICAFPageRemoteUserUpdateResponse.class.getName().equals(name)){
            // A remote user change resends the device resources through pushResourceRequest.
            pushResourceRequest();
        }
    }

    public final void finishUnbind() {
        // For these devices the device id is removed from the bind-help flag map saved in
        // preferences. The map is written back only when the id was present.
        if (DeviceUtils.isType1SubTwoWithProperty2(device)) {
            String json = PrefsHelper.getInstance().getString(CacheKeys.flagShowDeviceBindHelp);
            HashMap map = ICAFJson.toJavaMap(json);
            if (map.containsKey(device.getDevice_id())) {
                map.remove(device.getDevice_id());
                PrefsHelper.getInstance().putString(CacheKeys.flagShowDeviceBindHelp, ICAFJson.beanToJson(map));
            }
        }

        // For network devices the resource request keeps only users missing from the local user
        // map: uploads for ids 5 and 7, with 5 known locally, send just 7.
        if (DeviceUtils.isNetworkDevice(device)) {
            ICAFNetworkDeviceResourceRequest request = buildNetworkDeviceRequest(device, 0);
            List<UserUpload> userList = request.getUser_list();
            // Nothing is sent when the built request has no user list.
            if (userList != null) {
                ArrayList<UserUpload> newList = new ArrayList<>();
                HashMap<Long, ICAFUser> hashMapUser = ICAFCommonlyCenter.getInstance().getHashMapUser();
                for (UserUpload user : userList) {
                    if (!hashMapUser.containsKey(user.getUserId())){
                        newList.add(user);
                    }
                }
                request.setUser_list(newList);
                DeviceApi.getInstance().sendResourceRequest(request);
            }
        }
        // Local caches for the device are cleared and the scan entry added in initData is removed
        // before the page finishes.
        ICAFCommonlyCenter.getInstance().removeDeviceUserMap(device.getDevice_id());
        ICAFCommonlyCenter.getInstance().getHashMapDeviceKeyID().remove(device.getDevice_id());
        removeDevice(device.getMac());
        finish();
    }

    /**
     * Update bindInfo to DB
     */
    public final void updateBindRemark() {
        // The DB update takes a list, so the single bind info is wrapped in a one-element list
        // before posting.
        ICAFDBBindUpdateRequest bindUpdateRequest = new ICAFDBBindUpdateRequest();
        ArrayList<ICAFBindInfo> listBind = new ArrayList<>();
        listBind.add(bindInfo);
        bindUpdateRequest.setBindInfo(listBind);
        EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(), bindUpdateRequest);
    }

    /**
     * Draws the same gray divider above each row, 1 px thick with no insets, for every position; the
     * colour is read once in the constructor.
     */
    public static class GrayDividerDecoration extends ICMDividerItemDecoration {

        public final int dividerColor;

        public GrayDividerDecoration(Context context) {
            super(context);
            dividerColor = ResourceUtils.getColor(R.color.icm_gray_f6f8);
        }

        @Override
        public StyleSet getDividerSpec(int position) {
            // A new style is built on each call, using the colour cached in the constructor.
            return new StyleBuilder().setTopStyle(true, dividerColor, 1.0f, 0f, 0f).build();
        }
    }
}
