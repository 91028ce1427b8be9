/*
 * Base activity for pages. It tracks lifecycle flags (paused, stopped, finishing, first window
 * focus) and uses them to decide whether and how the LoadingToast is shown or dismissed. Loading
 * calls are counted in loadingCount, so nested showLoading/hideLoading pairs keep one dialog up
 * until the last hide. A dismissal while calls are still outstanding is reported through
 * onLoadingTimeout. The class also swallows touches and the back key while loading is visible,
 * switches fragments by tag inside one container, hands out request codes for result listeners and
 * opens system settings pages.
 */
package cn.galvilio.base.page;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFModuleThemeParams;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.ui.utils.FontUtils;
import cn.galvilio.ui.utils.LoadingToast;
import cn.galvilio.ui.utils.LogUtils;
import cn.galvilio.ui.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 基类
 */
public abstract class ICBaseActivity extends ICAFCommonActivity  {
    /**
     * These constants are passed straight to LoadingToast; the overloads that take no type use
     * LOADING_TYPE_WHITE2.
     */
    public static final int LOADING_TYPE_WHITE = 1;
    public static final int LOADING_TYPE_WHITE2 = 3;
    public static final int LOADING_TYPE_BLACK = 2;
    public static final int LOADING_TYPE_GREY = 4;

    // 主题色的方案信息
    private ICAFModuleThemeParams moduleThemeParams = ICAFModuleThemeParams.createModuleScale();

    /**
     * Holds the simple name of the runtime subclass, so log lines name the concrete page.
     */
    public final String TAG = getClass().getSimpleName();

    // 页面是否被销毁
    private boolean mDestroyed = false;
    // 页面元素是否已经显示
    private boolean mDrawFinish = false;

    /*是否onPause了*/
    private boolean isOnPause = false;
    /*是否onStop了*/
    private boolean isOnStop = false;

    /**
     * 用来记录 跳转页面时 添加到之前的 Fragment Tag
     */
    private final ArrayList<String> mFragList = new ArrayList<>();

    // 跳转其他页面时注册的回调
    protected List<ResultListener> resultListeners;

    /**
     * Goes up on every showLoading and down on every hideLoading(), and is set back to 0 whenever
     * it would stay negative. A LoadingToast dismissal that happens while it is still positive is
     * treated as a timeout.
     */
    private int loadingCount;   // 加载框计数

    /**
     * 获取当前界面activity
     * @return 当前界面activity
     */
    @Override
    public ICBaseActivity getActivity() {
        return this;
    }

    /**
     * Recreates the default scale scheme if a caller has set the params to null.
     */
    public ICAFModuleThemeParams getModuleThemeParams() {
        if (moduleThemeParams == null) {
            moduleThemeParams = ICAFModuleThemeParams.createModuleScale();
        }
        return moduleThemeParams;
    }

    public void setModuleThemeParams(ICAFModuleThemeParams params) {
        moduleThemeParams = params;
    }

    /**
     * 子类可覆盖此方法设置主题参数，在onCreate中调用
     */
    public void setThemeParams() { }

    public interface ResultListener {
    }
    /**
     * While the loading toast is showing, returning false drops every touch before it reaches any
     * view, so the page cannot be used until loading ends.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (LoadingToast.isShowing()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setLightStatusBar(this);

        // Subclasses apply their theme here, after the status bar setup and before the flags are
        // reset.
        setThemeParams();
        mDestroyed = false;
        mDrawFinish = false;

        // Clears any dismiss listener and loading toast still held by LoadingToast, so a leftover
        // dialog or listener does not act on this new page.
        LoadingToast.clearDismissListener();
        LoadingToast.forceDismiss();
    }

    /**
     * Both flags are reset on resume, so showLoading and hideLoading act on the dialog again once
     * the page is back in the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        isOnPause = false;
        isOnStop = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        isOnStop = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // When finishing, mDestroyed is set here, before onStop, so the following hideLoading
        // dismisses without animation while isOnStop is still false. It releases only one count,
        // so the dialog stays if other showLoading calls are still outstanding.
        isOnPause = true;
        if (isFinishing()) {
            // 当前页面被销毁
            mDestroyed = true;
            hideLoading();
        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // 给页面内容设置字体
        FontUtils.setFontByTag(findViewById(android.R.id.content));
        // 返回按钮没有设置监听时，默认关闭页面
        View view = findViewById(R.id.iv_back);
        // iv_back gets a finish() listener only if none was set before this point. A subclass that
        // sets its own listener after super.onContentChanged replaces it.
        if (view != null && !view.hasOnClickListeners())
            view.setOnClickListener(v -> finish());
    }
    /**
     * Hook run when the toast closes while showLoading calls are still unbalanced; empty by
     * default.
     */
    public void onLoadingTimeout() {
    }

    public void onReqCache(Object data, int type) {
    }

    /**
     * Returns true only for an ICAFResponse whose isSuccess() is true. Any other object, including
     * null, gives false. A failed response with a non-empty message also shows that message as a
     * short toast.
     */
    public boolean responseSuccess(Object result) {
        if (!(result instanceof ICAFResponse)) {
            return false;
        }
        ICAFResponse response = (ICAFResponse) result;
        if (!response.isSuccess()) {
            if (!TextUtils.isEmpty(response.getMsg())) {
                LoadingToast.showToastShort(response.getMsg());
            }
            return false;
        }
        return true;
    }

    /**
     * 显示loading，最长30秒自动隐藏
     */
    public void showLoading() {
        // Each overload posts to the UI thread, so it can be called from background callbacks;
        // 30000 ms is the 30-second default.
        runOnUiThread(() -> showLoading(false, LOADING_TYPE_WHITE2,30000));
    }

    /**
     * 显示loading，最长30秒自动隐藏
     * @param type           加载类型， LOADING_TYPE_GREY=深灰色字体
     */
    public void showLoading(final int type) {
        runOnUiThread(() -> showLoading(false, type,30000));
    }

    /**
     * 显示loading，最长30秒自动隐藏
     *
     * @param cancelable     是否可以手动取消
     */
    public void showLoading(final boolean cancelable) {
        runOnUiThread(() -> showLoading(cancelable, LOADING_TYPE_WHITE2,30000));
    }

    /**
     * 显示loading，最长30秒自动隐藏
     *
     * @param type           加载类型， LOADING_TYPE_GREY=深灰色字体
     * @param cancelable     是否可以手动取消
     */
    public void showLoading(final int type, final boolean cancelable) {
        runOnUiThread(() -> showLoading(cancelable, type, 30000));
    }

    public void showLoading(final long timeout) {
        runOnUiThread(() -> showLoading(false, LOADING_TYPE_WHITE2, timeout));
    }


    /**
     *
     * @param cancelable     是否可以手动取消
     * @param type           加载类型， LOADING_TYPE_GREY=深灰色字体
     * @param timeout        超时时间
     */
    public void showLoading(final boolean cancelable, final int type, final long timeout) {
        // The count rises even when the page is stopped, so a later hideLoading still balances it;
        // only the display is skipped. Example: two calls give a count of 2. One hideLoading
        // leaves 1 and the dialog stays; the second reaches 0 and dismisses it.
        if(loadingCount<0){
            loadingCount = 0;
        }
        loadingCount++;

        if (isOnStop) {
            // 如果当前activity已经不处于可显示状态
            return;
        }
        // 如果页面元素显示,则直接显示loading
        if (mDrawFinish) {
            LoadingToast.showLoading(getActivity(), moduleThemeParams.getThemeColor(), cancelable, type, timeout);
        } else {
            // 页面元素未显示时，等布局完成后再显示
            LoadingToast.showLoadingAfterLayout(getActivity(), moduleThemeParams.getThemeColor(), cancelable, type, timeout);
        }

        // The listener is replaced on each call. If the toast closes by itself, for example after
        // the timeout, while the count is above 0, the count is reset to 0 and onLoadingTimeout
        // runs once.
        LoadingToast.setOnDismissListener(() -> {
            if (loadingCount>0) {
                loadingCount = 0;
                onLoadingTimeout();
            }
        });
    }


    /**
     * 手动隐藏等待加载对话框
     *
     * @param forceDismiss 是否直接关闭，无动画效果
     */
    public void hideLoading(boolean forceDismiss) {
        if (forceDismiss) {
            // A forced hide discards all outstanding showLoading calls at once instead of
            // releasing one.
            loadingCount = 0;
            if (isOnStop) {
                // 如果当前activity已经不处于可显示状态
                return;
            }
            // Clearing the listener first keeps this dismissal from triggering onLoadingTimeout.
            LoadingToast.clearDismissListener();
            if (mDestroyed) {
                // 如果当前页面被销毁
                LoadingToast.forceDismiss();
            } else {
                // 未被销毁则用动画
                LoadingToast.delayedDismiss();
            }
        }else{
            if (isOnStop) {
                // 如果当前activity已经不处于可显示状态
                return;
            }
            // A non-forced hide releases a single count, like a direct hideLoading() call.
            hideLoading();
        }
    }

    public void hideLoading() {
        // Releases one showLoading call. When the page is stopped the count still drops but the
        // dialog is left alone. A hide with no matching show takes the count to -1, which is reset
        // to 0 below or by the next showLoading.
        loadingCount--;

        if (isOnStop) {
            // 如果当前activity已经不处于可显示状态
            return;
        }
        if (loadingCount<=0) {
            loadingCount = 0;
            // Cleared only once the count reaches 0, so this deliberate dismissal is not reported
            // as a timeout.
            LoadingToast.clearDismissListener();
            // 如果当前页面销毁
            if (mDestroyed) {
                LoadingToast.forceDismiss();
            } else {
                LoadingToast.delayedDismiss();
            }
        }
    }

    /**
     * 界面是否完成绘制
     */
    public boolean isDrawFinish() {
        return mDrawFinish;
    }

    /**
     * 页面是否已经onPause
     */
    public boolean isOnPause() {
        return isOnPause;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Set on any focus change, gained or lost, and reset only in onCreate. showLoading uses it
        // to wait for layout before the first display.
        mDrawFinish = true;
    }

    /**
     * 打开系统设置的位置信息界面
     */
    public void openGpsSetting() {
        // 转到手机设置界面，用户设置GPS
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

            // Checks whether any activity can handle the location settings action before trying to
            // start it.
            ResolveInfo resolveInfo = getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // 如果没有位置信息设置界面，则进入系统设置
            if (resolveInfo == null) {
                intent.setAction(Settings.ACTION_SETTINGS);
            }

            // NEW_TASK is set on whichever action was chosen. Exceptions from startActivity are
            // swallowed, so when no settings screen can be opened nothing happens.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception ex) {
            // 忽略无法打开设置界面的情况
        }
    }

    /**
     * 打开系统设置的App信息界面
     */
    public void openAppSetting() {
        // Opens this app's details page through a package: URI; unlike openGpsSetting, failures
        // here are not caught.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull    KeyEvent event) {
        // Back is always consumed while loading is visible. A cancelable loading releases one
        // count through hideLoading, which dismisses only when that was the last count.
        if (keyCode == KeyEvent.KEYCODE_BACK && LoadingToast.isShowing()) {
            // 如果是可以取消的loading
            if (LoadingToast.isCancelable()) {
                hideLoading();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void switchFrag(int id, Fragment fragment) {
        // Without an explicit tag, the fragment's hashCode string becomes the tag, so the same
        // instance is found and shown again on later calls.
        switchFrag(id, fragment, "" + fragment.hashCode());
    }

    public void switchFrag(int id, Fragment fragment, String nextTag) {
        switchFrag(id, fragment, nextTag, false);
    }

    public void switchFrag(int id, Fragment fragment, boolean isRecord) {
        switchFrag(id, fragment, "" + fragment.hashCode(), isRecord);
    }

    /**
     * 切换Fragment
     *
     * @param id      frag 所在的布局的id
     * @param fragment 要切换到的fragment
     * @param nextTag nextTag
     * @param isRecord 是否记录 历史
     */
    public void switchFrag(int id, Fragment fragment, String nextTag, boolean isRecord) {
        // Does nothing once the page is finishing, since mDestroyed is set in onPause.
        if(mDestroyed){
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment nextFrag = fragmentManager.findFragmentByTag(nextTag);
        // Every recorded fragment is hidden, whether the next one is added or shown again.
        for (int i =0; i< mFragList.size(); i++){
            Fragment frg  = fragmentManager.findFragmentByTag(mFragList.get(i));
            if(frg==null){
                continue;
            }
            transaction.hide(frg);
        }
        // A tag not yet in the FragmentManager is added and remembered in mFragList so later
        // switches can hide it; an existing one is only shown.
        if (nextFrag == null) {
            mFragList.add(nextTag);
            if (isRecord) {
                transaction.addToBackStack(fragment.getTag());
            }
            transaction.add(id, fragment, nextTag);
        } else {
            transaction.show(nextFrag);
        }
        // Only the recorded path commits asynchronously, because commitNow cannot be used on a
        // transaction added to the back stack. The other path commits immediately, so the fragment
        // can be found by tag right after the call.
        if (isRecord) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commitNowAllowingStateLoss();
        }
    }

    /**
     * @param resultCode 结果码，可以监听并判断不同的resultCode
     */
    public void registerResult(ResultListener resultCode) {
        // Adds the listener without launching anything. It still takes a slot, so it shifts the
        // request codes given to later listeners.
        if (resultListeners == null) {
            resultListeners = new ArrayList<>();
        }
        resultListeners.add(resultCode);
    }

    /**
     * The request code is the listener's index in resultListeners: the first listener added gets
     * 0, the second 1, and so on.
     */
    public void startActivityForResult(Intent intent, ResultListener resultListener) {
        if (resultListeners == null) {
            resultListeners = new ArrayList<>();
        }
        resultListeners.add(resultListener);
        startActivityForResult(intent, resultListeners.size() - 1);
    }

    public void startActivityForResult(Intent intent, Bundle options, ResultListener resultListener) {
        if (resultListeners == null) {
            resultListeners = new ArrayList<>();
        }
        resultListeners.add(resultListener);
        startActivityForResult(intent, resultListeners.size() - 1, options);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.logMessage(TAG, "onActivityResult: " + requestCode);
        // Every fragment in the support FragmentManager receives the result, whatever the request
        // code.
        for(Fragment fragment : getSupportFragmentManager().getFragments()){
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
