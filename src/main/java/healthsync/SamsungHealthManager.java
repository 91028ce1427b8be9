package healthsync;

import android.app.Activity;

import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult;

import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.weight.entity.ICAFWeight;

/**
 * The app's Samsung Health link. The Samsung Health service is not on this device, so connecting
 * ends as the SDK reports it then: the callback hears state 2 (connection failed) with
 * PLATFORM_NOT_INSTALLED, which the user can resolve by installing it; no permission is ever
 * acquired and weights are not written anywhere.
 */
public class SamsungHealthManager {
    public static SamsungHealthManager instance;
    public static final Integer lock = 1;

    public HealthCallback callback;

    public static SamsungHealthManager getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new SamsungHealthManager();
            }
            return instance;
        }
    }

    public static SamsungHealthManager getInstanceWithActivity(Activity activity) {
        return getInstance();
    }

    public SamsungHealthManager setCallback(HealthCallback callback) {
        this.callback = callback;
        return this;
    }

    public void connect(Activity activity) {
        if (callback != null) {
            callback.onStateChanged(2, new HealthConnectionErrorResult(HealthConnectionErrorResult.PLATFORM_NOT_INSTALLED, true));
        }
    }

    /**
     * Permissions are only held while connected, which never happens here.
     */
    public boolean hasPermission() {
        return false;
    }

    public void disconnect() {
    }

    /**
     * Samsung Health is never connected here, so the weight is not written.
     */
    public void saveWeight(ICAFWeight weight, ICAFUser user) {
    }
}
