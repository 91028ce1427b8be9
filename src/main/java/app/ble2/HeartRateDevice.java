/*
 * Drives one heart-rate BLE device through connect, discovery and notification, then turns each
 * notified value into an upload event. `onStarted` resets state and connects. The connect callback
 * starts service discovery, whose callback starts characteristic discovery, whose callback enables
 * notifications. The first successful notify setup marks the worker ready and reports it
 * connected. Failures during discovery or notify setup call `disconnectInternal`, and a lost
 * connection ends the worker and reports a disconnect.
 */
package app.ble2;

import static cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected;
import static cn.galvilio.icdevicemanager.model.other.ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed;
import static cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected;
import static cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected;
import static cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData;

import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceCommunicationType;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent.ICSettingPublishCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util.ScheduledTask;

import app.ble.BleWorker;
import app.model3.BleItemModel;

public class HeartRateDevice extends BleWorker {
    /**
     * Becomes true only after notifications are first enabled, and is cleared on every start;
     * `onUnsupportedSetting` uses it to choose the failure code.
     */
    public boolean serviceReady;
    public boolean started;
    /**
     * Cancelled and cleared both on release and whenever the connection drops, so a stale task
     * cannot outlive the link.
     */
    public ScheduledTask connection;
    public ArrayList<Payload> pendingRequests;
    public Integer sequence;

    /**
     * Service UUID used for characteristic discovery, for turning notifications on and off, and
     * for matching incoming values in `onValueRead`.
     */
    private final String cusHeartRateUuidString = "0000180D-0000-1000-8000-00805F9B34FB";
    private final String cusHeartRateInfoUuidString = "00002A37-0000-1000-8000-00805F9B34FB";


    @Override
    public void disconnect() {
        // A broadcast device is only scanned, so stopping means stopping the scan and ending the
        // worker rather than tearing down a link.
        if (device.communicationType == ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            stopped = true;
            stopScan();
            onWorkerOver();
        } else {
            // Notifications are switched off only while a link exists; otherwise the write would
            // have no connection to go over.
            if (ICDeviceConnectStateConnected == this.connectState) {
                setNotify(false, cusHeartRateUuidString, cusHeartRateInfoUuidString);
            }
            // Gives the notify-off write 150 ms before the link is closed; an interrupt is only
            // printed and disconnect still proceeds.
            try {
                Thread.sleep(150);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            super.disconnect();
        }
    }

    /**
     * With a single byte that byte is the rate; with two or more the second byte is used; both are
     * read unsigned, e.g. {0x00, 0x48} gives 72 and {0xB4} gives 180. An empty array leaves the
     * rate at 0.
     */
    private void parseHeartRateData(byte[] bytes, String serviceUUID) {
        int hrData = 0;
        if (bytes.length == 1) {
            hrData = bytes[0] & 0xFF;
        } else if (bytes.length >= 2) {
            hrData = bytes[1] & 0xFF;
        }
        HashMap<String, Object> dic = new HashMap<>();
        dic.put("hr", hrData);

        // The type code is sent unchanged alongside the rate in the upload map.
        dic.put("type", 6157);
        uploadEvent(ICWUploadEventTypeUploadData, dic);
    }

    @Override
    public void release() {
        if (this.connection != null) {
            // The scheduled task is stopped before the base class releases its resources.
            this.connection.cancel();;
            this.connection = null;
        }
        super.release();
    }

    @Override
    public void onStarted() {
        // Cleared on every start so a restarted worker discovers again and reports connected once
        // more.
        this.serviceReady = false;
        this.started = false;
        this.pendingRequests = new ArrayList<>();
        this.sequence = 0;
        this.connect();
    }


    @Override
    public void onBleStateChanged(ICConstant.ICBleState bleState) {
        // Any change in the Bluetooth adapter state ends this worker, whatever the new state is.
        onWorkerOver();
    }

    @Override
    public void onConnectChanged(ICConstant.ICDeviceConnectState state, Exception error) {
        if (state == ICDeviceConnectStateConnected) {
            this.discoverService();
        } else {
            // Any state other than connected counts as lost: the task is dropped, the worker ends,
            // then the disconnect is reported.
            if (this.connection != null) {
                this.connection.cancel();;
                this.connection = null;
            }
            onWorkerOver();
            uploadEvent(ICWUploadEventTypeDisConnected,null);
        }
    }

    @Override
    public void onCharacteristicsDiscovered(String uuid, List<BleItemModel> characteristics, Exception error) {
        // A discovery error aborts the session instead of enabling notifications on
        // characteristics that may be absent.
        if (error != null) {
            disconnectInternal();
            return;
        }
        setNotify(true,cusHeartRateUuidString,cusHeartRateInfoUuidString);
    }

    @Override
    public void onServicesDiscovered(List<String> uuids, Exception error) {
        // A null list is treated like an error, because discovery can't go on without known
        // services.
        if (error != null || uuids == null) {
            disconnectInternal();
            return;
        }
        discoverCharacteristic(cusHeartRateUuidString);
    }

    @Override
    public void onWriteData(String uuid, BleItemModel characteristic, Exception error) {
    }

    @Override
    public void onUnsupportedSetting(Integer what, ICSettingPublishCode type, Object data) {
        // Before notifications are ready every setting fails outright; afterwards every setting is
        // answered as not supported.
        if(!this.serviceReady) {
            this.sendSettingResult(what,ICSettingCallBackCodeFailed);
            return;
        }
        sendSettingResult(what,ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
    }

    @Override
    public void onNotifySet(String uuid, BleItemModel characteristic, Exception error) {
        // The base class handles the callback first; this override then only decides readiness.
        super.onNotifySet(uuid, characteristic, error);
        if (error != null) {
            disconnectInternal();
            return;
        }
        // Repeat notify confirmations are ignored so the connected event is uploaded once per
        // start.
        if (this.serviceReady==true) {
            return;
        }
        this.serviceReady = true;
        uploadEvent(ICWUploadEventTypeConnected, null);
    }

    @Override
    public void onValueRead(byte[] value, String uuid, BleItemModel characteristic, Exception error) {
        // Values are matched against the service UUID string, case-insensitively, before parsing.
        if (uuid.equalsIgnoreCase(cusHeartRateUuidString)) {
            parseHeartRateData(value,characteristic.text);
        }
    }
}
