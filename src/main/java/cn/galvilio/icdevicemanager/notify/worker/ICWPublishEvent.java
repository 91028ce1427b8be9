/*
 * Asks a worker to add or remove a device, either for normal use or for an OTA update, with target
 * carrying the related BaseInfo. create stores its three arguments as given, without checks.
 */
package cn.galvilio.icdevicemanager.notify.worker;

import app.eventbus.InstanceCounter;
import app.device.BaseInfo;
import device.BluetoothDevice2;

public class ICWPublishEvent  extends InstanceCounter {
    public enum ICWPublishEventType {
        ICWPublishEventTypeAddDevices,
        ICWPublishEventTypeDeleteDevices,
        ICWPublishEventTypeAddOTADevices,
        ICWPublishEventTypeDeleteOTADevices
    }

    public ICWPublishEventType type;
    public BluetoothDevice2 device;
    public BaseInfo target;
    public static ICWPublishEvent create(ICWPublishEventType aType, BluetoothDevice2 aDevice, BaseInfo aTarget) {
        ICWPublishEvent event = new ICWPublishEvent();
        event.type = aType;
        event.device = aDevice;
        event.target = aTarget;
        return event;
    }
}
