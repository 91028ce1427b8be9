package cn.galvilio.ui.device.remote_scale;

/**
 * What a device share code carries: the shared device and the sharing user. It travels as JSON,
 * AES-encrypted and Base64-encoded, inside the share QR code.
 */
public class ICARenleToShareInfo {
    private String deviceId;
    private int uid;

    public ICARenleToShareInfo() {
    }

    public ICARenleToShareInfo(String deviceId, int uid) {
        this.deviceId = deviceId;
        this.uid = uid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
