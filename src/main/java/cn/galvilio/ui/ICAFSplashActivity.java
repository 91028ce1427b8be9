/*
 * Shows a splash image and, when the app runs in Chinese, holds startup behind a privacy agreement
 * dialog until the user accepts it. Once consent is stored or not needed, it starts analytics and
 * posts the config, badge and feedback-list requests on the event bus. After 500 ms it routes to
 * the login entrance or the main page. The choice depends on whether a token and a positive
 * account id are stored. Declining the dialog exits the whole app.
 */
package cn.galvilio.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ICAFApplication;
import cn.galvilio.base.AppManager;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.common.request.ICAFNetworkGetBadgeRequest;
import cn.galvilio.center.common.request.ICAFNetworkGetConfigRequest;
import cn.galvilio.center.feedback.request.ICAFNetworkFeedbackListRequest;
import cn.galvilio.center.user.entity.ICAFAccount;
import cn.galvilio.model.CustomerPics;
import cn.galvilio.ui.utils.ResourceUtils;

import router.RouterManager;

import app.dialog2.AgreementDialog;
import app.api.ApiConfig;
import app.api.ApiKeyNamer;
import app.api.FeedbackApi;
import app.core.CacheKeys;
import app.core.PrefsHelper;
import app.event.EventBus;
import app.event.EventMessage;
import app.imageloader.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class ICAFSplashActivity extends ICMInitBaseActivity {

    /**
     * Assigned in initView; loadSplashImage writes into it, so it must be set before that method
     * runs.
     */
    public AppCompatImageView splashImage;
    /**
     * Created with the thread that constructs the activity, so the delayed navigation runs on that
     * thread's looper.
     */
    public Handler handler = new Handler();

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_splash;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The image loads before the consent check, so it is already shown behind the privacy
        // dialog.
        loadSplashImage();
        // 检查隐私协议（仅中文环境）
        if (ICAFCommonlyCenter.getInstance().isChinese()) {
            boolean agreed = PrefsHelper.getInstance().getBooleanWithDefault(
                    CacheKeys.agreementChineseSign, false);
            // The flag is written only by the dialog's confirm handler, so the dialog returns on
            // every launch until the user accepts once.
            if (!agreed) {
                showPrivacyDialog();
                // Returning here skips all initialisation and routing; onConfirm resumes them
                // through startMainFlow.
                return;
            }
        }
        initAndRoute();
    }

    public final void showPrivacyDialog() {
        AgreementDialog dialog = new AgreementDialog(this);
        dialog.setTitleColor(ResourceUtils.getColor(R.color.grey_800));
        dialog.setRightBackground(R.drawable.icm_shape_bottom_corner_picker_dialog_bg);
        dialog.setLeftBackground(R.drawable.icm_shape_bottom_corner_picker_dialog_bg);
        dialog.setContentColor(ResourceUtils.getColor(R.color.grey_800));
        dialog.setListener(new AgreementDialog.DefaultAgreementListener() {
            @Override
            public void onCancel() {
                // Declining the agreement closes the whole app, not just this screen.
                AppManager.getInstance().exitApp();
            }

            @Override
            public void onConfirm() {
                // The consent is saved before the main flow starts, so the next launch goes
                // straight to initAndRoute.
                PrefsHelper.getInstance().putBoolean(
                        CacheKeys.agreementChineseSign, true);
                startMainFlow(ICAFSplashActivity.this);
            }
        });
        dialog.show();
    }

    public final void initAndRoute() {
        ICAFApplication.getInstance().initAnalytics();

        String accessToken = ICAFCommonlyCenter.getInstance().getToken();
        ICAFAccount account = ICAFCommonlyCenter.getInstance().getAccount();

        // A user counts as logged out when the token is null or empty, or the account id is zero
        // or negative. For example, token "abc" with muid 0 is still logged out. The account is
        // read without a null check, so getAccount must return an object.
        boolean isNotLogin = TextUtils.isEmpty(accessToken) || account.getMuid() <= 0;

        requestTranslation();
        if (isNotLogin) {
            // Only logged-out users get the base URL reset, and this happens before the requests
            // below are posted.
            ApiConfig.getInstance().resetBaseUrl();
        }
        // Requests are sent by posting the request object under a fixed prefix plus the request
        // class name; replies come back under the keys built in registerTranslationListener.
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetworkGetConfigRequest.class.getName(), new ICAFNetworkGetConfigRequest());
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetworkGetBadgeRequest.class.getName(), new ICAFNetworkGetBadgeRequest());
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetworkFeedbackListRequest.class.getName(), new ICAFNetworkFeedbackListRequest());

        // Navigation does not wait for any of the replies; it runs on a fixed delay.
        navigateDelayed(isNotLogin);
    }

    public final void navigateDelayed(boolean isNotLogin){
        handler.postDelayed(() -> navigateToEntry(isNotLogin), 500L);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        splashImage = findViewById(R.id.imageView);
    }


    /**
     * Static entry used by the dialog's anonymous listener to resume the flow on this activity.
     */
    public static void startMainFlow(ICAFSplashActivity act) {
        act.initAndRoute();
    }


    /**
     * Logged-out users go to the login/register entrance; everyone else goes to the main page.
     */
    public static void navigateToEntry(boolean isNotLogin){
        if (isNotLogin){
            RouterManager.getInstance()
                    .navigate("/ic_common/page/login_register_entrance");
        } else {
            RouterManager.getInstance()
                    .navigate("/ic_common/page/main");
        }

    }

    /**
     * Kept as fields so unregisterTranslationListener unsubscribes with exactly the keys used to
     * subscribe.
     */
    public String configKey,feedbackListKey;

    @Override
    public void onEvent(String key, EventMessage eventMessage) {

    }

    @Override
    public void registerTranslationListener() {
        configKey = ApiKeyNamer.getInstance().toResponseKey(ICAFNetworkGetConfigRequest.class.getName());
        feedbackListKey = FeedbackApi.getInstance().toResponseKey(ICAFNetworkFeedbackListRequest.class.getName());

        EventBus.getInstance().subscribe(configKey, this);
        EventBus.getInstance().subscribe(feedbackListKey, this);
    }

    @Override
    public void unregisterTranslationListener() {
        EventBus.getInstance().unsubscribe(configKey, this);
        EventBus.getInstance().unsubscribe(feedbackListKey, this);
    }

    public final void loadSplashImage(){
        // Uses the first name in the list that has a non-null entry in the customer image map,
        // then stops even if that entry's URL is empty. For example, with list ["a","b"] and only
        // "b" mapped to a URL, b's image loads. An empty list falls back to the bundled splash
        // resource. A non-empty list with no match leaves the view untouched.
        List<String> listNameBindScale = ICAFCommonlyCenter.getInstance().getListNameBindScale();

        if (listNameBindScale.size() > 0){
            HashMap<String, CustomerPics> map = ICAFCommonlyCenter.getInstance().getCustomerImageMap();
            for (String name : listNameBindScale){
                if (map.containsKey(name)){
                    CustomerPics customerPics = ICAFCommonlyCenter.getInstance().getCustomerImageMap().get(name);
                    if (customerPics == null){
                        continue;
                    }
                    String imgUrl = customerPics.getIndex();
                    if (!TextUtils.isEmpty(imgUrl)){
                        ImageLoader.loadImage(this,imgUrl,splashImage);
                    }
                    break;
                }
            }
        } else {
            splashImage.setImageResource(R.mipmap.ic_splash_bg);
        }
    }
}
