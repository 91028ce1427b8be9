/*
 * Carries the reply to a device OTA query: the inherited response part, plus the firmware file's
 * CRC, MD5 text and size, the target firmware and hardware versions, the model, the name and the
 * download path. Setters return void rather than this, so the object is filled one field at a
 * time. Getters return the stored values unchanged.
 */
package cn.galvilio.center.device.response;

import cn.galvilio.center.network.ICAFCenterNetworkResponse;

/**
 * 请求设备OTA信息响应参数类
 */
public class ICAFNetworkDeviceOTAUrlResponse extends ICAFCenterNetworkResponse {
    /**
     * Stored as a signed Java int, so any CRC value above 2147483647 reads back here as a negative
     * number.
     */
    private int file_crc;
    private String file_md5;
    /**
     * A long, so file sizes beyond the int limit of 2147483647 bytes still fit.
     */
    private long file_size;
    private String firmware_ver;
    private String hardware_ver;
    private String model;
    private String name;
    private String ota_path;

    public int getFile_crc() {
        return file_crc;
    }

    public String getFile_md5() {
        return file_md5;
    }

    public long getFile_size() {
        return file_size;
    }

    public String getFirmware_ver() {
        return firmware_ver;
    }

    public String getHardware_ver() {
        return hardware_ver;
    }

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public String getOta_path() {
        return ota_path;
    }

    public void setFile_crc(int file_crc) {
        this.file_crc = file_crc;
    }

    public void setFile_md5(String file_md5) {
        this.file_md5 = file_md5;
    }

    public void setFile_size(long file_size) {
        this.file_size = file_size;
    }

    public void setFirmware_ver(String firmware_ver) {
        this.firmware_ver = firmware_ver;
    }

    public void setHardware_ver(String hardware_ver) {
        this.hardware_ver = hardware_ver;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOta_path(String ota_path) {
        this.ota_path = ota_path;
    }
}
