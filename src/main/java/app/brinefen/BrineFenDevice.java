/*
 * Drives a Bluetooth kitchen scale through a chain of callbacks: onStarted connects, then
 * services, characteristics and notifications are set up in turn, and the connected event goes
 * out. Each notification is fed to the protocol object built in onStarted. handlePacket decodes it
 * into a unit report or a weight record and pushes it to listeners with uploadEvent. Commands for
 * unit, tare, power off, weight and nutrition values arrive through onUnsupportedSetting. They are
 * encoded with the same protocol object and written without response to FFB1. The selected unit
 * lives in the static ScaleSettings.currentUnit, which setUnit writes and handlePacket reads.
 */
package app.brinefen;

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
import app.model.KitchenScaleData;
import app.model3.BleItemModel;
import app.util.ByteOrderConverter;
import app.util.AppLog;

public class BrineFenDevice extends BleWorker {

    public boolean connected2;
    /**
     * Created in onStarted; both decoding of notifications and encoding of every command go
     * through this one instance, so no command can be built before onStarted has run.
     */
    public ICBleProtocol protocol;
    public boolean ready;
    /**
     * Sent as device_type in every encoded command; onStarted sets it to 4.
     */
    public Integer deviceType;
    /**
     * Last weight decoded by handlePacket, created on the first weight packet and kept across
     * packets so each reading is compared with the previous one.
     */
    public KitchenScaleData weightRecord;

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void onStarted() {
        // Flags and the protocol object are reset on every start, so a restarted worker begins
        // decoding with a new protocol instance.
        ready = false;
        connected2 = false;
        deviceType = 4;
        protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerBrineFen);
        connect();
    }

    @Override
    public void onBleStateChanged(ICConstant.ICBleState state) {
        // Any Bluetooth adapter state change ends this worker, whatever the new state is.
        onWorkerOver();
    }

    @Override
    public void onConnectChanged(ICConstant.ICDeviceConnectState state, Exception e) {
        if (state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            // Only the connected state continues the setup chain; the discovered services come
            // back through onServicesDiscovered.
            discoverService();
        } else {
            // Every other state, including failures that carry e, is handled as a disconnect: the
            // worker ends before listeners get the disconnected event.
            connected2 = false;
            onWorkerOver();
            uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
        }
    }

    @Override
    public void onCharacteristicsDiscovered(String serviceUuid, List<BleItemModel> characteristics, Exception e) {
        // Setup runs only for the scale's service: the current unit is pushed to the scale first,
        // then notifications on FFB2 are enabled, and only then is the connected event uploaded.
        if (serviceUuid.equalsIgnoreCase("0000FFB0-0000-1000-8000-00805F9B34FB")) {
            setUnit(ScaleSettings.currentUnit);
            setNotify(true, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB2-0000-1000-8000-00805F9B34FB");
            uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
        }
    }

    @Override
    public void onServicesDiscovered(List<String> serviceUuids, Exception e) {
        // The discovered service list is not checked; characteristics are always requested for the
        // FFB0 service.
        discoverCharacteristic("0000FFB0-0000-1000-8000-00805F9B34FB");
    }

    @Override
    public void onUnsupportedSetting(Integer settingCode, ICSettingPublishEvent.ICSettingPublishCode settingType, Object data) {
        // The result starts as failure, so a setting type not matched below is answered as failed,
        // and every call sends exactly one result through sendSettingResult.
        ICConstant.ICSettingCallBackCode code = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed;
        if (settingType == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetBrineFenUnit) {
            // Each branch casts data to the type its command needs, so a mismatched object throws
            // a ClassCastException instead of producing a failed result.
            setUnit((ICConstant.ICBrineFenUnit) data);
            code = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
        } else if (settingType == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetBrineFenTareWeight) {
            tare();
            code = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
        } else if (settingType == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetBrineFenPowerOff) {
            powerOff();
            code = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
        } else if (settingType == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetBrineFenWeight) {
            sendWeight((Integer) data);
            code = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
        } else if (settingType == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetBrineFenCMD) {
            // The command setting expects a map holding the nutrition fact under "type" and its
            // Integer amount under "value".
            Map map = (Map) data;
            ICConstant.ICBrineFenNutritionFactType type = (ICConstant.ICBrineFenNutritionFactType) map.get("type");
            Integer value = (Integer) map.get("value");
            sendNutritionCommand(value, type);
            code = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
        }
        sendSettingResult(settingCode, code);
    }

    @Override
    public void onValueRead(byte[] data, String characteristicsUuid, BleItemModel serviceModel, Exception e) {
        // Only data tagged with the FFB0 uuid is handled; the status returned by the protocol
        // object decides what handlePacket does with it.
        if (characteristicsUuid.equalsIgnoreCase("0000FFB0-0000-1000-8000-00805F9B34FB")) {
            ICBleProtocolPacketData processData = this.protocol.addData(data);
            handlePacket(processData, serviceModel.text);
        }
    }

    public final void handlePacket(ICBleProtocolPacketData processData, String packet) {
        // Only a complete packet is decoded; error and verify failures are only logged, and an
        // imperfect packet is left for later notifications.
        if (processData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError) {
            AppLog.error(ScaleLogTag.tag(), "packet data error");
        } else if (processData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
            // Only the first decoded map is used; its package_type selects a unit report (204) or
            // a weight reading (202 or 206), and other types are only logged.
            List<Map<String, Object>> decodeData = this.protocol.decodeData(processData.data, 0);
            if (decodeData.size() > 0) {
                Map<String, Object> map = decodeData.get(0);
                Integer packageType = (Integer) map.get("package_type");

                AppLog.info(ScaleLogTag.tag(), "decode data:%s", ByteOrderConverter.listToString(decodeData));
                if (packageType == 204) {
                    Integer unit = (Integer) map.get("unit");
                    // A unit report is forwarded as a bare Integer and only when it is not above
                    // the ounce unit's value, so larger codes are dropped without an event.
                    if (unit != null && unit <= ICConstant.ICBrineFenUnit.ICBrineFenUnitOz.getValue()) {
                        uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, unit);
                    }
                } else if (packageType == 202 || packageType == 206) {
                    // The weight fields are unboxed into primitives, so a missing key throws a
                    // NullPointerException rather than giving zero.
                    Integer precision = (Integer) map.get("precision");
                    Integer type = (Integer) map.get("type");
                    double weight = (Double) map.get("weight");
                    int weight_lb = (Integer) map.get("weight_lb");
                    double weight_lb_oz = (Double) map.get("weight_lb_oz");
                    double weight_ml = (Double) map.get("weight_ml");
                    double weight_fl_oz = (Double) map.get("weight_fl_oz");
                    // The unit defaults to the app's current unit and is taken from the packet
                    // only when its type field is 1.
                    Integer unit = ScaleSettings.currentUnit.getValue();
                    if (type == 1) {
                        unit = (Integer) map.get("unit");
                    }
                    if (this.weightRecord == null) {
                        this.weightRecord = new KitchenScaleData();
                    }
                    // 202 marks a stable reading and 206 a changing one.
                    boolean stabilized = false;
                    if (packageType == 202) {
                        stabilized = true;
                    }

                    // The checks run before the record is overwritten, so they compare with the
                    // previous reading: a stable 150.0 g followed by a stable 150.0004 g uploads
                    // nothing, while 150.0 g then 151.0 g uploads.
                    boolean uploadDifRecord = false;
                    if (this.weightRecord.isStabilized() != stabilized) {
                        uploadDifRecord = true;
                    }
                    if (Math.abs(weight - this.weightRecord.valueG) > 1e-3f) {
                        uploadDifRecord = true;
                    }
                    // The record still holds the unit from the last packet, so a change made
                    // through setUnit makes the next reading upload even when weight and stability
                    // are unchanged.
                    if (this.weightRecord.getUnit() != ScaleSettings.currentUnit) {
                        uploadDifRecord = true;
                    }
                    this.weightRecord.stabilized = stabilized;
                    this.weightRecord.unit = ICConstant.ICBrineFenUnit.value(unit);
                    this.weightRecord.unitType = 2;
                    this.weightRecord.valueG = weight;
                    this.weightRecord.valueLb = weight_lb;
                    this.weightRecord.valueLbOz = weight_lb_oz;
                    this.weightRecord.valueMl = weight_ml;
                    this.weightRecord.valueFlOz = weight_fl_oz;
                    this.weightRecord.precision = precision;
                    // The timestamp is in whole seconds.
                    this.weightRecord.time = System.currentTimeMillis() / 1000;
                    if (uploadDifRecord) {
                        // Listeners get clone() of the record rather than the record itself, which
                        // this method overwrites on every weight packet.
                        uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.weightRecord.clone());
                    }
                }
            } else {
                AppLog.error(ScaleLogTag.tag(), "decode failed:%s", ByteOrderConverter.bytesToString(processData.data));
            }
        } else if (processData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect) {
            // incomplete packet: nothing to handle yet
        } else if (processData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError) {
            AppLog.error(ScaleLogTag.tag(), "verify data error");
        }
    }

    public final void powerOff() {
        AppLog.info(ScaleLogTag.tag(), "power off");
        HashMap<String, Object> option = new HashMap<>();
        option.put("device_type", this.deviceType);
        // Power off carries only device_type and is encoded under code 4; only the first encoded
        // frame is written, to FFB1 without response.
        List<?> items = this.protocol.encodeData(option, 4);
        writeData((byte[]) items.get(0), "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
    }

    public final void sendNutritionCommand(Integer value, ICConstant.ICBrineFenNutritionFactType command) {
        AppLog.info(ScaleLogTag.tag(), "update command=%s, value=%d", command, value);
        // The command byte is 0xB1 plus the fact's ordinal, except sugar, which maps to 0xE0: a
        // fact with ordinal 3 is sent as 0xB4.
        Integer realCommand = 0xB1;
        if (command == ICConstant.ICBrineFenNutritionFactType.ICBrineFenNutritionFactTypeSugar) {
            realCommand = 0xE0;
        } else {
            realCommand = realCommand + command.ordinal();
        }
        HashMap<String, Object> option = new HashMap<>();
        option.put("device_type", this.deviceType);
        option.put("value", value);
        option.put("type", realCommand);
        // Nutrition commands are encoded under code 1 with the mapped command byte in "type".
        List<?> items = this.protocol.encodeData(option, 1);
        writeData((byte[]) items.get(0), "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
    }

    public final void tare() {
        AppLog.info(ScaleLogTag.tag(), "tare");
        HashMap<String, Object> option = new HashMap<>();
        option.put("device_type", this.deviceType);
        // Tare is encoded under code 2 with no field besides device_type.
        List<?> items = this.protocol.encodeData(option, 2);
        writeData((byte[]) items.get(0), "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
    }

    public final void sendWeight(Integer weight) {
        AppLog.info(ScaleLogTag.tag(), "update weight=%d", weight);
        HashMap<String, Object> option = new HashMap<>();
        option.put("device_type", this.deviceType);
        option.put("weight", weight);
        // The weight is sent as given, encoded under code 5.
        List<?> items = this.protocol.encodeData(option, 5);
        writeData((byte[]) items.get(0), "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);

    }

    public final void setUnit(ICConstant.ICBrineFenUnit unit) {
        // The shared unit is stored before the write, so handlePacket's comparison and the unit
        // pushed on the next connection use it even if this write never reaches the scale.
        ScaleSettings.currentUnit = unit;
        AppLog.info(ScaleLogTag.tag(), "update unit=%s", unit);
        HashMap<String, Object> option = new HashMap<>();
        option.put("device_type", this.deviceType);
        option.put("unit", unit.getValue());
        List<?> items = this.protocol.encodeData(option, 3);
        writeData((byte[]) items.get(0), "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
    }
}
