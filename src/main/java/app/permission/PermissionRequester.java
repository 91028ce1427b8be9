/*
 * Routes permission requests for named functions. A request stores a callback under the function
 * name. It then reports success at once if ICAPermissionControl finds the permission already held;
 * otherwise it opens a permission screen. notifyResult looks up the callback by name, which is how
 * outcomes reach callers. The callbacks map and the lazily created instance are shared by all
 * callers.
 */
package app.permission;

import android.app.Activity;
import android.content.Intent;

import cn.galvilio.ui.permission.ICAPermissionConnectConditionActivity;
import cn.galvilio.ui.permission.ICAPermissionControl;
import cn.galvilio.ui.permission.ICAPermissionControlActivity;
import cn.galvilio.ui.utils.LogUtils;

import java.util.HashMap;

public class PermissionRequester
{
    public static PermissionRequester instance;
    public static final Integer lock = 1;
    /**
     * One callback per function name. A new request for the same name replaces the earlier one,
     * and nothing here removes entries, so a later notifyResult reaches the stored callback again.
     */
    public HashMap<String, PermissionCallback> callbacks = new HashMap<>();

    public static PermissionRequester getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new PermissionRequester();
            }
            return instance;
        }
    }

    /**
     * A result for a name with no stored callback is dropped silently.
     */
    public void notifyResult(String function, boolean permission) {
        PermissionCallback callback = this.callbacks.get(function);
        if (callback != null) {
            callback.onResult(function, permission);
        }
    }

    public void requestPermission(Activity activity, String function, PermissionCallback callback) {
        LogUtils.logEntry("ICAPermissionRequest", "request() function:" + function + "activity:" + activity.getClass().getSimpleName());
        this.callbacks.put(function, callback);
        if (ICAPermissionControl.checkPermission(activity, function)) {
            notifyResult(function, true);
        } else {
            // When not yet granted, the callback stays stored and the caller hears nothing until
            // notifyResult is called for this function.
            Intent intent = new Intent(activity, ICAPermissionControlActivity.class);
            intent.putExtra("PAGE_TRANSPORT_VALUE_STRING", function);
            activity.startActivity(intent);
        }
    }

    public void requestConnectCondition(Activity activity, PermissionCallback callback) {
        LogUtils.logEntry("ICAPermissionRequest", "requestConnectCondition() activity:" + activity.getClass().getSimpleName());
        // Stored under the fixed key FUNCTION_CONNECT, so a notifyResult with that name reaches
        // this callback. Unlike requestPermission, no check runs before the screen opens.
        callbacks.put("FUNCTION_CONNECT", callback);
        Intent intent = new Intent(activity, ICAPermissionConnectConditionActivity.class);
        activity.startActivity(intent);
    }

    public interface PermissionCallback {
        void onResult(String function, boolean granted);
    }
}
