/*
 * Drives the app's startup jobs from the real launch against the local backend started by
 * App.startBackend: the consent dialog, routing from the splash, token checks, config and
 * translation downloads, language change and the switch to the regional service. freshStart runs
 * before each test and resets the account, language and consent, because the app's singletons keep
 * their prefs across tests. Each test either seeds the backend directly with call or signs in
 * through the app, then launches and follows screens with App's helpers. App.tearDown must run
 * after each test so that screens, bus listeners and the backend don't carry over.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static start.AppStart.follow;
import static start.AppStart.launch;
import static testsupport.App.await;
import static testsupport.App.awaitRequests;
import static testsupport.App.call;
import static testsupport.App.click;
import static testsupport.App.find;
import static testsupport.App.idle;
import static testsupport.App.next;
import static testsupport.App.register;
import static testsupport.App.signIn;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.api.ApiConfig;
import app.core.CacheKeys;
import app.core.PrefsHelper;
import app.dialog2.AgreementDialog;
import app.event.EventBus;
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
import testsupport.App;

/** The start's jobs, each from the app's own start path on the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test meets the splash signed out, in English and without
        // consent.
        freshStart();
    }

    @After
    public void tearDown() {
        // Closes the open screens, drops the bus listeners and stops the backend, so the next
        // test's bus has none of this test's subscribers.
        App.tearDown();
    }

    /**
     * The app's settings outlive one test (its singletons keep the first process's prefs): each
     * test starts signed out, in English, before the privacy consent.
     */
    static void freshStart() throws Exception {
        // Waiting first keeps a late answer from writing an account back after it is cleared
        // below.
        awaitRequests(); // those of the test before
        // startBackend also empties App's screen stack and list of started intents.
        App.startBackend();
        ICAFCommonlyCenter.getInstance().clearAccount();
        ICAFCommonlyCenter.getInstance().setLanguageVersion(0);
        PrefsHelper.getInstance().putString(CacheKeys.language, LanguageUtils.LANG_ENGLISH);
        // With the flag false, the Chinese test sees the consent dialog again.
        PrefsHelper.getInstance().putBoolean(CacheKeys.agreementChineseSign, false);
    }

    static String newAccount() throws Exception {
        // register adds a counter and the nano time to the name (for example jobs1-…@example.com),
        // so every call gives a new account.
        return register("jobs");
    }

    /** The first launch goes from the splash to the login entrance. */
    @Test
    public void firstLaunchRoutesToTheLoginEntrance() throws Exception {
        assertTrue(follow(launch()) instanceof ICAFRegisterLoginEntranceActivity);
    }

    /** In Chinese the splash waits for the privacy consent, whose links open the web page. */
    @Test
    public void chineseLaunchAsksForConsentFirst() throws Exception {
        // Set before launch so the splash starts in Chinese and holds at the consent dialog.
        PrefsHelper.getInstance().putString(CacheKeys.language, LanguageUtils.LANG_ZH_HANS);
        Activity splash = launch();
        // The cast fails if any other dialog is the latest one shown.
        AgreementDialog dialog = (AgreementDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView content = dialog.contentView;
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        // Clicks the last clickable span in the consent text, which the next lines expect to open
        // the web screen with the privacy URL.
        links[links.length - 1].onClick(content);
        WebView web = next(ICAFWebActivity.class).findViewById(R.id.webview);
        // startsWith allows for anything the app appends to the privacy URL.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(ApiConfig.getPrivacyUrl()));

        assertEquals("Disagree", dialog.leftButton.getText().toString());
        assertEquals("Agree", dialog.rightButton.getText().toString());
        // Agreeing must store the consent flag and let the held splash carry on to the entrance.
        dialog.rightButton.performClick();
        assertTrue(PrefsHelper.getInstance().getBooleanWithDefault(CacheKeys.agreementChineseSign, false));
        assertTrue(follow(splash) instanceof ICAFRegisterLoginEntranceActivity);
    }

    /** The entrance opens sign-in and registration, both routes from the config file. */
    @Test
    public void entranceOpensSignInAndRegistration() throws Exception {
        ICAFRegisterLoginEntranceActivity entrance = (ICAFRegisterLoginEntranceActivity) follow(launch());
        click(entrance.loginButton);
        // find only checks that an intent was started and does not open the screen, so the
        // entrance stays on top and its register button can still be tapped.
        assertNotNull(find(ICAFLoginActivity.class));
        click(entrance.registerButton);
        assertNotNull(find(ICAFRegisterActivity.class));
    }

    /** A token the server no longer knows sends the user back to the entrance, signed out. */
    @Test
    public void invalidTokenLeadsBackToTheEntrance() throws Exception {
        signIn(newAccount());
        // The logout goes to the backend from outside the app, so the app keeps a token that the
        // server has dropped.
        call("/api/account/logout", ICAFCommonlyCenter.getInstance().getToken(), "{}");
        MainActivity main = (MainActivity) follow(launch());
        // The main screen's refused request sends the user on to the entrance, and the stored
        // token must be cleared.
        assertTrue(follow(main) instanceof ICAFRegisterLoginEntranceActivity);
        assertTrue(ICAFCommonlyCenter.getInstance().getToken().isEmpty());
    }

    /** Signed in, the splash downloads the config; its translation package is installed. */
    @Test
    public void splashDownloadsConfigAndTranslations() throws Exception {
        // Seeds the backend before sign-in so the splash's download finds a brand colour and an
        // English string to install.
        call("/debug/catalog", null, "{\"config\":{\"customer_color_maps\":{\"Brand\":\"#FF0000\"}}}");
        call("/debug/translation", null, "{\"language\":\"en\",\"entries\":{\"frame_home_card_diet\":\"Meals today\"}}");
        signIn(newAccount());
        launch();
        // Both arrive through network answers, so the test polls for them and does not check once.
        await("the config", () -> "#FF0000".equals(ICAFCommonlyCenter.getInstance().getCustomerColorMap().get("Brand")));
        await("the translations", () -> "Meals today".equals(ICAFCommonlyCenter.getInstance().getHashMapTranslation().get("frame_home_card_diet")));
    }

    /** Choosing German in the language screen retitles the main screen's tabs. */
    @Test
    public void languageChangeRetitlesTheTabs() throws Exception {
        call("/debug/translation", null, "{\"language\":\"en\",\"entries\":{\"frame_health\":\"Health\"}}");
        call("/debug/translation", null, "{\"language\":\"de\",\"entries\":{\"frame_health\":\"Gesundheit\"}}");
        signIn(newAccount());
        MainActivity main = (MainActivity) follow(launch());
        RouterManager.getInstance().navigate("/ic_common/page/language_setting");
        ICAFLanguageActivity languages = next(ICAFLanguageActivity.class);
        int german = 0;
        while (!LanguageUtils.LANG_GERMAN.equals(languages.adapter.getDataList().get(german).getFirst())) {
            // A linear search for German's row by the first value of each entry; it throws past
            // the end if German is not listed.
            german++;
        }
        RecyclerView list = languages.recyclerView;
        list.scrollToPosition(german);
        idle();
        // The scroll and idle bind the row's view holder, without which
        // findViewHolderForAdapterPosition returns null.
        list.findViewHolderForAdapterPosition(german).itemView.performClick();
        assertEquals(LanguageUtils.LANG_GERMAN, ICAFCommonlyCenter.getInstance().getLanguage());
        // The main screen stays open under the language screen and is retitled later, so the test
        // waits for the tab title.
        await("the German tab title", () -> "Gesundheit".equals(main.bottomNav.getMenu().getItem(0).getTitle().toString()));
    }

    /** Signed out, a request the service can't answer switches to the regional service. */
    @Test
    public void unreachableServiceSwitchesToTheRegionalOne() throws Exception {
        // Following the launch leaves the app signed out at the entrance.
        follow(launch());
        // The country is set so that the switch goes to the CN service asserted at the end.
        PrefsHelper.getInstance().putString(CacheKeys.country, "CN");
        // Points the app at a loopback port that the test expects nothing to answer, so the login
        // request fails.
        ApiConfig.getInstance().setCustomBaseUrl("http://127.0.0.1:1");
        // The login request goes out through the bus under the request-prefix key for its class
        // name, the way the app sends it.
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetworkLoginRequest.class.getName(),
                new ICAFNetworkLoginRequest().setType(1).setAccount("nobody@example.com").setVcode("").setAccess_code("x"));
        await("the regional service", () -> "https://plus-cn.service.example".equals(ApiConfig.getBaseUrl()));
    }
}
