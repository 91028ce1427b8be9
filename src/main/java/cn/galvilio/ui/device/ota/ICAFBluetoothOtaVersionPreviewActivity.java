/*
 * Previews a firmware update for one device: initData reads the ICMOTAData extra, registers the
 * device's MAC with addDevice and shows the current and latest versions. A connection status of
 * 1006, or any weight, center or step measurement from the device, marks the upgrade as ready and
 * calls onConnectFinished(true). Once ready, any other connection status calls
 * onConnectFinished(false) and closes the page. The next button opens the process page with the
 * same data and does not check readiness.
 */
package cn.galvilio.ui.device.ota;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.page.ICAFBluetoothDeviceConnectHelpActivity;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothWeightCenterMeasureResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothWeightDataMeasureResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothWeightStepDataResponse;
import cn.galvilio.model.ICMOTAData;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import router.RouterManager;

@Route(path = "/ic_common/page/device_scale_ota_preview")
public class ICAFBluetoothOtaVersionPreviewActivity extends ICAFBluetoothDeviceConnectHelpActivity {

    private ICMOTAData otaData;
    private ICMCommonTextView localVersionView;
    private ICMCommonTextView remoteVersionView;
    private ICMTitleBar titleBar;
    private ICMTextButton nextButton;

    /**
     * Starts false and is only ever set to true in this class, so once it is set, every later
     * status other than 1006 closes the page.
     */
    private boolean upgradeReady;

    @Override
    public void onConnectStatusChanged(int connectStatus) {
        super.onConnectStatusChanged(connectStatus);
        // Statuses other than 1006 that arrive before readiness only reach the superclass and
        // leave the page open.
        if (connectStatus == 1006) {
            upgradeReady = true;
            onConnectFinished(true);
        } else if (upgradeReady) {
            onConnectFinished(false);
            // After readiness, a status change away from 1006 ends this page.
            this.finish();
        }
    }

    @Override
    public void onWeightDataMeasure(ICAFBluetoothWeightDataMeasureResponse icafBluetoothWeightDataMeasureResponse) {
        super.onWeightDataMeasure(icafBluetoothWeightDataMeasureResponse);

        // Receiving measurement data counts as ready, the same as status 1006, so
        // onConnectFinished(true) may run more than once.
        upgradeReady = true;
        onConnectFinished(true);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        otaData = (ICMOTAData) getIntent().getSerializableExtra("ICMOTAData");
        // The device is registered by its MAC before the version labels are filled. initView must
        // already have bound the views.
        addDevice(otaData.getMac());
        localVersionView.setText(otaData.getFirmware_ver());
        remoteVersionView.setText(otaData.getFirmware_ver_latest());
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        localVersionView = findViewById(R.id.tv_firmware_ver_local);
        remoteVersionView = findViewById(R.id.tv_firmware_ver_remote);
        nextButton = findViewById(R.id.icm_common_login_email_step1_next_btn);
        titleBar.setLeftText(TranslatedStrings.getStringById(R.string.device_firmware_update))
                .setOnTitleBarClickListener(new ICMTitleBar.TitleBarListener() {
                    @Override
                    public void onBackClick() {
                        ICAFBluetoothOtaVersionPreviewActivity.this.finish();
                    }

                    @Override
                    public void onRightTextClick() {

                    }
                });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This page is not finished here, so it stays beneath the process page.
                RouterManager.getInstance()
                        .build("/ic_common/page/device_scale_ota_process")
                        .withSerializable("ICMOTAData", otaData)
                        .navigation(getActivity());
            }
        });
    }


    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_bluetooth_ota_version_preview;
    }

    @Override
    public void onWeightCenterMeasure(ICAFBluetoothWeightCenterMeasureResponse icafBluetoothWeightCenterMeasureResponse) {
        super.onWeightCenterMeasure(icafBluetoothWeightCenterMeasureResponse);
        // Treated like weight data: the device is ready.
        upgradeReady = true;
        onConnectFinished(true);
    }

    @Override
    public void onWeightStepData(ICAFBluetoothWeightStepDataResponse icafBluetoothWeightStepDataResponse) {
        super.onWeightStepData(icafBluetoothWeightStepDataResponse);
        // Step data also marks the device ready.
        upgradeReady = true;
        onConnectFinished(true);
    }

    @Override
    public void refreshData() {
        // Only delegates to the superclass.
        super.refreshData();
    }
}
