package cn.galvilio.icdevicemanager.notify.ble.model.upload;

/**
 * Base of the models the Bluetooth layer uploads to the SDK's workers.
 */
public class ICBleUBaseModel {
}
