/*
 * Fragment layer that routes Bluetooth SDK responses from the app EventBus to typed callbacks.
 * Once the view is created, it subscribes to five event names, each the class name of a response
 * type. onEvent matches the incoming name against them, casts the payload to that type, and calls
 * an empty hook that subclasses override. Subscriptions are removed only in onDestroy, so the
 * fragment still receives events after onDestroyView and before onDestroy.
 */
package cn.galvilio.base.page;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import cn.galvilio.center.bluetooth.response.ICAFBluetoothDeviceStateResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothScaleUnitResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothWeightDataMeasureResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothWeightHistoryDataResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothWeightStepDataResponse;
import cn.galvilio.ui.utils.LogUtils;

import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;

/**
 * Fragment基类，处理和 Bluetooth SDK 深度耦合的内容
 */
public abstract class ICAFBluetoothSDKManagerFragment extends ICAFBaseFragment implements EventListener {

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logMessage("onDestroy---","onDestroy");
        // Unsubscribes the same five names subscribed in initBluetoothListener; any response type
        // added there must also be removed here, or it stays subscribed after destroy.
        EventBus.getInstance().unsubscribe(ICAFBluetoothWeightDataMeasureResponse.class.getName(), this);
        EventBus.getInstance().unsubscribe(ICAFBluetoothWeightHistoryDataResponse.class.getName(), this);
        EventBus.getInstance().unsubscribe(ICAFBluetoothWeightStepDataResponse.class.getName(), this);
        EventBus.getInstance().unsubscribe(ICAFBluetoothDeviceStateResponse.class.getName(), this);
        EventBus.getInstance().unsubscribe(ICAFBluetoothScaleUnitResponse.class.getName(), this);
    }


    @Override
    public void onEvent(String eventName, EventMessage data) {
        // Event names are full class names, so data.data is cast to the class matching the name. A
        // name matching none of the five is ignored, and a payload of another type would throw
        // ClassCastException.
        LogUtils.logMessage(tag,"onReceiveNotification");
        if (cn.galvilio.center.bluetooth.response.ICAFBluetoothDeviceStateResponse.class.getName().equals(eventName)) {
            this.onDeviceState((ICAFBluetoothDeviceStateResponse) data.data);
        } else if (ICAFBluetoothWeightDataMeasureResponse.class.getName().equals(eventName)) {
            this.onWeightMeasureData((ICAFBluetoothWeightDataMeasureResponse) data.data);
        } else if (ICAFBluetoothWeightHistoryDataResponse.class.getName().equals(eventName)) {
            this.onWeightHistoryData((ICAFBluetoothWeightHistoryDataResponse) data.data);
        } else if (ICAFBluetoothWeightStepDataResponse.class.getName().equals(eventName)) {
            this.onWeightStepData((ICAFBluetoothWeightStepDataResponse) data.data);
        } else if (ICAFBluetoothScaleUnitResponse.class.getName().equals(eventName)) {
            this.onScaleUnit((ICAFBluetoothScaleUnitResponse) data.data);
        }
    }

    /**
     * These hooks do nothing by default; subclasses override only the ones they need.
     */
    public void onDeviceState(ICAFBluetoothDeviceStateResponse response) {
    }

    public void onWeightMeasureData(ICAFBluetoothWeightDataMeasureResponse response) {
    }

    public void onWeightHistoryData(ICAFBluetoothWeightHistoryDataResponse response) {
    }

    public void onWeightStepData(ICAFBluetoothWeightStepDataResponse response) {
    }

    public void onScaleUnit(ICAFBluetoothScaleUnitResponse response) {
    }

    
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every onViewCreated, so a recreated view subscribes again; whether a repeat
        // subscription is ignored depends on EventBus.
        this.initBluetoothListener();
    }

    /**
     * Final, so subclasses can't change which events reach onEvent.
     */
    public final void initBluetoothListener() {
        LogUtils.logMessage("initBluetoothListener---","initBluetoothListener");
        EventBus.getInstance().subscribe(ICAFBluetoothWeightDataMeasureResponse.class.getName(), this);
        EventBus.getInstance().subscribe(ICAFBluetoothWeightHistoryDataResponse.class.getName(), this);
        EventBus.getInstance().subscribe(ICAFBluetoothWeightStepDataResponse.class.getName(), this);
        EventBus.getInstance().subscribe(ICAFBluetoothDeviceStateResponse.class.getName(), this);
        EventBus.getInstance().subscribe(ICAFBluetoothScaleUnitResponse.class.getName(), this);
    }

}
