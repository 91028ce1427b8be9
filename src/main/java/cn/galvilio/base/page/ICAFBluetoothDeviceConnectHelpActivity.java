/*
 * Activity layer on top of ICAFBluetoothSDKManagerActivity that shows a device's connection
 * progress and a connection-help dialog. showConnectingDialog opens a loading dialog, and
 * onConnectFinished closes it and shows a success or failure toast. Exiting the help dialog
 * finishes the activity. onEvent and registerTranslationListener only delegate to the parent.
 */
package cn.galvilio.base.page;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.utils.LoadingToast;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;

import app.dialog2.DeviceDisconnectedDialog;
import app.dialog2.LoadingDialog;
import app.event.EventMessage;

/**
 * 功能: 蓝牙设备连接失败过程
 */
public abstract class ICAFBluetoothDeviceConnectHelpActivity extends ICAFBluetoothSDKManagerActivity {
    public final String className3 = "ICAFBluetoothDeviceConnectHelpActivity";

    public final String logTag = "GALVILIO_SDK";

    public DeviceDisconnectedDialog connectHelpDialog;

    public LoadingDialog connectingDialog;

    /**
     * MARK: 展示连接帮助
     */
    public void showConnectHelpDialog(){
        // A visible help dialog is left as is, so repeated calls don't stack dialogs; a hidden or
        // missing one is replaced with a new instance.
        if (connectHelpDialog != null) {
            if (connectHelpDialog.isShowing()) {
                return;
            }
        }
        this.connectHelpDialog = new DeviceDisconnectedDialog(this);
        this.connectHelpDialog.setOnExitListener(new DeviceDisconnectedDialog.ExitListener() {
            @Override
            public void onExit(){
                ICAFBluetoothDeviceConnectHelpActivity.this.finish();
            }
        });
        this.connectHelpDialog.show();
    }

    public void onConnectFinished(boolean success){
        // The toast appears only while the connecting dialog is showing. A result that arrives
        // after the dialog was dismissed, or without showConnectingDialog having been called,
        // stays silent.
        if (this.connectingDialog != null) {
            if (this.connectingDialog.isShowing()) {
                this.connectingDialog.dismiss();
                if (success) {
                    LoadingToast.showToastShort(TranslatedStrings.getStringById(R.string.device_connect_success));
                } else {
                    LoadingToast.showToastShort(TranslatedStrings.getStringById(R.string.device_connecting_failed));
                }
            }
        }
    }

    public void showConnectingDialog(){
        // Each call creates a new dialog without dismissing an earlier one; only the latest is
        // referenced and closed by onConnectFinished.
        this.connectingDialog = new LoadingDialog(this, ResourceUtils.getColor(R.color.colorPrimary));
        connectingDialog.setMessage(TranslatedStrings.getStringById(R.string.device_connecting));
        connectingDialog.show();
    }

    @Override
    public void onEvent(String eventName, EventMessage data) {
        super.onEvent(eventName, data);
    }

    @Override
    public void registerTranslationListener() {
        super.registerTranslationListener();

    }
}
