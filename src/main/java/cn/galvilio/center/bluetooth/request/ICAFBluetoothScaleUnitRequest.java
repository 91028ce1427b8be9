package cn.galvilio.center.bluetooth.request;

/**
 * The unit, as the app codes it, every connected device of the kind should show.
 */
public class ICAFBluetoothScaleUnitRequest extends ICAFBluetoothBaseRequest {
    private int unit;

    public ICAFBluetoothScaleUnitRequest(int unit) {
        this.unit = unit;
    }

    public int getUnit() {
        return unit;
    }
}
