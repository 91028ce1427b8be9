package cn.galvilio.center.bluetooth.request;

/**
 * Starts a skip session on a rope (mode 0 free, 1 timing, 2 count, with its target) or stops it.
 */
public class ICAFBluetoothSkipStartOrStopRequest extends ICAFBluetoothBaseRequest {
    private boolean start;
    private String mac;
    private int mode;
    private int setting;

    public ICAFBluetoothSkipStartOrStopRequest(boolean start, String mac, int mode, int setting) {
        this.start = start;
        this.mac = mac;
        this.mode = mode;
        this.setting = setting;
    }

    public ICAFBluetoothSkipStartOrStopRequest(boolean start, String mac) {
        this.start = start;
        this.mac = mac;
    }

    public boolean isStart() {
        return start;
    }

    public String getMac() {
        return mac;
    }

    public int getMode() {
        return mode;
    }

    public int getSetting() {
        return setting;
    }
}
