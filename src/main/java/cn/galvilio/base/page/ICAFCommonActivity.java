/*
 * Base activity for app pages. It applies the current locale before the base context is attached,
 * drops duplicate launcher starts, and tracks live activities in a static map. Between onCreate
 * and onDestroy it holds a connectivity receiver, which forwards availability to
 * networkChangeListener, and an ActivityHandler, which passes messages to handleMessage only while
 * the activity is alive. onDestroy undoes the onCreate setup and clears pending callbacks. The
 * mIsPaused and mIsDestroyed flags and mEnterTime follow the lifecycle for subclasses to read.
 */
package cn.galvilio.base.page;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.LanguageUtils;
import cn.galvilio.ui.utils.LogUtils;
import cn.galvilio.ui.utils.StatusBarUtil;
import cn.galvilio.ui.utils.ViewUtils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.TreeMap;

/**
 * Common Activity, 去除对业务 manager 的依赖。
 */
public class ICAFCommonActivity extends FragmentActivity {
    private static final String TAG = ICAFCommonActivity.class.getSimpleName();

    protected boolean mIsDestroyed = false;
    protected boolean mIsPaused = false;

    /**
     * Keyed by hashCode and holding weak references, so an entry does not keep its activity alive.
     * TreeMap orders entries by key, not by start order. Entries are added in onCreate and removed
     * in onDestroy.
     */
    public static Map<Integer, WeakReference<Activity>> mActivityStack = new TreeMap<>();
    private final BroadcastReceiver mBaseActivityNetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action check makes only connectivity broadcasts reach networkChangeListener.
            if (TextUtils.equals(intent.getAction(), "android.net.conn.CONNECTIVITY_CHANGE")) {
                networkChangeListener(CommonUtil.isNetworkAvailable(getActivity()));
            }
        }
    };
    public long mEnterTime;
    public Handler mHandler;
    private final IntentFilter mNetIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

    @Override
    public void attachBaseContext(Context newBase) {
        LanguageUtils.applyCurrentLocale();
        super.attachBaseContext(newBase);
    }

    public ICAFCommonActivity getActivity() {
        return this;
    }

    public String getActivityName() {
        return null;
    }

    public Context getContext() {
        return this;
    }

    public int getPageNavBarColor() {
        // Opaque black for the navigation bar unless a subclass overrides; it is read once, in
        // onCreate, through setNavBarColor.
        return 0xFF000000;
    }

    public void handleMessage(Message msg) {
    }

    /**
     * Returns false as soon as finish() has been called, not only after destruction.
     */
    public boolean isValid() {
        if (this.isFinishing()) {
            return false;
        } else
            return !this.isDestroyed();
    }

    public void networkChangeListener(boolean networkIsAvailable) {
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        StatusBarUtil.applyTitleBarPadding(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // An activity that isn't the task root but was started by a launcher MAIN intent is
        // finished, so the existing task shows instead; the rest of onCreate still runs after
        // finish().
        if (!this.isTaskRoot()) {
            Intent intent = this.getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish(); // launcher start of a task that already has a root
            }
        }
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, so this runs here, ahead of any
        // setContentView in subclasses.
        this.requestWindowFeature(1);
        registerReceiver(mBaseActivityNetReceiver, mNetIntentFilter);
        this.mHandler = new ActivityHandler(this);
        this.setNavBarColor();
        mActivityStack.put(hashCode(), new WeakReference<>(this));
    }

    @Override
    public void onDestroy() {
        this.mIsDestroyed = true;
        unregisterReceiver(mBaseActivityNetReceiver);
        // Dropping queued messages and decor-view callbacks keeps them from running against a
        // destroyed activity.
        this.mHandler.removeCallbacksAndMessages(null);
        if (this.getWindow() != null && this.getWindow().getDecorView() != null && this.getWindow().getDecorView().getHandler() != null) {
            this.getWindow().getDecorView().getHandler().removeCallbacksAndMessages(null);
        }
        ViewUtils.fixInputMethodLeak(this);
        ViewUtils.releaseActivityViews(this);
        System.gc();

        try {
            super.onDestroy();
            // The map entry is removed only if super.onDestroy returns normally; if it throws, the
            // exception is logged and the entry stays.
            mActivityStack.remove(hashCode());
        } catch (Exception e) {
            LogUtils.logDetail(TAG, Log.getStackTraceString(e));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsDestroyed = false;
        mIsPaused = false;
        // Records the time of the latest resume in epoch milliseconds, so it refreshes each time
        // the page comes back to the front.
        mEnterTime = System.currentTimeMillis();
    }

    private void setNavBarColor() {
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(this.getPageNavBarColor());
    }

    /**
     * Static and holding only a weak reference, so queued messages don't keep the activity from
     * being collected. Messages that arrive while the activity is finishing, or after it was
     * collected, are dropped.
     */
    public static class ActivityHandler extends Handler {
        public WeakReference<ICAFCommonActivity> activityRef;

        public ActivityHandler(ICAFCommonActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Reference<ICAFCommonActivity> ref = this.activityRef;
            if (ref == null) {
                return;
            }
            ICAFCommonActivity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.handleMessage(msg);
            }
        }
    }
}
