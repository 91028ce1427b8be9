package cn.galvilio.center.bluetooth.request;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices, by MAC, the SDK should disconnect and stop reporting.
 */
public class ICAFBluetoothRemoveDevicesRequest extends ICAFBluetoothBaseRequest {
    private List<String> macs = new ArrayList<>();

    public ICAFBluetoothRemoveDevicesRequest(List<String> macs) {
        this.macs = macs;
    }

    public List<String> getMacs() {
        return macs;
    }
}
