/*
 * Abstract base for these pages, handling setup order, state recovery and event-bus registration.
 * onCreate first checks for the recover flag that onSaveInstanceState writes. If the flag is set
 * and isLoginAndEmpty reports true, it restores theme params, requests all centers and asks for
 * translations. Only after that does it call super.onCreate, initView and initData, in that order.
 * The page registers with greenrobot EventBus on attach and unregisters on detach.
 */
package cn.galvilio.ui.history.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.galvilio.ICAFApplication;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.common.ICAFModuleThemeParams;
import cn.galvilio.base.page.ICBaseActivity;
import cn.galvilio.center.common.db.request.ICAFDBCommonQueryTranslationRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.log.LogManager;

import center.CenterHelper;


public abstract class ICActivity extends ICBaseActivity {

    /**
     * Set once when the class loads, by casting the application context to ICAFApplication.
     */
    public static ICAFApplication application = (ICAFApplication) ICAFApplication.getAppContext();

    public abstract void initView();

    /**
     * Empty by default; runs right after initView and receives the saved state.
     */
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Does nothing when the language is null or empty; otherwise posts a translation query on the
     * app's own event bus, keyed by a fixed prefix plus the request class name.
     */
    public void requestTranslation() {
        String language = ICAFCommonlyCenter.getInstance().getLanguage();
        if (TextUtils.isEmpty(language)) return;

        String requestTranslationKey = "ICAFApiConfigRequestPrefix_"
                + ICAFDBCommonQueryTranslationRequest.class.getName();
        app.event.EventBus.getInstance().post(requestTranslationKey,
                new ICAFDBCommonQueryTranslationRequest(language));
    }

    @Override
    public void onAttachedToWindow() {
        // Paired with unregister in onDetachedFromWindow.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restore shared state when the page is recreated from a saved instance
        if (savedInstanceState != null && savedInstanceState.containsKey("PAGE_TRANSPORT_RECOVER_FLAG") && savedInstanceState.getBoolean("PAGE_TRANSPORT_RECOVER_FLAG")) {
            LogManager.verbose("ICActivity", TAG, "onCreate() Data Recovery");
            // Theme params are restored first, only when they were saved, then all centers are
            // requested and translations fetched.
            if (ICAFCommonlyCenter.isLoginAndEmpty()) {
                LogManager.verbose("ICActivity", TAG, "onCreate() Data Recovery CommonlyCenter");

                if (savedInstanceState.containsKey("PAGE_TRANSPORT_RECOVER_THEME_PARAMS")) {
                    ICAFCommonlyCenter.getInstance().setModuleThemeParams((ICAFModuleThemeParams) savedInstanceState.getSerializable("PAGE_TRANSPORT_RECOVER_THEME_PARAMS"));
                }

                CenterHelper.getInstance().requestAll();
                requestTranslation();
            }


        }

        // Recovery runs before super.onCreate, and initView precedes initData, so subclasses find
        // their views ready when loading data.
        super.onCreate(savedInstanceState);
        initView();
        initData(savedInstanceState);
    }

    @Override
    public void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(Object event) {}

    @Override
    public void onSaveInstanceState(@NonNull Bundle savedInstanceState) {
        LogManager.verbose("ICActivity", TAG, "onSaveInstanceState()");
        // Writes the flag and theme params that onCreate checks when the page is recreated.
        if (savedInstanceState != null) {
            savedInstanceState.putBoolean("PAGE_TRANSPORT_RECOVER_FLAG", true);
            savedInstanceState.putSerializable("PAGE_TRANSPORT_RECOVER_THEME_PARAMS", ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        }

        super.onSaveInstanceState(savedInstanceState);
    }

}
