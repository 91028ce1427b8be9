/*
 * Turns Android activity start and stop callbacks into app-level foreground and background events.
 * register hands the callbacks object to the Application, so it must be called before any counting
 * happens. The callbacks keep a count of started activities and call notifyLifecycle only when
 * that count crosses between zero and one. Each change is logged, wrapped in an
 * ICAFInFrontBackgroundRequest and posted on the EventBus singleton.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import app.event.EventBus;
import cn.galvilio.center.common.request.ICAFInFrontBackgroundRequest;
import cn.galvilio.ui.utils.LogUtils;

public class AppFrontBackHelper {
    /**
     * volatile makes a fully built helper visible to other threads once this field is set, which
     * the double-checked lock in getInstance relies on.
     */
    public static volatile AppFrontBackHelper instance;
    public final String tag = "ICAFAppFrontBackHelper";

    /**
     * Without this call the callbacks never fire, so no foreground or background event is posted.
     */
    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(callbacks);
    }

    /**
     * Static forward to notifyLifecycle on the given helper.
     */
    public static void dispatchLifecycle(AppFrontBackHelper helper, boolean isForeground) {
        helper.notifyLifecycle(isForeground);
    }

    /**
     * The first check skips the lock on later calls, and the second check inside the lock stops
     * two threads that both saw null from creating two helpers.
     */
    public static AppFrontBackHelper getInstance() {
        if (instance == null) {
            synchronized (AppFrontBackHelper.class) {
                if (instance == null) {
                    instance = new AppFrontBackHelper();
                }
            }
        }
        return instance;
    }

    public final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        // Holds how many activities are between onStart and onStop, which is the only state that
        // decides foreground versus background.
        public int startedCount = 0;
        @Override
        public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        }
        @Override
        public void onActivityStarted(@NonNull Activity activity) {
            startedCount++;
            // Only the step from 0 to 1 posts the foreground event. Going from 1 to 2 when a
            // second activity starts posts nothing.
            if (startedCount == 1) {
                AppFrontBackHelper.this.notifyLifecycle(true);
            }
        }
        @Override
        public void onActivityResumed(@NonNull Activity activity) {
        }
        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }
        @Override
        public void onActivityStopped(@NonNull Activity activity) {
            startedCount--;
            // Only the step from 1 to 0 posts the background event. For example, with two
            // activities started, stopping one leaves 1 and posts nothing, and stopping the second
            // posts false.
            if (startedCount == 0) {
                AppFrontBackHelper.this.notifyLifecycle(false);
            }
        }
        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }
        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
        }
    };


    public final void notifyLifecycle(boolean isForeground) {
        LogUtils.logEntry(tag, "onActivityLifeChange " + isForeground);
        ICAFInFrontBackgroundRequest mInFrontBackgroundRequest = new ICAFInFrontBackgroundRequest(isForeground);
        // Subscribers must listen under this exact name, which is the prefix followed by the
        // request class's fully qualified name.
        String eventName = "ICAFApiConfigRequestPrefix_" + ICAFInFrontBackgroundRequest.class.getName();
        EventBus.getInstance().post(eventName, mInFrontBackgroundRequest);
    }

}
