/*
 * Base fragment that inflates the layout from getLayoutId and then runs subclass hooks in a fixed
 * order. It also counts overlapping loading requests so the shared LoadingToast is dismissed only
 * when the last one ends. showLoadingDialog increments loadingCount and registers a dismiss
 * listener that zeroes the count if the toast goes away by itself; hideLoading decrements it and
 * dismisses at zero. The activityCreated and destroyed flags, set from framework callbacks, decide
 * how the toast is shown and dismissed. A flag written in onSaveInstanceState lets onViewCreated
 * tell a restored fragment from a fresh one.
 */
package cn.galvilio.base.page;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.galvilio.base.common.ICAFModuleThemeParams;
import cn.galvilio.ui.utils.LoadingToast;
import cn.galvilio.ui.utils.StatusBarUtil;

import java.util.ArrayList;

import app.log.LogManager;

/**
 * Fragment基类，可继承使用
 */
public abstract class ICAFBaseFragment extends Fragment {

    /**
     * Captured in onCreate, so it is null before onCreate runs.
     */
    public Context activity;
    /**
     * Counts showLoading calls not yet matched by hideLoading; for example, two shows and one hide
     * leave 1, so the toast stays up.
     */
    public int loadingCount = 0;
    public String tag = this.getClass().getSimpleName();
    public String instanceId = "";
    public boolean destroyed = false;
    public boolean activityCreated = false;
    public final ArrayList<String> names = new ArrayList<>();

    /**
     * Its theme color tints the loading toast, so setThemeParams must be called before showLoading
     * for a different module color to appear.
     */
    public ICAFModuleThemeParams themeParams = ICAFModuleThemeParams.createModuleScale();


    /**
     * Reached through the toast's dismiss listener; the positive-count check keeps onLoadingReset
     * from firing when nothing was pending.
     */
    private void resetLoading(){
        if(this.loadingCount > 0){
            this.loadingCount = 0;
            this.onLoadingReset();
        }
    }

    public abstract int getLayoutId();
    public abstract void initView(View view);
    /**
     * 初始化界面配置
     */
    public void initToolbar() {
    }
    /**
     * 初始化数据
     */
    public abstract void initData();
    public String getPlaceholderText(){
        return "--";
    }

    /**
     * Clamps at zero, so extra hideLoading calls can't push the count negative and unbalance later
     * show/hide pairs. After onDestroy the toast is dismissed at once; otherwise it goes through
     * the delayed dismissal.
     */
    public void hideLoading() {
        this.loadingCount--;
        if (this.loadingCount <= 0) {
            this.loadingCount = 0;
            // The listener set by showLoadingDialog is cleared only once the count reaches 0, so
            // this planned dismissal is kept apart from resetLoading.
            LoadingToast.clearDismissListener();
            if (this.destroyed) {
                LoadingToast.forceDismiss();
            } else {
                LoadingToast.delayedDismiss();
            }
        }
    }

    public void onLoadingReset() {
    }

    public void onFragmentRestored() {
    }

    public void setThemeParams(ICAFModuleThemeParams params){
        themeParams = params;
    }

    public void initAfterView() {

    }

    public void initBeforeView() {

    }

    public void initListeners() {

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.activityCreated = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this.getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = inflater.inflate(getLayoutId(), container, false);
        // Hook order is initBeforeView, initView with the inflated root, initToolbar, initData,
        // initListeners, initAfterView; initData can therefore use views set up in initView but
        // runs before listeners are attached.
        initBeforeView();
        //初始化界面
        initView(parent);
        initToolbar();
        //初始化数据
        initData();
        //设置listener
        initListeners();

        initAfterView();

        return parent;
    }


    @Override
    public void onDestroy() {
        // Set before super so that a hideLoading arriving during or after destruction takes the
        // forceDismiss path.
        this.destroyed = true;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        this.onViewDestroyed();
        super.onDestroyView();
    }

    public void onViewDestroyed() {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        LogManager.error("FRAME", this.tag, "onSaveInstanceState");
        // onViewCreated reads this flag to call onFragmentRestored; without it, a recreated
        // fragment would look fresh.
        savedInstanceState.putBoolean("PAGE_TRANSPORT_RECOVER_FLAG_FRAGMENT", true);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getBoolean("PAGE_TRANSPORT_RECOVER_FLAG_FRAGMENT")) {
            LogManager.error("FRAME", this.tag, "onRestoreFragment");
            this.onFragmentRestored();
        }
        // Subclasses that draw under the status bar override skipsStatusBarPadding to return true.
        if (!this.skipsStatusBarPadding()) {
            StatusBarUtil.applyTitleBarPaddingTo(this.getActivity(), view);
        }
        if (savedInstanceState != null) {
            // Replaces the default empty instanceId with the value stored under "iid";
            // Bundle.getString returns null when that key is absent.
            this.instanceId = savedInstanceState.getString("iid");
        }
    }

    public boolean skipsStatusBarPadding() {
        return false;
    }

    /**
     * Back press does not finish, dialog type is 3, and dismissDelay is 30000 ms (30 s).
     */
    public void showLoading() {
        this.showLoadingDialog(false, 3, 30000L);
    }

    public void showLoadingDialog(boolean backPressFinish, int dialogType, long dismissDelay) {
        // A negative count is reset before incrementing, so the first show after an imbalance
        // starts at 1.
        if (this.loadingCount < 0) {
            this.loadingCount = 0;
        }
        this.loadingCount++;
        // Before onActivityCreated the toast is shown after layout rather than immediately.
        if (this.activityCreated) {
            LoadingToast.showLoading(this.getActivity(), this.themeParams.getThemeColor(), backPressFinish, dialogType, dismissDelay);
        } else {
            LoadingToast.showLoadingAfterLayout(this.getActivity(), this.themeParams.getThemeColor(), backPressFinish, dialogType, dismissDelay);
        }
        // Re-registered on every show; if the toast closes by some other route, resetLoading
        // zeroes the count so the next hideLoading does not dismiss a newer toast early.
        LoadingToast.setOnDismissListener(() -> ICAFBaseFragment.this.resetLoading());
    }
}
