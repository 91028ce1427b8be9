/*
 * Stands in for the QQ sign-in SDK (com.tencent.tauth), which no registry serves, and for the QQ app
 * it talks to, which can't run here. Only the members the app calls. A sign-in started here answers
 * as a cancelled sign-in; no session is ever opened, so there is none to log out of.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Tencent {
    private static boolean permissionGranted;
    private final String appId;
    private boolean sessionValid;

    private Tencent(String appId) {
        this.appId = appId;
    }

    /** The user's consent to the SDK collecting the device model; sign-in needs it. */
    public static void setIsPermissionGranted(boolean granted, String model) {
        permissionGranted = granted;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Sign-in goes through this stand-in, so it is always on offer. */
    public boolean isSupportSSOLogin(Activity activity) {
        return true;
    }

    public boolean isSessionValid() {
        return sessionValid;
    }

    public void logout(Context context) {
        sessionValid = false;
    }

    /** Answers as the user backing out of the QQ sign-in: onCancel, or an error without the consent. */
    public int login(Activity activity, String scope, IUiListener listener) {
        if (!permissionGranted) {
            listener.onError(new UiError(-1, "permission not granted", appId));
            return -1;
        }
        listener.onCancel();
        return 0;
    }

    /** No result from the QQ app can arrive here; the sign-in was already answered. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
