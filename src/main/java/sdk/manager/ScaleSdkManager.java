package sdk.manager;

import app.setting.SettingManager;

import device.BluetoothDevice2;
import device.callback.DeviceManager;
import device.callback.DeviceOperationCallback;

/**
 * The scale side of the device SDK: body-composition recalculation and raw commands to a scale.
 */
public class ScaleSdkManager {
    public static final Integer lock = 1;
    public static ScaleSdkManager instance;

    public static ScaleSdkManager getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new ScaleSdkManager();
            }
            return instance;
        }
    }

    public DeviceManager getSdk() {
        return DeviceManager.getInstance();
    }

    /**
     * Sends command cmd with its parameter to the scale; the result comes back through callback.
     */
    public void sendData(String mac, int cmd, Object param, DeviceOperationCallback.SettingCallback callback) {
        SettingManager.getInstance().onIntResult(new BluetoothDevice2(mac), cmd, param, callback);
    }
}
