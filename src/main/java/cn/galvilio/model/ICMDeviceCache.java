/*
 * Caches facts about one device: installed firmware and hardware versions, model, name, battery
 * level and when it was read, the remote firmware and hardware versions, an OTA file's path, MD5,
 * size and CRC, and a scale sound setting. Every field is private with a plain getter and setter
 * and no validation, so unset strings stay null and unset numbers stay 0. Because of this, a
 * battery value of 0 cannot be told apart from one that was never read.
 */
package cn.galvilio.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding, removing or
 * retyping a field, or changing non-private methods, makes previously serialized instances fail to
 * deserialize. The sound setting object must itself be Serializable when it is not null, or
 * writing fails with NotSerializableException.
 */
public class ICMDeviceCache implements Serializable {
    private String firmware_ver;

    private String hardware_ver;

    private String model;

    private int battery;

    private long batterySyncTime;

    private String remote_firmware_ver;

    private String remote_hardware_ver;

    private String name;

    private String ota_path;

    private String file_md5;

    private long file_size;

    private int file_crc;

    private ICAFScaleDeviceSoundSetting scale_device_sound_setting;

    public int getBattery() {
        return battery;
    }

    public long getBatterySyncTime() {
        return batterySyncTime;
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

    public String getRemote_firmware_ver() {
        return remote_firmware_ver;
    }

    public String getRemote_hardware_ver() {
        return remote_hardware_ver;
    }

    public ICAFScaleDeviceSoundSetting getScale_device_sound_setting() {
        return scale_device_sound_setting;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public void setBatterySyncTime(long batterySyncTime) {
        this.batterySyncTime = batterySyncTime;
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

    public void setRemote_firmware_ver(String remote_firmware_ver) {
        this.remote_firmware_ver = remote_firmware_ver;
    }

    public void setRemote_hardware_ver(String remote_hardware_ver) {
        this.remote_hardware_ver = remote_hardware_ver;
    }

    public void setScale_device_sound_setting(ICAFScaleDeviceSoundSetting scale_device_sound_setting) {
        this.scale_device_sound_setting = scale_device_sound_setting;
    }

    /**
     * Lists every field in declaration order. String fields are wrapped in single quotes, so a
     * null one prints as 'null'. The sound setting is printed by its own toString, or as a bare
     * null.
     */
    @Override
    public String toString() {
        return "ICMDeviceCache{" +
                "firmware_ver='" + firmware_ver + '\'' +
                ", hardware_ver='" + hardware_ver + '\'' +
                ", model='" + model + '\'' +
                ", battery=" + battery +
                ", batterySyncTime=" + batterySyncTime +
                ", remote_firmware_ver='" + remote_firmware_ver + '\'' +
                ", remote_hardware_ver='" + remote_hardware_ver + '\'' +
                ", name='" + name + '\'' +
                ", ota_path='" + ota_path + '\'' +
                ", file_md5='" + file_md5 + '\'' +
                ", file_size=" + file_size +
                ", file_crc=" + file_crc +
                ", scale_device_sound_setting=" + scale_device_sound_setting +
                '}';
    }
}
