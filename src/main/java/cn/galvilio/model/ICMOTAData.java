/*
 * Holds one device's OTA upgrade record: its MAC, model, name, hardware and current firmware
 * versions, the latest firmware version, the update file's path, MD5, size and CRC, an integer
 * device type, and whether the upgrade succeeded. Fields are private with plain accessors and no
 * validation or cross-checks; for example, firmware_ver and firmware_ver_latest are never compared
 * in this class.
 */
package cn.galvilio.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Changing the set of
 * fields makes instances serialized earlier fail to deserialize.
 */
public class ICMOTAData implements Serializable {
    private String mac;

    private String model;

    private String hardware_ver;

    private String firmware_ver;

    private String firmware_ver_latest;

    private String name;

    private String ota_path;

    private String file_md5;

    private long file_size;

    private int file_crc;

    /**
     * 设备类型
     */
    private int device_type;

    /**
     * 是否升级成功
     */
    private boolean upgradeSuccess = false;

    public int getDevice_type() {
        return device_type;
    }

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

    public String getFirmware_ver_latest() {
        return firmware_ver_latest;
    }

    public String getHardware_ver() {
        return hardware_ver;
    }

    public String getMac() {
        return mac;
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

    /**
     * upgradeSuccess starts false and changes only through setUpgradeSuccess, so an unfinished or
     * never-attempted upgrade reads the same as a failed one.
     */
    public boolean isUpgradeSuccess() {
        return upgradeSuccess;
    }

    public void setDevice_type(int device_type) {
        this.device_type = device_type;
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

    public void setFirmware_ver_latest(String firmware_ver_latest) {
        this.firmware_ver_latest = firmware_ver_latest;
    }

    public void setHardware_ver(String hardware_ver) {
        this.hardware_ver = hardware_ver;
    }

    public void setMac(String mac) {
        this.mac = mac;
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

    public void setUpgradeSuccess(boolean upgradeSuccess) {
        this.upgradeSuccess = upgradeSuccess;
    }
}
