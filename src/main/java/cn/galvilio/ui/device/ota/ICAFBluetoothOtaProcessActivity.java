/*
 * The page reads the OTA data from its intent, builds a local zip path from the model and latest
 * firmware version, and requests the download by posting a request on the EventBus. Download
 * progress and completion come back through onEvent on two response keys. Completion hands the
 * file and the device MAC to requestDevicesUpgrade, whose progress arrives in
 * onDevicesUpgradeResponse. initView must run before initData, since initData writes to the views.
 * registerTranslationListener must set the keys before any event arrives, because onEvent calls
 * equals on downloadRequestKey.
 */
package cn.galvilio.ui.device.ota;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.api.ApiKeyNamer;
import app.core.FileUtils;
import app.event.EventBus;
import app.event.EventMessage;
import cn.ajido.ajidohealth.R;
import cn.galvilio.base.page.ICAFBluetoothSDKManagerActivity;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothDevicesUpgradeResponse;
import cn.galvilio.center.common.request.ICAFNetFileDownloadRequest;
import cn.galvilio.center.common.response.ICAFNetFileProcessDownloadResponse;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICUpgradeStatus;
import cn.galvilio.model.ICMOTAData;
import cn.galvilio.ui.utils.LogUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICAFProgressButton;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.io.File;

import router.RouterManager;

/**
 * Downloads the firmware for otaData, then pushes it to the device. initData starts the download,
 * and the event on downloadRequestKey starts the device upgrade. The device's final status opens
 * the result page.
 */
@Route(path = "/ic_common/page/device_scale_ota_process")
public class ICAFBluetoothOtaProcessActivity extends ICAFBluetoothSDKManagerActivity {

    /**
     * Read from the intent in initData. Its upgradeSuccess flag is written here before the data is
     * passed on to the result page.
     */
    private ICMOTAData otaData;

    /**
     * Both keys come from ApiKeyNamer.toResponseKey in registerTranslationListener. They stay null
     * until that method runs.
     */
    private String downloadRequestKey;
    private String downloadResponseKey;
    /**
     * Built as otaDirectory + model + "-" + latest version + ".zip". For example, model "S1" with
     * latest version "2.0" gives otaDirectory + "S1-2.0.zip".
     */
    private String firmwarePath ;
    /**
     * The download percent cast to int, so 42.7 becomes 42.
     */
    private int downloadPercent;

    private ICMCommonTextView oldVersionView;
    private ICMCommonTextView newVersionView;
    private ICMCommonTextView otaTitleView;
    private ICMCommonTextView contentView;
    private ICMTitleBar titleBar;
    private ICAFProgressButton progressButton;
    /**
     * Computed when the instance is built. initData creates the directory before any file is
     * written into it.
     */
    private final String otaDirectory = FileUtils.getFilesDirPath() + "OTA" + File.separator;

    /**
     * firmwarePath must already be set, so only call this after initData has built it. Download
     * progress comes back on downloadResponseKey and completion on downloadRequestKey.
     */
    private void startDownload(){
        ICAFNetFileDownloadRequest request = new ICAFNetFileDownloadRequest(otaData.getOta_path(), firmwarePath);
        // The topic is a fixed prefix plus the request class name. The request reaches whatever
        // subscriber listens on that key, and this page hears back only through its two response
        // keys.
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetFileDownloadRequest.class.getName(), request);
    }

    @Override
    public void onConnectStatusChanged(int status) {
        super.onConnectStatusChanged(status);
    }

    @Override
    public void onDevicesUpgradeResponse(ICAFBluetoothDevicesUpgradeResponse ICAFDevicesUpgradeResponse) {
        super.onDevicesUpgradeResponse(ICAFDevicesUpgradeResponse);
        // The progress and label update on every response, including the final one, before the
        // status is checked.
        progressButton.setProgress(ICAFDevicesUpgradeResponse.getPercent());
        progressButton.setText("Updating...(" + ICAFDevicesUpgradeResponse.getPercent() + "%)");

        // While the status is upgrading, the page stays put. Any other status is treated as final.
        if (ICUpgradeStatus.ICUpgradeStatusUpgrading.equals(ICAFDevicesUpgradeResponse.getIcUpgradeStatus())) {
            return;
        }

        LogUtils.logMessage(TAG, "升级结果：" + ICAFDevicesUpgradeResponse.getIcUpgradeStatus().toString() +
                "  进度：" + ICAFDevicesUpgradeResponse.getPercent());

        // Only the success status counts as success. Every other final status is recorded as a
        // failure.
        otaData.setUpgradeSuccess(ICUpgradeStatus.ICUpgradeStatusSuccess.equals(ICAFDevicesUpgradeResponse.getIcUpgradeStatus()));
        RouterManager.getInstance()
                .build("/ic_common/page/device_scale_ota_result")
                .withSerializable("ICMOTAData", otaData)
                .navigation(getActivity());
        // Finishing removes this page, so the result page takes its place.
        this.finish();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // If the extra is missing, otaData is null and the next line throws.
        otaData = (ICMOTAData) getIntent().getSerializableExtra("ICMOTAData");
        oldVersionView.setText(otaData.getFirmware_ver());
        newVersionView.setText(otaData.getFirmware_ver_latest());
        firmwarePath = otaDirectory + otaData.getModel() + "-" + otaData.getFirmware_ver_latest() + ".zip";
        // The directory must exist before startDownload, which writes to firmwarePath.
        FileUtils.mkdirs(otaDirectory);
        startDownload();
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        oldVersionView = findViewById(R.id.tv_ver_old);
        newVersionView = findViewById(R.id.tv_ver_new);
        otaTitleView = findViewById(R.id.tv_ll_bluetooth_ota_title);
        contentView = findViewById(R.id.tv_ll_bluetooth_ota_content);

        progressButton = findViewById(R.id.icm_common_login_email_step1_next_btn);
        // A maximum of 100 lets the percent values from both the download and the upgrade be
        // passed straight to setProgress.
        progressButton.setMaxProgress(100);
        progressButton.setProgress(0);
        progressButton.setText("download...(0%)");
        titleBar.setLeftText(TranslatedStrings.getStringById(R.string.device_firmware_update))
                .setOnTitleBarClickListener(new ICMTitleBar.TitleBarListener() {
                    @Override
                    public void onBackClick() {
                        ICAFBluetoothOtaProcessActivity.this.finish();
                    }

                    @Override
                    public void onRightTextClick() {

                    }
                });
    }


    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_bluetooth_ota_process;
    }

    @Override
    public void onEvent(String key, EventMessage msg) {
        super.onEvent(key, msg);
        // A download error opens the result page as a failure; other events that carry an error
        // are dropped, and nothing is retried.
        if (msg.error != null) {
            if (downloadRequestKey.equals(key)) {
                otaData.setUpgradeSuccess(false);
                RouterManager.getInstance()
                        .build("/ic_common/page/device_scale_ota_result")
                        .withSerializable("ICMOTAData", otaData)
                        .navigation(getActivity());
                this.finish();
            }
            return;
        }
        // An event on the request key means the download finished. The labels switch from download
        // to update.
        if (downloadRequestKey.equals(key)) {
            ICAFResponse response = (ICAFResponse) msg.data;
            otaTitleView.setText("Updating…");
            progressButton.setText("Updating...(0%)");
            // firmwarePath is set only in initData. Without it, the labels change but no upgrade
            // is requested.
            if (null != firmwarePath) {
                // Clears the download progress so the bar restarts at 0 for the device upgrade.
                progressButton.reset();
                progressButton.setProgress(0);
                progressButton.setText("Updating...(0%)");
                // Upgrade progress and the final status then arrive in onDevicesUpgradeResponse.
                requestDevicesUpgrade(otaData.getMac(), firmwarePath);
            }

        } else if (downloadResponseKey.equals(key)) {

            // Each progress event carries an ICAFResponse whose data is the progress response.
            ICAFResponse response = (ICAFResponse) msg.data;
            ICAFNetFileProcessDownloadResponse processDownloadResponse = (ICAFNetFileProcessDownloadResponse) response.getData();
            LogUtils.logMessage("response", "进度：" + processDownloadResponse.getPercent());
            downloadPercent = (int) processDownloadResponse.getPercent();
            progressButton.setProgress(downloadPercent);
            progressButton.setText("download...(" + downloadPercent + "%)");
        }
    }

    @Override
    public void registerTranslationListener() {
        super.registerTranslationListener();
        // The request key is derived from the request class and the progress key from the
        // progress-response class. Each must match what the download sender posts on.
        downloadRequestKey = ApiKeyNamer.getInstance().toResponseKey(ICAFNetFileDownloadRequest.class.getName());
        downloadResponseKey = ApiKeyNamer.getInstance().toResponseKey(ICAFNetFileProcessDownloadResponse.class.getName());
        EventBus.getInstance().subscribe(downloadRequestKey, this);
        EventBus.getInstance().subscribe(downloadResponseKey, this);
    }

    @Override
    public void unregisterTranslationListener() {
        super.unregisterTranslationListener();
        // Unsubscribes with the same key values that were subscribed, so the keys must not change
        // between the two calls.
        EventBus.getInstance().unsubscribe(downloadRequestKey, this);
        EventBus.getInstance().unsubscribe(downloadResponseKey, this);
    }
}
