/*
 * Reports which measurement step a Bluetooth device has reached, together with the device and an
 * optional payload for that step. Instances come from the three-argument constructor or from the
 * empty constructor plus setters. No field is validated, so any of them may be null.
 */
package cn.galvilio.center.bluetooth.response;

import device.BluetoothDevice2;

import cn.galvilio.icdevicemanager.model.other.ICConstant.ICMeasureStep;

/**
 * 蓝牙测量步骤回调
 *
 */
public class ICAFBluetoothWeightStepDataResponse extends ICAFBluetoothBaseResponse {
    private BluetoothDevice2 icDevice;
    private ICMeasureStep icMeasureStep;
    /**
     * This field is untyped. The class does not tie any payload type to a given ICMeasureStep, so
     * a receiver has to check the step and cast the value itself.
     */
    private Object object;

    public ICAFBluetoothWeightStepDataResponse() {}

    public BluetoothDevice2 getIcDevice() {
        return icDevice;
    }

    public ICMeasureStep getIcMeasureStep() {
        return icMeasureStep;
    }

    public Object getObject() {
        return object;
    }

    public void setIcDevice(BluetoothDevice2 icDevice) {
        this.icDevice = icDevice;
    }

    public void setIcMeasureStep(ICMeasureStep icMeasureStep) {
        this.icMeasureStep = icMeasureStep;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public ICAFBluetoothWeightStepDataResponse(BluetoothDevice2 device, ICMeasureStep step, Object object) {
        this.icDevice = device;
        this.icMeasureStep = step;
        this.object = object;
    }
}
