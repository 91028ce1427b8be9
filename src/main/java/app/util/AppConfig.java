package app.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of the device SDK: the devices it looks for and how often a connected device's signal
 * is read (ms).
 */
public class AppConfig {
    public static final AppConfig instance = new AppConfig();

    public int timeout = 5000;
    public final List<String> scanDevices = new ArrayList<>();

    public static AppConfig get() {
        return instance;
    }

    /**
     * A copy of the MAC addresses of the devices added to the SDK.
     */
    public synchronized List<String> getScanDevices() {
        return new ArrayList<>(scanDevices);
    }
}
