/*
 * Template base activity that fixes the page start-up order and adds translation refresh and
 * keyboard handling. onCreate restores shared state when the page is recreated and calls super. It
 * then sets the layout from getLayoutId, subscribes for translation responses and runs initView,
 * initData, initListener, refreshData and onPageReady in that order. Translation responses on the
 * EventBus under translationKey cause refreshData on the main thread, and the subscription is
 * dropped in onDestroy. When collectEditTexts is on, a touch released outside every collected
 * EditText hides the soft keyboard.
 */
package cn.galvilio.base.page;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.common.ICAFModuleThemeParams;
import cn.galvilio.center.common.db.request.ICAFDBCommonQueryTranslationRequest;
import cn.galvilio.center.common.db.response.ICAFDBCommonQueryTranslationResponse;
import cn.galvilio.ui.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiKeyNamer;
import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;
import app.log.LogManager;
import center.CenterHelper;

import cn.galvilio.ui.utils.KeyboardUtils;

/**
 * Description  页面初始化基类，子类实现getLayoutId()、initView()、initData()等方法
 */
public abstract class ICMInitBaseActivity extends ICBaseActivity implements View.OnClickListener , EventListener {
    public String className = getClass().getSimpleName();
    /**
     * Main-looper handler used to move translation events onto the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public String translationKey;

    public TextView titleView;

    public TextView backView;
    public TextView rightView;
    public ImageView backImageView;
    public ImageView rightImageView;
    public List<EditText> editTexts = new ArrayList<>();
    public boolean editTextsReady = false;

    // 是否要收集页面元素中的EditText
    public boolean collectEditTexts = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Until EditTexts have been collected this behaves like the parent. Afterwards an
        // ACTION_UP outside all of them hides the keyboard, and the event is dispatched normally
        // either way.
        if (!editTextsReady) {
            return super.dispatchTouchEvent(ev);
        }

        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (!isEventInEditTexts(ev)) {
                KeyboardUtils.hideKeyboard(this);
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public Context getContext() {
        return this;
    }

    public void initListener() {
    }

    /**
     * back  back_img
     */
    public void initBackButton() {
        // Setting this activity as the listener replaces the finish() listener the parent puts on
        // iv_back, so back clicks go through onClick and onBackPressed. A backView set by a
        // subclass is hidden when the image button exists.
        backImageView = findViewById(R.id.iv_back);
        if(backImageView!=null) {
            backImageView.setOnClickListener(this);
            if(backView!=null)
                backView.setVisibility(View.GONE);
        }
    }

    /**
     * right_button
     */
    public void initRightButton() {
        // iv_right clicks also reach onClick, which does not handle them, so a subclass has to
        // override onClick to react to them.
        rightImageView = findViewById(R.id.iv_right);
        if(rightImageView!=null) {
            rightImageView.setOnClickListener(this);
            if(rightView!=null)
                rightView.setVisibility(View.GONE);
        }
    }
    /**
     * Returning 0 skips setContentView in onCreate.
     */
    public abstract int getLayoutId(@Nullable Bundle savedInstanceState);
    public abstract void initView(@Nullable Bundle savedInstanceState);

    public abstract void initData(@Nullable Bundle savedInstanceState);

    public String getPageTag() {
        return "--";
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        //Activity显示到视图窗口上时需要处理下EditTexts
        updateEditTexts();
    }

    /**
     * Runs from onAttachedToWindow, after onCreate, so setting collectEditTexts in initView or
     * initData is early enough. The list is replaced, not appended, and fields added to the layout
     * later need another call.
     */
    public final void updateEditTexts() {
        if (!collectEditTexts) {
            return;
        }

        editTexts.clear();
        editTexts.addAll(CommonUtil.findEditTexts(this));

        editTextsReady = editTexts.size() >= 0;
    }

    /**
     * Returns true when the touch point lies inside any collected EditText, as judged by
     * KeyboardUtils.isTouchInView.
     */
    public final boolean isEventInEditTexts(MotionEvent ev) {
        if (editTexts == null) {
            return false;
        }

        final List<EditText> editTexts = this.editTexts;

        for (EditText v : editTexts) {
            if (KeyboardUtils.isTouchInView(v, ev)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();

        titleView = findViewById(R.id.tv_title_name);
        initBackButton();
        initRightButton();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // Restore runs before super.onCreate and only when onSaveInstanceState marked the bundle.
        // If ICAFCommonlyCenter reports isLoginAndEmpty, the saved theme params are put back into
        // it and all data and translations are requested again; onRecoverData is called either
        // way.
        if (savedInstanceState != null && savedInstanceState.containsKey("PAGE_TRANSPORT_RECOVER_FLAG")) {
            if (savedInstanceState.getBoolean("PAGE_TRANSPORT_RECOVER_FLAG")) {
                LogManager.verbose(getPageTag(), TAG, "onCreate() Data Recovery");

                if (ICAFCommonlyCenter.isLoginAndEmpty()) {
                    LogManager.verbose(getPageTag(), TAG, "onCreate() Data Recovery CommonlyCenter");

                    if (savedInstanceState.containsKey("PAGE_TRANSPORT_RECOVER_THEME_PARAMS")) {
                        ICAFModuleThemeParams params = (ICAFModuleThemeParams) savedInstanceState.getSerializable("PAGE_TRANSPORT_RECOVER_THEME_PARAMS");
                        ICAFCommonlyCenter.getInstance().setModuleThemeParams(params);
                    }

                    // 再次请求数据
                    CenterHelper.getInstance().requestAll();

                    requestTranslation();
                }

                onRecoverData();
            }
        }

        super.onCreate(savedInstanceState);

        int layoutId = getLayoutId(savedInstanceState);
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        // Registered before initView and initData, so translation responses to requests made
        // there are not missed.
        registerTranslationListener();
        initView(savedInstanceState);
        initData(savedInstanceState);//最原始界面初始化后再请求数据

        initListener();
        // refreshData runs once after initialisation and again each time translations update.
        refreshData();
        onPageReady();
    }

    /**
     * 刷新界面数据，翻译更新后也会调用
     */
    public void refreshData() {
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Both keys written here are the ones read back in onCreate. The theme params come from
        // ICAFCommonlyCenter, not from this activity's own field.
        LogManager.verbose(getPageTag(), TAG, "onSaveInstanceState()");

        if (outState != null) {
            outState.putBoolean("PAGE_TRANSPORT_RECOVER_FLAG", true);
            // 记住相关的主题色参数，避免用户在最小化关闭情况下恢复不了之前的主题色
            outState.putSerializable("PAGE_TRANSPORT_RECOVER_THEME_PARAMS",
                    ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes with the same translationKey set in registerTranslationListener.
        unregisterTranslationListener();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        if (viewId == R.id.iv_back) {
            onBackPressed();
        }

    }

    /**
     * 进行数据恢复
     */
    public void onRecoverData() {
    }

    /**
     * 当前布局文件是否收集编辑框
     *
     * @param collectEditTexts
     */
    public void setCollectEditTexts(boolean collectEditTexts) {
        this.collectEditTexts = collectEditTexts;
    }

    /**
     * With no language set, nothing is posted. Otherwise the request goes out on the EventBus
     * under a prefixed key built from the request class name, and the answer is matched against
     * translationKey.
     */
    public void requestTranslation() {
        String language = ICAFCommonlyCenter.getInstance().getLanguage();
        if (TextUtils.isEmpty(language)) {
            return;
        }

        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFDBCommonQueryTranslationRequest.class.getName(), new ICAFDBCommonQueryTranslationRequest(language));
    }

    /**
     * 当页面初始化完毕后，调用此方法
     */
    public void onPageReady() {}

    private void onTranslationUpdated() {
        refreshData();
    }

    /**
     * Only events whose id equals translationKey count. Posting through the main-looper handler
     * makes refreshData run on the UI thread, whatever thread delivered the event.
     */
    @Override
    public void onEvent(String eventId, EventMessage param) {
        // 监听翻译变化
        if (!TextUtils.isEmpty(translationKey) && translationKey.equals(eventId)) {
            this.handler.post(() -> ICMInitBaseActivity.this.onTranslationUpdated());
        }
    }

    public void registerTranslationListener() {
        // The same key is used to unsubscribe in onDestroy and to match events in onEvent.
        translationKey = ApiKeyNamer.getInstance().toResponseKey(ICAFDBCommonQueryTranslationResponse.class.getName());
        EventBus.getInstance().subscribe(translationKey, this);
    }

    public void unregisterTranslationListener() {
        EventBus.getInstance().unsubscribe(translationKey, this);
    }

}
