/*
 * Drives one kitchen-scale connection over BLE, from connecting through decoding readings to
 * writing commands back. Connecting leads to service discovery and then characteristic discovery,
 * which turns on notifications and sends the user info. Each notified chunk goes into the shared
 * protocol object, and every complete packet is decoded in handlePacket. A 0xa0 packet must arrive
 * before weight packets are processed, because it sets lastData, the decoding context. Weight
 * packets update one reused KitchenScaleData and upload it only when stability, weight or unit
 * changes. Outgoing commands are encoded by the same protocol object and written with response.
 */
package app.brinefen;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import app.ble.BleWorker;
import app.model.KitchenScaleData;
import app.model3.BleItemModel;

import app.util.AppLog;
import app.util.ByteOrderConverter;
import app.util.ScheduledTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Worker for one scale. Its fields carry state from one callback to the next, so a single instance
 * serves a single connection.
 */
public class BrineFenBleDevice extends BleWorker {
    /**
     * Pending delayed send of the user info. It is null once it has fired or been released.
     */
    public ScheduledTask userInfoTimer;
    public ICBleProtocol protocol;


    /**
     * Sent as device_type in every outgoing payload. It is set to 0x40 in onStarted.
     */
    public Integer deviceType;

    /**
     * Reused across weight packets so the previous reading can be compared with the new one before
     * it is overwritten.
     */
    public KitchenScaleData weightData;

    public boolean isStarted;
    public boolean isConnected;
    /**
     * Becomes true only after the first user-info send. handlePacket uses it to decide whether to
     * resend.
     */
    public boolean userInfoSent;
    /**
     * The most recent decoded 0xa0 packet map. It is passed back into decodeData as context and
     * read for funInfo.unitType.
     */
    public Map<String, Object> lastData;



    @Override
    public void onStarted() {
        // Resets the per-connection flags before connecting, so a restarted worker does not carry
        // over an earlier session's state.
        userInfoSent = false;

        isStarted = false;
        isConnected = false;
        deviceType = 0x40;

        // The protocol must exist before connect(), because incoming values are fed straight into
        // it.
        protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerBrineFenGeneral);

        connect();
    }

    @Override
    public void release() {
        // Cancels the pending user-info send first, so it cannot fire and write after the worker
        // has been released.
        if (userInfoTimer != null) {
            userInfoTimer.cancel();
            userInfoTimer = null;
        }
        super.release();
    }

    @Override
    public void onBleStateChanged(ICConstant.ICBleState state) {
        // Any adapter state change ends the worker, whatever the new state is.
        onWorkerOver();
    }


    @Override
    public void onConnectChanged(ICConstant.ICDeviceConnectState state, Exception e) {

        // Only a connected state goes on to discovery. Every other state ends the worker and
        // reports a disconnect.
        if (state ==ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            discoverService();
        } else {
            isConnected = false;

            onWorkerOver();

            uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
        }
    }

    @Override
    public void onServicesDiscovered(List<String> services, Exception e) {
        // Ignores the discovered list and any error, and always asks for the characteristics of
        // service FFB0.
        discoverCharacteristic("0000FFB0-0000-1000-8000-00805F9B34FB");
    }

    @Override
    public void onCharacteristicsDiscovered(String service, List<BleItemModel> characteristics, Exception e) {
        if (service.equalsIgnoreCase("0000FFB0-0000-1000-8000-00805F9B34FB")) {
            // Notifications come in on FFB2, while every write in this class goes to FFB1.
            setNotify(true, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB2-0000-1000-8000-00805F9B34FB");

            // The callback cancels and clears the timer before sending. This stops any further
            // firing, and release() then finds nothing to cancel.
            userInfoTimer = ScheduledTask.create(1000, new ScheduledTask.Callback() {
                @Override
                public void onTimeout() {
                    if (userInfoTimer != null) {
                        userInfoTimer.cancel();
                        userInfoTimer = null;
                    }

                    sendUserInfo();
                    // Set after the send, so handlePacket only resends the user info once this
                    // first send has happened.
                    userInfoSent = true;
                }
            });
            userInfoTimer.start();


            // The Connected event is uploaded right away, before the delayed user info has been
            // written.
            uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
        }

    }

    @Override
    public void onValueRead(byte[] value, String service, BleItemModel characteristic, Exception e) {
        if (service.equalsIgnoreCase("0000FFB0-0000-1000-8000-00805F9B34FB")) {
            // addData buffers partial chunks. The returned status tells handlePacket whether a
            // whole, verified packet is ready.
            ICBleProtocolPacketData pd =  protocol.addData(value);

            handlePacket(pd, characteristic.text);
        }
    }

    @Override
    public void onUnsupportedSetting(Integer type, ICSettingPublishEvent.ICSettingPublishCode code, Object data) {
        // Only codes that match none of the branches get an immediate not-supported result. The
        // matched codes just send a command.
        ICConstant.ICSettingCallBackCode callBackCode = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport;

        if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetBrineFenUnit) {
            ICConstant.ICBrineFenUnit unit = (ICConstant.ICBrineFenUnit) data;
            // Setting type 2 carries the unit's numeric value. Tare (0), power off (1) and factory
            // (0xff) send param 0, and weight (3) sends the given integer.
            sendSetting(2, unit.getValue());
        } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetBrineFenTareWeight) {
            sendSetting(0, 0);
        } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetBrineFenPowerOff) {
            sendSetting(1, 0);
        } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetBrineFenWeight) {
            Integer weight = (Integer)data;
            sendSetting(3, weight);
        } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetBrineFenFactory) {
            sendSetting(0xff, 0);
        } else {
            sendSettingResult(type, callBackCode);
        }
    }

    /**
     * Sorts packets by status, then decodes perfect ones and dispatches on package_type. Error and
     * verify-error packets are only logged.
     */
    public final void handlePacket(ICBleProtocolPacketData pd, String text){

        if (pd.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError) {
            String str = "packet data error";
            AppLog.error(ScaleLogTag.getTag(), str);
        } else if (pd.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
            // lastData is passed as decoding context. Only the first decoded map is used.
            List<Map<String, Object>> dataArray = protocol.decodeData(pd.data, 0, lastData);
            if (dataArray.size() > 0) {
                Map<String, Object> data = dataArray.get(0);
                int packageType = (Integer) data.get("package_type");
                AppLog.debug(ScaleLogTag.getTag(), "decode data:%s", ByteOrderConverter.toDisplayString(dataArray));

                if (packageType == 0xa0) {

                    // Storing this map is what lets later weight packets get past the lastData
                    // check below.
                    lastData = data;

                    HashMap dic = (HashMap)data.get("funInfo");
                    int batteryType = 0;
                    // When funInfo is missing, batteryType stays 0 and no battery event is sent.
                    if (dic != null) {
                        batteryType = (Integer) dic.get("batteryType");
                    }

                    if (batteryType == 1 ||  batteryType == 2 ) {
                        int battery = (Integer)data.get("battery");
                        Map batteryMap = new HashMap<String, Integer>();
                        batteryMap.put("battery", battery);//int
                        // The battery event is a map of battery level plus a fixed type of 11,
                        // sent only for batteryType 1 or 2.
                        batteryMap.put("type", 11);//int
                        uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, batteryMap);
                    }

                    // Every 0xa0 packet is acknowledged, whatever its battery info.
                    sendAppReply(0xa0, 1);
                }


                // Until a 0xa0 packet has arrived, every other packet is dropped. If the first
                // user-info send has already happened, it is sent again on each such packet.
                if (lastData == null) {
                    if (userInfoSent) {
                        sendUserInfo();
                    }
                    return;
                }

                if (packageType == 0xa1) {
                    Integer state = (Integer) data.get("state");
                    Integer cmd = (Integer) data.get("cmd");

                    // the reply state is read but not handled
                    if (cmd .intValue()==0xd0) {
                        state.intValue();
                    } else if (cmd .intValue()==0xd2) {
                        state.intValue();
                    }
                } else if (packageType == 0xa6) {

                    // Each field is unboxed straight from the decoded map, so every key must be
                    // present with the expected Integer or Double type.
                    int weight_mg = (Integer) data.get("weight_mg");
                    double weight_g = (Double) data.get("weight_g");
                    double weight_ml = (Double) data.get("weight_ml");
                    double weight_oz = (Double) data.get("weight_oz");
                    int weight_lb = (Integer) data.get("weight_lboz_lb");
                    double weight_lboz_oz = (Double) data.get("weight_lboz_oz");
                    double weight_ml_milk = (Double) data.get("weight_ml_milk");
                    double weight_floz = (Double) data.get("weight_floz_us");
                    double weight_floz_uk = (Double) data.get("weight_floz_uk");
                    double weight_floz_milk = (Double) data.get("weight_floz_milk_us");
                    double weight_floz_milk_uk = (Double) data.get("weight_floz_milk_uk");
                    int precision_g = (Integer) data.get("precision_g");
                    int precision_ml = (Integer) data.get("precision_ml");
                    int precision_lboz = (Integer) data.get("precision_lboz");
                    int precision_oz = (Integer) data.get("precision_oz");
                    int precision_ml_milk = (Integer) data.get("precision_ml_milk");
                    int precision_floz = (Integer) data.get("precision_floz_us");
                    int precision_floz_uk = (Integer) data.get("precision_floz_uk");
                    int precision_floz_milk = (Integer) data.get("precision_floz_milk_us");
                    int precision_floz_milk_uk = (Integer) data.get("precision_floz_milk_uk");
                    int unit = (Integer) data.get("unit");
                    int state = (Integer) data.get("state");
                    int sign = (Integer) data.get("flag");
                    int tare = (Integer) data.get("isTare");


                    int standar_unit =  unit;
                    int currentUnit = ScaleSettings.brineFenUnit.getValue();

                    // A unit reported by the scale that differs from the global setting replaces
                    // that setting and is uploaded as a bare integer before the weight is
                    // processed.
                    if (standar_unit != currentUnit) {
                        ScaleSettings.brineFenUnit = ICConstant.ICBrineFenUnit.value(standar_unit);
                        currentUnit = standar_unit;
                        uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, standar_unit);
                    }

                    // A zero weight is never reported as stable. For example, weight_mg 0 with
                    // state 0x01 becomes state 0, so newStabilized ends up false.
                    if (weight_mg == 0) {
                        if (state == 0x01) {
                            state = 0;
                        }
                    }

                    if (weightData == null) {
                        weightData = new KitchenScaleData();
                    }

                    int oldState = 2;
                    // Only state 0x01 counts as stable. Any other value maps to 2 and gives an
                    // unstable reading.
                    if (state == 0x01) {
                        oldState = 0x01;
                    }

                    boolean oldStabilized = true;
                    oldStabilized = weightData.isStabilized();

                    boolean newStabilized = true;
                    newStabilized = false;
                    if (oldState == 0x01) {
                        newStabilized = true;
                    }

                    boolean changed = false;
                    if (oldStabilized != newStabilized) {
                        changed = true;
                    }

                    // Both values are whole milligrams, so any difference counts. For example,
                    // 1500 before and 1501 now sets changed.
                    if (Math.abs(weight_mg - weightData.valueMg) >= 1) {
                        changed = true;
                    }

                    // Compared against the global setting, which may have just been updated above.
                    // So a unit switch forces an upload even when the weight is unchanged.
                    if (weightData.getUnit() != ScaleSettings.brineFenUnit) {
                        changed = true;
                    }

                    // funInfo comes from the stored 0xa0 packet, not this one. A missing unitType
                    // leaves the previous value in place.
                    HashMap funDic = (HashMap)lastData.get("funInfo");
                    Integer unitType  = funDic != null ? (Integer)funDic.get("unitType") : null;

                    weightData.stabilized = newStabilized;
                    weightData.unit = ICConstant.ICBrineFenUnit.value(currentUnit);
                    if (unitType != null) {
                        weightData.unitType = unitType;
                    }
                    weightData.tare = (tare == 1);
                    weightData.negative = (sign == 1);
                    // The lb:oz precision is the default. The switch below replaces it for units 0
                    // to 7, and any other unit code keeps it.
                    weightData.precision = precision_lboz;

                    weightData.precisionG = precision_g;
                    weightData.precisionMl = precision_ml;
                    weightData.precisionLboz = precision_lboz;

                    weightData.precisionOz = precision_oz;
                    weightData.precisionMlMilk = precision_ml_milk;
                    weightData.precisionFlozUs = precision_floz;

                    weightData.precisionFlozUk = precision_floz_uk;
                    weightData.precisionFlozMilkUs = precision_floz_milk;
                    weightData.precisionFlozMilkUk = precision_floz_milk_uk;

                    switch (currentUnit) {
                        case 0:
                            weightData.precision = precision_g; break;
                        case 1:
                            weightData.precision = precision_ml; break;
                        case 2:
                            weightData.precision = precision_lboz; break;
                        case 3:
                            weightData.precision = precision_oz; break;
                        case 4:
                            // Unit 4 always gets precision 0, whatever the device reports.
                            weightData.precision = 0; break;
                        case 5:
                            weightData.precision = precision_ml_milk; break;
                        case 6:
                            weightData.precision = precision_floz; break;
                        case 7:
                            weightData.precision = precision_floz_milk_uk; break;
                        default:
                            break;
                    }


                    weightData.valueMg = weight_mg;
                    weightData.valueG = weight_g;
                    weightData.valueOz = weight_oz;
                    weightData.valueLb = weight_lb;
                    weightData.valueLbOz = weight_lboz_oz;
                    weightData.valueMl = weight_ml;
                    weightData.valueMlMilk = weight_ml_milk;
                    weightData.valueFlOz = weight_floz;
                    weightData.valueFlOzUk = weight_floz_uk;
                    weightData.valueFlOzMilk = weight_floz_milk;
                    weightData.valueFlOzMilkUk = weight_floz_milk_uk;

                    // Seconds since the epoch. The time is refreshed on every weight packet, even
                    // when nothing is uploaded.
                    long t = System.currentTimeMillis() / 1000;
                    weightData.time = t;
                    // Repeated identical readings produce no event. For example, the same stable
                    // 1500 mg in the same unit uploads once.
                    if (changed) {
                        uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, weightData.clone());
                    }

                } else if (packageType == 0xa8) {
                    // 0xa8 packets are only acknowledged.
                    sendAppReply(0xa8, 1);
                }
            } else {
                // A perfect packet that decodes to an empty list is logged in hex.
                AppLog.error(ScaleLogTag.getTag(), "decode failed:%s", ByteOrderConverter.toHexString(pd.data));
            }
        } else if (pd.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError) {
            AppLog.error(ScaleLogTag.getTag(), "verify data error");
        }
    }

    public final void sendUserInfo(){

        AppLog.debug(ScaleLogTag.getTag(), "set user info");

        // Epoch seconds cast to int, for example 1700000000.
        int time = (int)(System.currentTimeMillis() / 1000);
        // The raw offset in seconds, without daylight saving. For example, UTC+8 gives 28800.
        int timeZone = TimeZone.getDefault().getRawOffset() /1000;

        HashMap<String,Object> param = new HashMap<>();
        param.put("device_type", deviceType);
        param.put("time", time);
        param.put("utc_offset", timeZone);

        // Command 0xd0 carries the user info. Only the first encoded chunk is written.
        List<byte[]> dataList = protocol.encodeData(param, Integer.valueOf( 0xd0));
        writeData(dataList.get(0), "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB",
                ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);


    }

    public final void sendSetting(Integer type, int param){
        AppLog.debug(ScaleLogTag.getTag(), "set setting=%d, param=%d", type, param);

        HashMap<String,Object> data = new HashMap<>();
        data.put("device_type", deviceType);
        data.put("type", type);
        data.put("param", param);


        // Command 0xd2 carries settings, with type and param as chosen in onUnsupportedSetting.
        List<byte[]> dataList = protocol.encodeData(data, Integer.valueOf( 0xd2));
        writeData(dataList.get(0), "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB",
                ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);


    }

    public final void sendAppReply(Integer type, int status){
        AppLog.debug(ScaleLogTag.getTag(), "set app reply=%d, status=%d", type, status);


        HashMap<String,Object> data = new HashMap<>();
        data.put("device_type", deviceType);
        data.put("type", type);
        data.put("status", status);

        // Command 0xd1 acknowledges a device packet type, with status 1 as used by handlePacket.
        List<byte[]> dataList = protocol.encodeData(data, Integer.valueOf( 0xd1));
        byte[] bytes = dataList.get(0);
        writeData(bytes, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB",
                ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);

    }
}
