/*
 * BleWorker is a base class for a worker that runs one Bluetooth device. It turns requests such as
 * scan, connect, read, write, notify, MTU and RSSI into ICBlePublishEvent posts on the EventBus,
 * each tagged with deviceId. Replies come back through onEvent as ICBleUploadEvent,
 * ICSettingPublishEvent or ICGPublishEvent, and are passed to hook methods that are empty or have
 * a default body, so a subclass can override them. initWorker or initWorkerWithOta must run before
 * anything else: they set config, deviceId and copies of the user profiles, register with the bus
 * and may start an RSSI polling timer. release or onWorkerOver undo the registration and the
 * timer. Connection state, MTU and user info are updated from incoming events before the matching
 * hook is called.
 */
package app.ble;

import profile.BodyProfile;

import device.BluetoothDevice2;

import cn.galvilio.icdevicemanager.model.other.ICConstant.ICBleState;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceConnectState;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICSettingCallBackCode;
import cn.galvilio.icdevicemanager.notify.ble.ICBlePublishEvent;
import cn.galvilio.icdevicemanager.notify.ble.ICBlePublishEvent.ICBlePublishEventType;
import cn.galvilio.icdevicemanager.notify.ble.model.ICBleUploadEvent;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePScanModel;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel.ICBlePWriteDataType;
import cn.galvilio.icdevicemanager.notify.global.ICGPublishEvent;
import cn.galvilio.icdevicemanager.notify.global.ICGPublishEvent.ICGPublishEventType;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent.ICSettingPublishCode;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent.ICWUploadEventType;

import app.eventbus.EventBus;
import app.eventbus.EventBus.Listener;
import app.eventbus.InstanceCounter;
import app.model2.BaseModel;
import app.model2.UserInfo;
import app.model2.SettingsRecord;
import app.model3.BleDeviceInfoModel;
import app.model3.BleListModel;
import app.model3.BleItemModel;
import app.model3.BleConnectStateModel;
import app.model3.BleDataModel;
import app.model3.BleIntModel;
import app.model3.BleStringListModel;
import app.model3.BleBoolModel;
import app.model3.BleStateModel;
import app.model3.BleNameModel;
import settings.SettingInfo;

import app.util.AppConfig;
import app.util.AppLog;
import app.util.ByteOrderConverter;
import app.util.ScheduledTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static cn.galvilio.icdevicemanager.model.other.ICConstant.ICBleState.ICBleStatePoweredOn;
import static cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect;
import static cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected;
import static cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceConnectState.ICDeviceConnectStateDisconnected;
import static cn.galvilio.icdevicemanager.notify.ble.ICBlePublishEvent.ICBlePublishEventType.*;
import static cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePScanModel.ICBlePScanType.ICBlePScanTypeScanDevice;
import static cn.galvilio.icdevicemanager.notify.global.ICGPublishEvent.ICGPublishEventType.*;
import static cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent.ICSettingPublishCode.*;
import static cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent.ICWUploadEventType.*;

/**
 * Implements Listener so the EventBus delivers the three registered event classes to onEvent. The
 * worker receives them only between an init call and release or onReconnect, which both unregister
 * it.
 */
public class BleWorker implements Listener {

    /**
     * Set to this during init. Setting replies go through it, so it is null until an init method
     * has run.
     */
    public BleWorker self;
    /**
     * Assumed powered on at init, then replaced by the state in any StateChanged event whose
     * message does not match deviceId.
     */
    public ICBleState bleState;
    /**
     * Set to 20 at init, and replaced by the MTU event's count only when that event carries no
     * error.
     */
    public int mtu;
    /**
     * Taken from ConnectChanged events and forced to Disconnected whenever the event carries an
     * error.
     */
    public ICDeviceConnectState connectState;
    /**
     * True after init and after scanning starts. While true, only scan results whose name matches
     * the configured MAC reach onDeviceScanned; while false, every result does.
     */
    public boolean scanning;
    /**
     * Set true by disconnect and false at init; disconnectInternal leaves it unchanged.
     */
    public boolean stopped;
    /**
     * Its MAC address is used in every log line, to match setting events and to filter scan
     * results. It is also attached to SettingInfo replies and worker upload events, so it must be
     * non-null from init onward.
     */
    public BluetoothDevice2 config;
    public BodyProfile userInfo;
    /**
     * Holds clone() results of the profiles given at init, and is rebuilt as a whole when an
     * update differs from it.
     */
    public List<BodyProfile> userInfoList;
    /**
     * Filled only by initWorkerWithOta, from the "ota_file_path" entry of its extra map.
     */
    public String otaFilePath;
    public BleDeviceInfoModel device;

    /**
     * Tags every outgoing BLE publish event. It also decides which upload events are for this
     * worker, by a case-insensitive comparison with event.message.
     */
    public String deviceId;
    public int workerId;

    /**
     * True only while connectState is Connected. Any adapter state change resets it to false. The
     * RSSI timer reads it on each tick.
     */
    public boolean connected = false;

    /**
     * Created only when the configured timeout is at least 1000 and the device uses the connect
     * communication type. It is cancelled and cleared by disconnect, disconnectInternal and
     * release.
     */
    public ScheduledTask timer;
    /**
     * The 5000 default is overwritten by AppConfig during init, before the timer check.
     */
    public int timeout = 5000;

    /**
     * While true, global user-info and user-list updates are ignored. Setting events from
     * handleSettingEvent are applied anyway.
     */
    public boolean paused = false;
    /**
     * Static accessor used by the timer callback to skip readRssi while the device is not
     * connected.
     */
    public static boolean isConnected(BleWorker worker) {
        return worker.connected;
    }

    public void postAdvertisement(byte[] data) {
        publishData(ICBlePublishEventTypePostAdv, data);
    }

    /**
     * Sends a structured model through createWithDetail; publishData below sends a raw value
     * through createWithPayload instead.
     */
    public void publish(ICBlePublishEventType type, BaseModel model) {
        EventBus.post(ICBlePublishEvent.createWithDetail(type, this.deviceId, model));
    }

    public final void publishData(ICBlePublishEventType type, Object data) {
        EventBus.post(ICBlePublishEvent.createWithPayload(type, this.deviceId, data));
    }

    /**
     * Callers pass the id of the setting event being answered, which is stored in value together
     * with the result code and the configured device.
     */
    public void sendSettingResult(Integer workerId, ICSettingCallBackCode code) {
        SettingInfo settingInfo = new SettingInfo();
        settingInfo.value = workerId;
        settingInfo.callBackCode = code;
        settingInfo.device = config;
        EventBus.post(settingInfo);
    }

    public void publishGlobal(ICGPublishEventType type, Object data) {
        ICGPublishEvent event = ICGPublishEvent.create(type, data);
        event.data = data;
        EventBus.post(event);
    }

    /**
     * Empty hook. handleBleEvent calls it for every MTU event addressed to this worker, whether or
     * not the event carries an error.
     */
    public void onMtuChanged(Integer count, Exception exception) {
    }

    /**
     * Called for each RSSI reply before onRssiRead, and forwards the reading upward as a worker
     * upload event.
     */
    public void onRssiUpdate(int rssi) {
        this.uploadEvent(ICWUploadEventTypeUploadRSSI, rssi);
    }

    /**
     * Stops event delivery but leaves the RSSI timer running, then posts this worker as the event
     * data.
     */
    public void onReconnect() {
        EventBus.unregister(this);
        this.uploadEvent(ICWUploadEventTypeReConnect, this);
    }

    public void uploadEvent(ICWUploadEventType type, Object data) {
        EventBus.post(ICWUploadEvent.create(type, this.config, this.deviceId, data, null));
    }

    /**
     * release runs before the WorkerOver event is posted, so the worker is already unregistered
     * and its timer stopped when that event goes out.
     */
    public void onWorkerOver() {
        this.release();
        AppLog.log(this.config.getMacAddr(), "worker over");
        this.uploadEvent(ICWUploadEventTypeWorkerOver, this);
    }

    /**
     * Packs the service UUID into label and the characteristic UUID into value of a UserInfo
     * model. The reply arrives later as a ReadData event and reaches onValueRead.
     */
    public void readValue(String serviceUUID, String characteristicUUID) {
        UserInfo model = new UserInfo();
        model.label = serviceUUID;
        model.value = characteristicUUID;
        this.publish(ICBlePublishEventTypeReadValue, model);
    }

    public void readRssi() {
        this.publish(ICBlePublishEventTypeReadRSSI, null);
    }

    public void requestMtu(int length) {
        this.publishData(ICBlePublishEventTypeRequestMTU, length);
    }

    /**
     * Same packing as readValue, with the enable flag carried in enabled. The reply reaches
     * onNotifySet.
     */
    public void setNotify(boolean notify, String serviceUUID, String characteristicUUID) {
        SettingsRecord model = new SettingsRecord();
        model.label = serviceUUID;
        model.value = characteristicUUID;
        model.enabled = notify;
        this.publish(ICBlePublishEventTypeSetNotify, model);
    }

    public void startScan() {
        this.scanDevices(true);
    }

    /**
     * Always publishes StartScan with an empty key list, even when scan is false. The argument
     * only sets the MAC filter flag used for incoming scan results.
     */
    public void scanDevices(boolean scan) {
        this.scanning = scan;
        ICBlePScanModel model = new ICBlePScanModel();
        model.scanType = ICBlePScanTypeScanDevice;
        model.addKeys(new ArrayList<>());
        this.publish(ICBlePublishEventTypeStartScan, model);
    }

    /**
     * Dispatches on the runtime class. Objects of any other class are ignored.
     */
    @Override
    public void onEvent(InstanceCounter object) {
        if (object instanceof ICBleUploadEvent) {
            this.handleBleEvent((ICBleUploadEvent) object);
        } else if (object instanceof ICSettingPublishEvent) {
            this.handleSettingEvent((ICSettingPublishEvent) object);
        } else if (object instanceof ICGPublishEvent) {
            this.handleGlobalEvent((ICGPublishEvent) object);
        }

    }

    /**
     * Unlike disconnectInternal, this also sets stopped. Both cancel the timer before asking for
     * the disconnect, so no RSSI read is queued after it.
     */
    public void disconnect() {
        stopped = true;
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        this.publish(ICBlePublishEventTypeDisconnect, null);
    }

    /**
     * Unlike scanDevices, the stop request carries the scan-device keys from AppConfig.
     */
    public void stopScan() {
        ICBlePScanModel model = new ICBlePScanModel();
        model.scanType = ICBlePScanTypeScanDevice;
        model.addKeys(AppConfig.get().getScanDevices());
        this.publish(ICBlePublishEventTypeStopScan, model);
    }

    public void connect() {
        this.publish(ICBlePublishEventTypeConnect, null);
    }

    /**
     * config, device and userInfo must be non-null, because they are dereferenced here.
     * userInfoList may be null, which leaves an empty list. Registration and the timer are set up
     * before onStarted, so a subclass hook can already publish requests and receive replies.
     */
    public void initWorker(String deviceId, BluetoothDevice2 config, BleDeviceInfoModel device, BodyProfile userInfo, List<BodyProfile> userInfoList, int workerId) {
        AppLog.log(config.getMacAddr(), "create %s worker, userInfo:%s", this.getClass().getSimpleName(), userInfo);
        this.self = this;
        this.scanning = true;
        this.deviceId = deviceId;
        this.config = config;
        // Stores the result of clone() rather than the caller's reference. Later update handlers
        // compare incoming profiles against this stored value.
        this.userInfo = userInfo.clone();
        this.device = device;
        this.workerId = workerId;
        this.mtu = 20;

        this.userInfoList = new ArrayList<>();
        if (userInfoList != null) {
            for (BodyProfile userProfile : userInfoList) {
                this.userInfoList.add(userProfile.clone());
            }
        }

        this.stopped = false;
        this.bleState = ICBleStatePoweredOn;
        this.paused = false;
        EventBus.register(ICBleUploadEvent.class, this);
        EventBus.register(ICSettingPublishEvent.class, this);
        EventBus.register(ICGPublishEvent.class, this);

        // poll RSSI periodically while connected
        this.timeout = AppConfig.get().timeout;
        // For example, with a timeout of 5000 and a connect-type device, a ScheduledTask is
        // created with 5000 as its interval argument. With a timeout of 500, or a device of
        // another type, no timer exists and readRssi is never polled.
        if (this.timeout >= 1000 && this.self.device.communicationType == ICDeviceCommunicationTypeConnect) {
            this.timer = ScheduledTask.create(this.timeout, new ScheduledTask.Callback() {
                @Override
                public void onTick() {
                    if (BleWorker.isConnected(BleWorker.this)) {
                        BleWorker.this.readRssi();
                    }
                }
            });
            this.timer.start();
        }

        this.onStarted();
    }

    /**
     * Same setup as initWorker, but it reads otaFilePath from extra, which must be non-null, and
     * never assigns workerId, so the field keeps whatever value it already had.
     */
    public void initWorkerWithOta(String deviceId, BluetoothDevice2 config, BleDeviceInfoModel device, BodyProfile userInfo, List<BodyProfile> userInfoList, Map<String, Object> extra) {
        AppLog.log(config.getMacAddr(), "create %s worker, userInfo:%s", this.getClass().getSimpleName(), userInfo);
        this.self = this;
        this.scanning = true;
        this.deviceId = deviceId;
        this.config = config;
        this.device = device;
        this.userInfo = userInfo.clone();

        this.userInfoList = new ArrayList<>();
        if (userInfoList != null) {
            for (BodyProfile item : userInfoList) {
                this.userInfoList.add(item.clone());
            }
        }

        // The cast fails with a ClassCastException if the entry is present but is not a String. A
        // missing key leaves otaFilePath null.
        this.otaFilePath = (String) extra.get("ota_file_path");
        this.mtu = 20;

        this.stopped = false;
        this.bleState = ICBleStatePoweredOn;
        this.paused = false;
        EventBus.register(ICBleUploadEvent.class, this);
        EventBus.register(ICSettingPublishEvent.class, this);
        EventBus.register(ICGPublishEvent.class, this);

        // poll RSSI periodically while connected
        this.timeout = AppConfig.get().timeout;
        if (this.timeout >= 1000 && this.self.device.communicationType == ICDeviceCommunicationTypeConnect) {
            this.timer = ScheduledTask.create(this.timeout, new ScheduledTask.Callback() {
                @Override
                public void onTick() {
                    if (BleWorker.isConnected(BleWorker.this)) {
                        BleWorker.this.readRssi();
                    }
                }
            });
            this.timer.start();
        }

        this.onStarted();
    }

    public void onStarted() {
    }

    public void disconnectInternal() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        this.publish(ICBlePublishEventTypeDisconnect, null);
    }

    /**
     * The service UUID travels as the key given to putDevice, with an empty list. The reply
     * reaches onCharacteristicsDiscovered.
     */
    public void discoverCharacteristic(String serviceUUID) {
        ICBlePScanModel model = new ICBlePScanModel();
        model.putDevice(serviceUUID, new ArrayList<>());
        this.publish(ICBlePublishEventTypeDiscoverCharacteristic, model);
    }

    public void discoverService() {
        ICBlePScanModel model = new ICBlePScanModel();
        this.publish(ICBlePublishEventTypeDiscoverService, model);
    }

    public void onWriteData(String serviceUUID, BleItemModel model, Exception exception) {
    }

    /**
     * Logs the payload as hex before publishing, so every write is traceable by MAC address.
     */
    public void writeData(byte[] data, String serviceUUID, String characteristicUUID, ICBlePWriteDataType type) {
        AppLog.log(this.config.getMacAddr(), "write data:%s,characteristic=%s,type=%s", ByteOrderConverter.toHex(data), characteristicUUID, type);
        ICBlePWriteDataModel model = new ICBlePWriteDataModel();
        model.serviceUuid = serviceUUID;
        model.characteristicUuid = characteristicUUID;
        model.data = data;
        model.writeType = type;
        this.publish(ICBlePublishEventTypeWriteValue, model);
    }

    /**
     * Safe to call more than once, because the timer is nulled after being cancelled.
     */
    public void release() {
        EventBus.unregister(this);

        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    /**
     * Events whose message matches deviceId are handled by type. All other events are checked only
     * for adapter StateChanged. A StateChanged event whose message does match deviceId falls into
     * the first switch's default branch and is ignored.
     */
    public final void handleBleEvent(ICBleUploadEvent event) {
        if (event.message != null && event.message.equalsIgnoreCase(this.deviceId)) {
            switch (event.type) {
                case ICBleUploadEventTypeDiscoverService: {
                    BleStringListModel payload = (BleStringListModel) event.model;
                    // A missing payload gives a null service list; errors are passed through to
                    // the hook unchanged.
                    this.onServicesDiscovered(payload != null ? payload.tags : null, event.error);
                    break;
                }
                case ICBleUploadEventTypeDiscoverCharacteristic: {
                    BleListModel payload = (BleListModel) event.model;
                    // A missing payload gives an empty string for the service UUID but null for
                    // the item list.
                    this.onCharacteristicsDiscovered(payload != null ? payload.name : "", payload != null ? payload.items : null, event.error);
                    break;
                }
                case ICBleUploadEventTypeReadData: {
                    BleDataModel payload = (BleDataModel) event.model;
                    this.onValueRead(payload != null ? payload.bytes : null, payload != null ? payload.name : null, payload != null ? payload.info : null, event.error);
                    break;
                }
                case ICBleUploadEventTypeConnectChanged: {
                    BleConnectStateModel payload = (BleConnectStateModel) event.model;
                    Exception error = event.error;
                    // An error overrides the payload, giving Disconnected. Without an error the
                    // payload must be non-null, because its state is read directly.
                    if (error != null) {
                        this.connectState = ICDeviceConnectStateDisconnected;
                    } else {
                        this.connectState = payload.state;
                    }

                    // connected is updated before the hook, so onConnectChanged and the RSSI timer
                    // see the same value.
                    if (this.connectState == ICDeviceConnectStateConnected) {
                        this.connected = true;
                    } else {
                        this.connected = false;
                    }
                    this.onConnectChanged(this.connectState, error);
                    break;
                }
                case ICBleUploadEventTypeSetNotify: {
                    BleBoolModel payload = (BleBoolModel) event.model;
                    this.onNotifySet(payload != null ? payload.name : "", payload != null ? payload.info : null, event.error);
                    break;
                }
                case ICBleUploadEventTypeWriteData: {
                    BleNameModel payload = (BleNameModel) event.model;
                    this.onWriteData(payload != null ? payload.name : null, payload != null ? payload.info : null, event.error);
                    break;
                }
                case ICBleUploadEventTypeScanDevice: {
                    BleDeviceInfoModel payload = (BleDeviceInfoModel) event.model;
                    // While scanning, the payload must be non-null, because its name is compared
                    // with the configured MAC. For example, a result whose name does not match the
                    // MAC is dropped while scanning is true, but delivered once scanning is false.
                    if (this.scanning) {
                        if (ByteOrderConverter.matches(this.config.getMacAddr(), payload.name)) {
                            this.onDeviceScanned(payload);
                        }
                    } else {
                        this.onDeviceScanned(payload);
                    }
                    break;
                }
                case ICBleUploadEventTypeReadRSSI: {
                    BleIntModel payload = (BleIntModel) event.model;
                    // With a null payload neither hook runs, even when the event carries an error.
                    if (payload != null) {
                        this.onRssiUpdate(payload.value);
                        this.onRssiRead(payload.value, event.error);
                    }
                    break;
                }
                case ICBleUploadEventTypeMTUChanged: {
                    BleListModel payload = (BleListModel) event.model;
                    // The payload must be non-null even on error, because its count is passed to
                    // onMtuChanged in every case.
                    if (event.error == null) {
                        this.mtu = payload.count;
                    }
                    this.onMtuChanged(payload.count, event.error);
                    break;
                }
                default:
                    break;
            }
        } else {
            // Any adapter state event clears connected, whatever the new state is, because a
            // connection cannot be assumed to survive an adapter change.
            switch (event.type) {
                case ICBleUploadEventTypeStateChanged: {
                    BleStateModel payload = (BleStateModel) event.model;
                    this.bleState = payload.state;
                    this.connected = false;
                    this.onBleStateChanged(payload.state);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * A memory warning always reaches its hook. User-info updates are skipped while paused.
     */
    public final void handleGlobalEvent(ICGPublishEvent object) {
        ICGPublishEventType type = object.type;
        if (type == ICGPublishEventTypeMemoryWaring) {
            this.onMemoryWarning();
        } else if (type == ICGPublishEventTypeUpdateUserInfo) {
            if (this.paused) {
                return;
            }
            BodyProfile o = (BodyProfile) object.data;
            // An equal profile changes nothing and fires no hook. The event data must be non-null.
            if (o.equals(this.userInfo)) {
                return;
            }

            // The old value is cloned before the field is replaced, so the hook receives both the
            // previous and the new profile.
            BodyProfile oldUserInfo = this.userInfo.clone();
            this.userInfo = o.clone();
            AppLog.log(this.config.getMacAddr(), "update user info:%s", o);
            this.onUserInfoChanged(this.userInfo, oldUserInfo);
        } else if (type == ICGPublishEventTypeUpdateUserInfoList) {
            if (this.paused) {
                return;
            }
            List<BodyProfile> list = (List<BodyProfile>) object.data;
            // replace the stored list only if its contents changed
            boolean flag = false;
            // The lists count as unchanged when their sizes match and each incoming profile equals
            // some stored one; order is ignored. For example, incoming [A, A] against stored [A,
            // B] has equal sizes and both A's are found, so it counts as unchanged and B is kept.
            if (list.size() == this.userInfoList.size()) {
                flag = true;
                for (BodyProfile o : list) {
                    boolean f = false;
                    for (BodyProfile oo : this.userInfoList) {
                        if (o.equals(oo)) {
                            f = true;
                            break;
                        }
                    }
                    if (!f) {
                        flag = false;
                        break;
                    }
                }
            }
            // The list is rebuilt from clone() results, and the hook receives the worker's own
            // field rather than the incoming list.
            if (!flag) {
                this.userInfoList.clear();
                for (BodyProfile o : list) {
                    this.userInfoList.add(o.clone());
                }
                this.onUserInfoListChanged(this.userInfoList);
            }
        }
    }

    /**
     * Applies only to events whose device MAC matches this worker's, and object.device must be
     * non-null. Unlike the global path, this ignores paused and replies to the sender.
     */
    public final void handleSettingEvent(ICSettingPublishEvent object) {
        if (ByteOrderConverter.matches(this.config.getMacAddr(), object.device.getMacAddr())) {
            ICSettingPublishCode code = object.code;
            if (code == ICSettingPublishCodeSetUserInfo) {
                BodyProfile o = (BodyProfile) object.data;
                // A profile that is already current still gets a Success reply, so the sender
                // always receives an answer.
                if (o.equals(this.userInfo)) {
                    this.self.sendSettingResult(object.id, ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
                    return;
                }

                BodyProfile oldUserInfo = this.userInfo.clone();
                this.userInfo = o.clone();
                AppLog.log(this.config.getMacAddr(), "update user info:%s", o);
                this.onUserInfoChanged(this.userInfo, oldUserInfo);
                this.self.sendSettingResult(object.id, ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            } else if (code == ICSettingPublishCodeSetUserList) {
                List<BodyProfile> list = (List<BodyProfile>) object.data;
                // replace the stored list only if its contents changed
                boolean flag = false;
                // Uses the same unordered, size-then-membership comparison as the global user-list
                // update.
                if (list.size() == this.userInfoList.size()) {
                    flag = true;
                    for (BodyProfile o : list) {
                        boolean f = false;
                        for (BodyProfile oo : this.userInfoList) {
                            if (o.equals(oo)) {
                                f = true;
                                break;
                            }
                        }
                        if (!f) {
                            flag = false;
                            break;
                        }
                    }
                }
                // Either branch replies Success; only a changed list is rebuilt and fires
                // onUserInfoListChanged.
                if (!flag) {
                    this.userInfoList.clear();
                    for (BodyProfile o : list) {
                        this.userInfoList.add(o.clone());
                    }
                    this.onUserInfoListChanged(this.userInfoList);
                    this.self.sendSettingResult(object.id, ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
                } else {
                    this.self.sendSettingResult(object.id, ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
                }
            } else {
                // Any other setting code goes to onUnsupportedSetting, whose default reply is
                // FunctionIsNotSupport.
                this.onUnsupportedSetting(object.id, code, object.data);
            }
        }
    }

    public void onMemoryWarning() {
    }

    public void onBleStateChanged(ICBleState state) {
    }

    public void onDeviceScanned(BleDeviceInfoModel peripheral) {
    }

    public void onConnectChanged(ICDeviceConnectState state, Exception exception) {
    }

    /**
     * Default reply for setting codes this class does not handle. An override decides which
     * result, if any, is sent back for the request id it receives.
     */
    public void onUnsupportedSetting(Integer a, ICSettingPublishCode code, Object data) {
        this.self.sendSettingResult(a, ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
    }

    public void onNotifySet(String serviceUUID, BleItemModel model, Exception exception) {
    }

    public void onUserInfoChanged(BodyProfile currentUserInfo, BodyProfile oldUserInfo) {
    }

    public void onUserInfoListChanged(List<BodyProfile> userInfoList) {
    }

    public void onValueRead(byte[] data, String serviceUUID, BleItemModel model, Exception exception) {
    }

    public void onRssiRead(Integer value, Exception exception) {
    }

    public void onServicesDiscovered(List<String> identifiers, Exception exception) {
    }

    public void onCharacteristicsDiscovered(String serviceUUID, List<BleItemModel> items, Exception exception) {
    }

    /**
     * A non-static inner class, so creating one requires an enclosing BleWorker instance.
     */
    public class Payload {
        public List<byte[]> values;
        public String name;
        public Integer code;
    }
}
