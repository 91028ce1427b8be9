package healthsync;

import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult;

/**
 * Results of connecting to Samsung Health and asking for its permissions.
 */
public interface HealthCallback {
    void onStateChanged(int state, HealthConnectionErrorResult error);

    void onAuthorized(boolean authorized);

    void onError(Exception e);
}
