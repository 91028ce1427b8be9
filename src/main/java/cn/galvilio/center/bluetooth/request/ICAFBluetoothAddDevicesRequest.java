package cn.galvilio.center.bluetooth.request;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices, by MAC, the SDK should connect to and report.
 */
public class ICAFBluetoothAddDevicesRequest extends ICAFBluetoothBaseRequest {
    private List<String> macs = new ArrayList<>();

    public ICAFBluetoothAddDevicesRequest(List<String> macs) {
        this.macs = macs;
    }

    public List<String> getMacs() {
        return macs;
    }
}
