package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.AppStart.await;
import static start.AppStart.follow;
import static start.AppStart.launch;

import android.app.Activity;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.api.ApiConfig;
import app.core.CacheKeys;
import app.core.PrefsHelper;
import app.dialog2.AgreementDialog;
import app.event.EventBus;
import app.network.HttpClientHolder;
import cn.ajido.ajidohealth.R;
import cn.galvilio.ajidohealth.MainActivity;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.user.request.ICAFNetworkLoginRequest;
import cn.galvilio.component.ICAFWebActivity;
import cn.galvilio.ui.account.login.ICAFLoginActivity;
import cn.galvilio.ui.account.login.ICAFRegisterLoginEntranceActivity;
import cn.galvilio.ui.account.register.ICAFRegisterActivity;
import cn.galvilio.ui.setting.ICAFLanguageActivity;
import cn.galvilio.ui.utils.LanguageUtils;
import router.RouterManager;

/** Jobs 1-7 of the start, each from the app's own start path on the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    static int accounts;

    @Before
    public void setUp() throws Exception {
        freshStart();
    }

    /**
     * The app's settings outlive one test (its singletons keep the first process's prefs): each
     * test starts signed out, in English, before the privacy consent.
     */
    static void freshStart() throws Exception {
        await("the requests of the test before", () -> HttpClientHolder.getInstance().getClient().dispatcher().runningCallsCount() == 0);
        AppStart.startServer();
        ICAFCommonlyCenter.getInstance().clearAccount();
        PrefsHelper.getInstance().putString(CacheKeys.language, LanguageUtils.LANG_ENGLISH);
        PrefsHelper.getInstance().putBoolean(CacheKeys.agreementChineseSign, false);
    }

    static String newAccount() throws Exception {
        return AppStart.register("jobs" + (++accounts) + "@example.com");
    }

    /** Job 1: the first launch goes from the splash to the login entrance. */
    @Test
    public void firstLaunchRoutesToTheLoginEntrance() throws Exception {
        assertTrue(follow(launch()) instanceof ICAFRegisterLoginEntranceActivity);
    }

    /** Jobs 1 and 5: in Chinese the splash waits for the privacy consent, whose links open the web page. */
    @Test
    public void chineseLaunchAsksForConsentFirst() throws Exception {
        PrefsHelper.getInstance().putString(CacheKeys.language, LanguageUtils.LANG_ZH_HANS);
        Activity splash = launch();
        AgreementDialog dialog = (AgreementDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView content = dialog.contentView;
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        links[links.length - 1].onClick(content);
        WebView web = ((ICAFWebActivity) AppStart.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())).findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(ApiConfig.getPrivacyUrl()));

        dialog.rightButton.performClick();
        assertTrue(PrefsHelper.getInstance().getBooleanWithDefault(CacheKeys.agreementChineseSign, false));
        assertTrue(follow(splash) instanceof ICAFRegisterLoginEntranceActivity);
    }

    /** Job 7: the entrance opens sign-in and registration, both routes from the config file. */
    @Test
    public void entranceOpensSignInAndRegistration() throws Exception {
        ICAFRegisterLoginEntranceActivity entrance = (ICAFRegisterLoginEntranceActivity) follow(launch());
        tap(entrance.loginButton);
        assertEquals(ICAFLoginActivity.class.getName(), next().getComponent().getClassName());
        tap(entrance.registerButton);
        assertEquals(ICAFRegisterActivity.class.getName(), next().getComponent().getClassName());
    }

    /** Job 2: a token the server no longer knows sends the user back to the entrance, signed out. */
    @Test
    public void invalidTokenLeadsBackToTheEntrance() throws Exception {
        AppStart.signIn(newAccount());
        AppStart.call("/api/account/logout", ICAFCommonlyCenter.getInstance().getToken(), "{}");
        MainActivity main = (MainActivity) follow(launch());
        assertTrue(follow(main) instanceof ICAFRegisterLoginEntranceActivity);
        assertTrue(ICAFCommonlyCenter.getInstance().getToken().isEmpty());
    }

    /** Job 3: signed in, the splash downloads the config; its translation package is installed. */
    @Test
    public void splashDownloadsConfigAndTranslations() throws Exception {
        AppStart.call("/debug/catalog", null, "{\"config\":{\"customer_color_maps\":{\"Brand\":\"#FF0000\"}}}");
        AppStart.call("/debug/translation", null, "{\"language\":\"en\",\"entries\":{\"frame_home_card_diet\":\"Meals today\"}}");
        AppStart.signIn(newAccount());
        launch();
        await("the config", () -> "#FF0000".equals(ICAFCommonlyCenter.getInstance().getCustomerColorMap().get("Brand")));
        await("the translations", () -> "Meals today".equals(ICAFCommonlyCenter.getInstance().getHashMapTranslation().get("frame_home_card_diet")));
    }

    /** Job 4: choosing German in the language screen retitles the main screen's tabs. */
    @Test
    public void languageChangeRetitlesTheTabs() throws Exception {
        AppStart.call("/debug/translation", null, "{\"language\":\"en\",\"entries\":{\"frame_health\":\"Health\"}}");
        AppStart.call("/debug/translation", null, "{\"language\":\"de\",\"entries\":{\"frame_health\":\"Gesundheit\"}}");
        AppStart.signIn(newAccount());
        MainActivity main = (MainActivity) follow(launch());
        RouterManager.getInstance().navigate("/ic_common/page/language_setting");
        ICAFLanguageActivity languages = (ICAFLanguageActivity) AppStart.open(next());
        int german = 0;
        while (!LanguageUtils.LANG_GERMAN.equals(languages.adapter.getDataList().get(german).getFirst())) {
            german++;
        }
        RecyclerView list = languages.recyclerView;
        list.scrollToPosition(german);
        AppStart.idle();
        list.findViewHolderForAdapterPosition(german).itemView.performClick();
        assertEquals(LanguageUtils.LANG_GERMAN, ICAFCommonlyCenter.getInstance().getLanguage());
        await("the German tab title", () -> "Gesundheit".equals(main.bottomNav.getMenu().getItem(0).getTitle().toString()));
    }

    /** Job 6: signed out, a request the service can't answer switches to the regional service. */
    @Test
    public void unreachableServiceSwitchesToTheRegionalOne() throws Exception {
        follow(launch());
        PrefsHelper.getInstance().putString(CacheKeys.country, "CN");
        ApiConfig.getInstance().setCustomBaseUrl("http://127.0.0.1:1");
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetworkLoginRequest.class.getName(),
                new ICAFNetworkLoginRequest().setType(1).setAccount("nobody@example.com").setVcode("").setAccess_code("x"));
        await("the regional service", () -> "https://plus-cn.service.example".equals(ApiConfig.getBaseUrl()));
    }

    /** A finger's tap in the middle of the view (the app's buttons answer touches, not performClick). */
    static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppStart.idle();
    }

    static android.content.Intent next() {
        android.content.Intent[] next = new android.content.Intent[1];
        await("a started screen", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }
}
