/*
 * Drives a BLE tape ruler as a worker, turning its notification packets into ruler measurement
 * events. onStarted creates the ruler protocol codec and connects. Connecting leads through
 * service and characteristic discovery to notifications on FEB2, and on that path the current unit
 * and a shoulder part type are written to FEB1 before Connected is uploaded. Incoming bytes are
 * assembled by protocol.addData and decoded in handlePacket, which keeps one RulerData and uploads
 * a clone of it only when stability, distance or body part changes. Setting requests and
 * disconnects update the shared RulerSettings.weightUnit or end the worker.
 */
package app.ruler2;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ble.BleWorker;
import app.model.RulerData;
import app.model3.BleItemModel;
import profile.BodyProfile;
import app.util.AppLog;
import app.util.ByteOrderConverter;
import app.util.ScheduledTask;
import app.core.AppContext;

public class RulerBleDevice extends BleWorker {
    public ScheduledTask subscription;
    public ICBleProtocol protocol;
    public RulerData rulerState;
    public boolean ready;
    /**
     * Set in onStarted and cleared by the first accepted type-7 packet; it gates the skip of a
     * zero shoulder reading.
     */
    public boolean awaitingFirstPacket;

    @Override
    public void release() {
        // Cancelled and cleared before the base release, as the disconnect path also does, so it
        // is not cancelled twice.
        if (subscription != null) {
            subscription.cancel();
            subscription = null;
        }
        super.release();
    }


    /**
     * Handles incoming ruler notification packets and emits processed state changes.
     *
     * @param packetData raw packet envelope from the BLE stream
     * @param characteristicUuid characteristic identifier (unused)
     */
    public final void handlePacket(ICBleProtocolPacketData packetData, String characteristicUuid) {
        // Only a Perfect packet is decoded. Error and verify-error packets are logged, and any
        // other status is ignored, since addData may still be assembling data.
        if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError) {
            AppLog.error(AppContext.getInstance().getContext(), "packet data error");
        } else if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
            List<Map<String, Object>> modelArray = protocol.decodeData(packetData.data, 0);
            if (modelArray.size() > 0) {
                Map<String, Object> objectMap = modelArray.get(0);
                Integer type = (Integer) objectMap.get("package_type");
                AppLog.info(AppContext.getInstance().getContext(), "decode data:%s", ByteOrderConverter.toJson(modelArray));
                // Only package type 7 is handled as a measurement, and only the first decoded map
                // is read.
                if (type == 7) {
                    Integer state = (Integer) objectMap.get("state");
                    double distance = (double) objectMap.get("distance");
                    Integer tmpType = (Integer) objectMap.get("type");

                    if (rulerState == null) {
                        rulerState = new RulerData();
                    }

                    // Derive both centimetre and inch values from the reported distance.
                    boolean changed = false;
                    boolean isStable = state == 1;
                    // A type of 0 exits before anything is compared or changed, so the stored
                    // state and awaitingFirstPacket stay as they were.
                    if (tmpType == 0) {
                        return;
                    }

                    double distanceKg;
                    double distanceLb;
                    // In CM mode the raw distance is centimetres and inches are cm × 0.3937008, so
                    // 100 gives about 39.37. Otherwise it is inches and centimetres are in × 2.54.
                    if (RulerSettings.weightUnit == ICConstant.ICRulerUnit.ICRulerUnitCM) {
                        distanceLb = 0.3937008 * distance;
                        distanceKg = distance;
                    } else {
                        distanceLb = distance;
                        distanceKg = 2.54 * distance;
                    }

                    // Skip a zero shoulder reading in the first packet.
                    if (awaitingFirstPacket) {
                        awaitingFirstPacket = false;
                        // Only the very first packet is checked, and the flag is cleared even when
                        // the reading is kept, so later zero shoulder readings go through.
                        if (distanceKg < 0.0010000000474974513 && tmpType == ICConstant.ICRulerBodyPartsType.ICRulerPartsTypeShoulder.getValue()) {
                            return;
                        }
                    }

                    if (rulerState.isStabilized() != isStable) {
                        changed = true;
                    }

                    // check if distance changed
                    if (Math.abs(ByteOrderConverter.round(distanceKg, 1) - rulerState.distanceCm) > 0.0010000000474974513) {
                        changed = true;
                    }

                    // check if type changed
                    if (rulerState.getPartsType() == null) {
                        rulerState.setPartsType(ICConstant.ICRulerBodyPartsType.valueOf(tmpType));
                        changed = true;
                    } else if (rulerState.getPartsType().getValue() != tmpType) {
                        changed = true;
                    }

                    rulerState.setStabilized(isStable);
                    rulerState.distanceIn = ByteOrderConverter.round(distanceLb, 1);
                    rulerState.distanceCm = ByteOrderConverter.round(distanceKg, 1);
                    rulerState.distanceFt = (int) rulerState.distanceIn / 12;
                    rulerState.distanceFtIn = rulerState.distanceIn - rulerState.distanceFt * 12;
                    // Centimetres × 100, truncated, so 12.34 cm is stored as 1234.
                    rulerState.distance = (int) (distanceKg * 100);
                    rulerState.unit = RulerSettings.weightUnit;
                    rulerState.mode = ICConstant.ICRulerMeasureMode.ICRulerMeasureModeLength;
                    rulerState.precisionIn = 1; // 精度数据
                    rulerState.precisionCm = 1;  // 精度数据
                    rulerState.setPartsType(ICConstant.ICRulerBodyPartsType.valueOf(tmpType));
                    rulerState.setTime(System.currentTimeMillis() / 1000);

                    if (changed) {
                        // The live rulerState stays in place for the next comparison, and the
                        // value uploaded is what clone() returns.
                        uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, rulerState.clone());
                    }
                }
            } else {
                // Logs the raw bytes in hex when a complete packet decodes to nothing.
                AppLog.error(AppContext.getInstance().getContext(), "decode failed:%s", ByteOrderConverter.toHexString(packetData.data));
            }
        } else if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError) {
            AppLog.error(AppContext.getInstance().getContext(), "verify data error");
        }
    }


    @Override
    public void onStarted() {
        awaitingFirstPacket = true;
        ready = false;

        // The protocol must exist before any packet arrives or any setting is written, since
        // addData, decodeData and encodeData all use it.
        protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerRuler);
        connect();
    }

    @Override
    public void onBleStateChanged(ICConstant.ICBleState state) {
        // Any adapter state change ends the worker.
        onWorkerOver();
    }

    @Override
    public void onConnectChanged(ICConstant.ICDeviceConnectState bleConnectState, Exception e) {
        if (bleConnectState == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            // Discovery starts the chain that leads to onCharacteristicsDiscovered. Any other
            // connect state cancels the subscription, ends the worker and reports Disconnected.
            discoverService();
        } else {
            if (subscription != null) {
                subscription.cancel();
                subscription = null;
            }
            ready = false;
            onWorkerOver();
            uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
        }
    }

    @Override
    public void onServicesDiscovered(List<String> list, Exception e) {
        discoverCharacteristic("0000FEB0-0000-1000-8000-00805F9B34FB");
    }

    @Override
    public void onCharacteristicsDiscovered(String uuid, List<BleItemModel> list, Exception e) {
        if (uuid.equalsIgnoreCase("0000FEB0-0000-1000-8000-00805F9B34FB")) {
            // Notifications come from FEB2, and all settings are written to FEB1 in the same
            // service.
            setNotify(true, "0000FEB0-0000-1000-8000-00805F9B34FB", "0000FEB2-0000-1000-8000-00805F9B34FB");
            setWeightUnit(RulerSettings.weightUnit);
            setWeightUnit(RulerSettings.weightUnit);
            setBodyPartsType(ICConstant.ICRulerBodyPartsType.ICRulerPartsTypeShoulder);
            setBodyPartsType(ICConstant.ICRulerBodyPartsType.ICRulerPartsTypeShoulder);
            uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
        }
    }

    @Override
    public void onValueRead(byte[] data, String serviceUuid, BleItemModel item, Exception e) {
        if (serviceUuid.equalsIgnoreCase("0000FEB0-0000-1000-8000-00805F9B34FB")) {
            ICBleProtocolPacketData packetData = protocol.addData(data);
            handlePacket(packetData, item.text);
        }
    }

    @Override
    public void onUnsupportedSetting(Integer versionId, ICSettingPublishEvent.ICSettingPublishCode publishData, Object data) {
        // A unit request updates the shared RulerSettings.weightUnit, which handlePacket reads for
        // later packets, before writing it to the ruler.
        if (publishData == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetRulerUnit) {
            // ruler unit
            RulerSettings.weightUnit = (ICConstant.ICRulerUnit) data;
            setWeightUnit(RulerSettings.weightUnit);
            sendSettingResult(versionId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if (publishData == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetRulerBodyPartsType) {
            setBodyPartsType((ICConstant.ICRulerBodyPartsType) data);
            sendSettingResult(versionId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else {
            // Any other setting is answered as not supported, so every request gets a result.
            sendSettingResult(versionId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
        }
    }

    @Override
    public void onUserInfoChanged(BodyProfile oldProfile, BodyProfile newProfile) {
        super.onUserInfoChanged(oldProfile, newProfile);
        if (oldProfile.rulerUnit != newProfile.rulerUnit) {
            setWeightUnit(oldProfile.rulerUnit);
        }
    }

    public final void setWeightUnit(ICConstant.ICRulerUnit unit) {
        AppLog.info(AppContext.getInstance().getContext(), "update weight unit:%s", unit);
        Map<String, Object> param = new HashMap<>();
        param.put("unit", unit.getValue());
        // The unit is encoded as command 3 and the body part as command 2. Only the first encoded
        // packet is written, without response, so no write confirmation is awaited.
        List<?> packets = protocol.encodeData(param, 3);
        byte[] bytes = (byte[]) packets.get(0);
        writeData(bytes, "0000FEB0-0000-1000-8000-00805F9B34FB", "0000FEB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
    }

    public final void setBodyPartsType(ICConstant.ICRulerBodyPartsType type) {
        AppLog.info(AppContext.getInstance().getContext(), "update body parts type type:%s", type);
        Map<String, Object> param = new HashMap<>();
        param.put("type", type.getValue());
        List<?> packets = protocol.encodeData(param, 2);
        byte[] bytes = (byte[]) packets.get(0);
        writeData(bytes, "0000FEB0-0000-1000-8000-00805F9B34FB", "0000FEB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
    }
}
