package com.samsung.android.sdk.healthdata;

/**
 * Stand-in for the Samsung Health Data SDK's connection error (a vendor library no registry
 * serves): why connecting to Samsung Health failed, and whether the user can fix it.
 */
public class HealthConnectionErrorResult {
    public static final int PLATFORM_NOT_INSTALLED = 2;

    private final int errorCode;
    private final boolean resolution;

    public HealthConnectionErrorResult(int errorCode, boolean resolution) {
        this.errorCode = errorCode;
        this.resolution = resolution;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean hasResolution() {
        return resolution;
    }
}
