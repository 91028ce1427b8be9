/*
 * Tracks live Activity objects in one shared static stack and finishes them one at a time, by
 * exact class, or all at once, with an exit path that also kills the process. getInstance creates
 * the instance and the stack together, so it must run before any other method, or that method
 * meets a null stack. The most recently added Activity counts as the current one.
 */
package cn.galvilio.base;

import android.app.Activity;

import cn.galvilio.ui.utils.LogUtils;

import java.util.NoSuchElementException;
import java.util.Stack;

/**
 * App 退出类
 */
public class AppManager {
    public static volatile AppManager instance;
    public static Stack<Activity> activityStack;

    // 单例
    public static AppManager getInstance() {
        // Double-checked locking: the volatile instance lets later callers skip the lock once
        // creation is done, and the stack is created only together with it.
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                    activityStack = new Stack<>();
                }
            }
        }
        return instance;
    }

    /**
     * 添加 Activity
     */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 移除 Activity
     */
    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }


    /**
     * APP的退出操作，杀掉进程
     */
    public void exitApp() {
        // Every activity gets finish() and the stack is emptied before the process is killed.
        finishAllActivities();
        //杀掉进程
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }


    /**
     * 获取当前 Activity
     */
    public Activity getCurrentActivity() {
        Activity activity = null;
        try {
            // lastElement throws on an empty stack; that case is logged and null is returned, so
            // callers must handle null.
            activity = activityStack.lastElement();
        } catch (NoSuchElementException e) {
            LogUtils.logMessage("AppManager", "NoSuchElementException catch");
        }
        return activity;
    }

    /**
     * 结束指定的 Activity
     */
    public synchronized void finishActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * 结束指定类名的 Activity
     */
    public synchronized void finishActivitiesOfClass(Class<?> cls) {
        // finishActivity only calls finish() and leaves the stack unchanged, so the indexes stay
        // valid; equals on Class matches the exact class, not subclasses.
        for (int i = 0; i < activityStack.size(); i++) {
            if (activityStack.get(i).getClass().equals(cls)) {
                finishActivity(activityStack.get(i));
            }
        }
    }


    /**
     * 结束所有 Activity
     */
    public synchronized void finishAllActivities() {
        for (int i = 0; i < activityStack.size(); i++) {
            if (activityStack.get(i) != null) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }
}
