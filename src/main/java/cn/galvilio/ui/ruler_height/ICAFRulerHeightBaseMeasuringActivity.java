/*
 * Base for pages that take height readings from bound ruler devices over Bluetooth; it registers
 * the bound MAC addresses at start and releases the devices on destroy. A stable live reading is
 * built into pendingHeight and announced to subclasses through onMeasurementSaved. saveMeasurement
 * later adds the user's details, sends a copy to the remote API and clears the field. Stable
 * history readings are saved locally at once, and each one restarts a 6 second timer; when it
 * expires, a message insert is posted and the local unclaimed and unsynced height queries run.
 */
package cn.galvilio.ui.ruler_height;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.galvilio.base.ICAFJson;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICAFBluetoothSDKManagerActivity;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothRulerDataResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothRulerHistoryDataResponse;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.message.request.ICAFDBMessageInsertRequest;
import cn.galvilio.center.page.response.ICAFPageConnectStatueResponse;

import app.api.HeightApi;
import app.event.EventBus;
import app.log.LogManager;
import app.model.RulerData;
import app.ruler.HeightDataBuilder;
import device.BluetoothDevice2;

import java.util.ArrayList;
import java.util.List;

public class ICAFRulerHeightBaseMeasuringActivity extends ICAFBluetoothSDKManagerActivity {
    /**
     * Created on the constructing thread's looper; it runs the delayed reset.
     */
    public final Handler handler = new Handler();
    /**
     * Latest stable live reading waiting to be saved, or null.
     */
    public ICAFHeight pendingHeight;

    /**
     * Runs once history data has been quiet for 6 seconds: posts the message insert, then queries
     * local unclaimed heights and the account's unsynced heights.
     */
    private void resetState() {
        saveMessage();
        HeightApi.getInstance().queryUnclaimedHeightLocal();
        HeightApi.getInstance().queryNoSysHeightLocal(ICAFCommonlyCenter.getInstance().getAccountID());
    }

    public final void cancelPendingReset() {
        Handler handler = this.handler;
        if (handler == null) {
            return;
        }
        // A null token removes every pending callback and message, so any waiting reset is
        // dropped.
        handler.removeCallbacksAndMessages(null);
    }

    public void scanBoundDevices() {
        List<String> boundMacs = new ArrayList<>();
        // The bound ruler MACs are copied into a fresh list before being handed to setDevices.
        boundMacs.addAll(ICAFCommonlyCenter.getInstance().getListMacBindRulerHeight());
        setDevices(boundMacs);
    }

    public ICAFHeight getPendingHeight() {
        return this.pendingHeight;
    }

    public final void saveMessage() {
        // Posts an insert request on the event bus, keyed by the request prefix joined to the
        // request class name.
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFDBMessageInsertRequest.class.getName(), new ICAFDBMessageInsertRequest(ICAFCommonlyCenter.getInstance().getMessageWithInit(3)));
    }

    /**
     * Subclass hook, called both when a new pending reading arrives and right after one is saved;
     * an override can check pendingHeight to tell the two cases apart.
     */
    public void onMeasurementSaved() {
    }

    public void saveMeasurement() {
        // With nothing pending, the call does nothing.
        if (this.pendingHeight == null) {
            return;
        }
        HeightDataBuilder.fillFromUser(this.pendingHeight, ICAFCommonlyCenter.getInstance().getUserActive());
        this.pendingHeight.setExtByHeightExt();
        LogManager.verbose(getPageTag(), "TAG_ICAFRulerHeightBaseMeasuringActivity", "saveData() data:" + ICAFJson.beanToJson(this.pendingHeight));
        // A clone is sent, and the field is cleared right after, so the same reading cannot be
        // saved twice.
        HeightApi.getInstance().saveHeightRemote(this.pendingHeight.clone(), "ICAFApiConfigRequestPrefix_");
        this.pendingHeight = null;
        onMeasurementSaved();
    }

    public void saveHistoryMeasurement(ICAFHeight fatDataEntry) {
        if (fatDataEntry == null) {
            return;
        }
        fatDataEntry.setExtByHeightExt();
        LogManager.verbose(getPageTag(), "TAG_ICAFRulerHeightBaseMeasuringActivity", "saveHistoryData() data:" + ICAFJson.beanToJson(fatDataEntry));
        HeightApi.getInstance().saveHeightLocal(fatDataEntry);
        // Each history record pushes the reset back: records arriving 2 seconds apart keep the
        // timer from firing, and the reset runs 6 seconds after the last one.
        scheduleReset();
    }

    // Runs the local height queries once history data has stopped arriving for a while
    public final void scheduleReset() {
        cancelPendingReset();
        Handler handler = this.handler;
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                public void run() {
                    ICAFRulerHeightBaseMeasuringActivity.this.resetState();
                }
            }, 6000);
        }
    }

    @Override
    public void onConnectStatusChanged(int connectStatus) {
        super.onConnectStatusChanged(connectStatus);
        EventBus.getInstance().post(ICAFPageConnectStatueResponse.class.getName(), new ICAFPageConnectStatueResponse(connectStatus));
    }

    @Override
    public String getPageTag() {
        return "SKIP";
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        scanBoundDevices();
    }

    @Override
    public void onRulerData(ICAFBluetoothRulerDataResponse response) {
        super.onRulerData(response);
        BluetoothDevice2 icDevice = response.getIcDevice();
        RulerData icRulerData = response.getIcRulerData();
        // Readings without a device, without a MAC, without data or not yet stable are dropped, so
        // only a settled value becomes pending.
        if (icDevice == null || TextUtils.isEmpty(icDevice.getMacAddr()) || icRulerData == null || !icRulerData.isStabilized()) {
            return;
        }
        LogManager.verbose(getPageTag(), "TAG_ICAFRulerHeightBaseMeasuringActivity", "onRulerData() Receive  MAC:" + icDevice.getMacAddr() + " Data:" + ICAFJson.beanToJson(icRulerData));
        this.pendingHeight = HeightDataBuilder.createHeight();
        // The device is looked up by MAC among known devices; an unknown MAC passes null to
        // fillFromMeasure.
        HeightDataBuilder.fillFromMeasure(this.pendingHeight, (ICAFDevice) ICAFCommonlyCenter.getInstance().getHashMapDeviceKeyMac().get(icDevice.getMacAddr()), icRulerData);
        // The hook runs here although nothing has been saved yet, letting subclasses react to the
        // new pendingHeight.
        onMeasurementSaved();
    }

    @Override
    public void onRulerHistoryData(ICAFBluetoothRulerHistoryDataResponse response) {
        super.onRulerHistoryData(response);
        BluetoothDevice2 icDevice = response.getIcDevice();
        RulerData icRulerData = response.getIcRulerData();
        if (icDevice == null || TextUtils.isEmpty(icDevice.getMacAddr()) || icRulerData == null || !icRulerData.isStabilized()) {
            return;
        }
        LogManager.verbose(getPageTag(), "TAG_ICAFRulerHeightBaseMeasuringActivity", "onRulerHistoryData() Receive  MAC:" + icDevice.getMacAddr() + " Data:" + ICAFJson.beanToJson(icRulerData));
        ICAFHeight fatDataEntry = HeightDataBuilder.createHeight();
        HeightDataBuilder.fillFromMeasure(fatDataEntry, (ICAFDevice) ICAFCommonlyCenter.getInstance().getHashMapDeviceKeyMac().get(icDevice.getMacAddr()), icRulerData);
        // History readings bypass pendingHeight and go straight to local storage.
        saveHistoryMeasurement(fatDataEntry);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // releaseDevices runs after super.onDestroy has returned.
        releaseDevices();
    }
}
