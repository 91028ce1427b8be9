/*
 * Wraps an app-wide notification for the event bus, such as SDK initialisation finishing, moving
 * to background or foreground, Bluetooth being enabled or disabled, user info updates, SDK mode
 * changes or cache clearing.
 */
package cn.galvilio.icdevicemanager.notify.global;

import app.eventbus.InstanceCounter;

public class ICGPublishEvent  extends InstanceCounter {
    public enum ICGPublishEventType {
        ICGPublishEventTypeSDKInitFinish,
        ICGPublishEventTypeMemoryWaring,
        ICGPublishEventTypeEnterBackground,
        ICGPublishEventTypeEnterForeground,
        ICGPublishEventTypeUpdateUserInfo,
        ICGPublishEventTypeEnableBle,
        ICGPublishEventTypeDisableBle,
        ICGPublishEventTypeUpdateUserInfoList,
        ICGPublishEventTypeSDKModeChanged,
        ICGPublishEventTypeClearCache,
    }
    public ICGPublishEventType type;
    public Object data;
    /**
     * data is an untyped payload whose real class depends on type, so listeners must cast it to
     * match. Both arguments are stored as given, nulls included.
     */
    public static ICGPublishEvent create(ICGPublishEventType type, Object data) {
        ICGPublishEvent event = new ICGPublishEvent();
        event.type = type;
        event.data = data;
        return  event;
    }
}
