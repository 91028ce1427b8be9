package cn.galvilio.center.bluetooth.request;

/**
 * The unit, as the app codes it, every connected device of the kind should show.
 */
public class ICAFBluetoothRulerUnitRequest extends ICAFBluetoothBaseRequest {
    private int unit;

    public ICAFBluetoothRulerUnitRequest(int unit) {
        this.unit = unit;
    }

    public int getUnit() {
        return unit;
    }
}
