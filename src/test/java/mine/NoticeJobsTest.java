/*
 * Drives the notice screens under Robolectric, with the backend running for each test and the app
 * torn down after it. notice() packs a title, text and urls into the dialog data that the pages
 * read from the "update_new" extra. The full-page test follows the link span into the web page,
 * comes back and cancels. The update-news test pages to the last url, and the url-page test passes
 * an ICMUpdateNewsObj as the extra instead of dialog data.
 */
package mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.App.*;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import cn.ajido.ajidohealth.R;
import cn.galvilio.component.ICAFWebActivity;
import cn.galvilio.model.NotificationDialogData;
import cn.galvilio.uikit.appnotification.ICMUpdateNewURLPage;
import cn.galvilio.uikit.appnotification.obj.ICMUpdateNewsObj;
import cn.galvilio.uikit.appnotification.page.ICMFullNotificaltionPage;
import cn.galvilio.uikit.appnotification.page.ICMUpdateNewsActivty;
import testsupport.Backend;

/** The app's notices: a full-page notice with a link, and the update-news pages. */
@RunWith(RobolectricTestRunner.class)
public class NoticeJobsTest {

    @Before
    public void setUp() throws Exception {
        // Each test builds its urls from Backend.url, so the backend runs for the whole test.
        startBackend();
    }

    @After
    public void after() {
        tearDown();
    }

    /**
     * Builds the intent the notice pages read. The content gets fixed "Got it" and "Later" button
     * labels, an empty icon and the urls as a list, and is nested in a NotificationDialogData.Data
     * under "update_new". A null text is passed through as is, as the update-news test does.
     */
    static Intent notice(Class<?> page, String title, String text, String... urls) {
        NotificationDialogData.Data.Content content = new NotificationDialogData.Data.Content();
        content.setTitle(title);
        content.setOk("Got it");
        content.setCancel("Later");
        content.setIcon("");
        content.setData(text);
        content.setUrl(Arrays.asList(urls));
        NotificationDialogData.Data data = new NotificationDialogData.Data();
        data.setContent(content);
        return new Intent(RuntimeEnvironment.getApplication(), page).putExtra("update_new", data);
    }

    @Test
    public void fullNoticeLinkOpensTheWebPage() {
        ICMFullNotificaltionPage page = open(ICMFullNotificaltionPage.class, notice(ICMFullNotificaltionPage.class,
                "New firmware", "Scale firmware 2.1 is out. <a>Read more|" + Backend.url + "/app/news?id=3</a>"));
        // The <a>label|url</a> markup in the text shows only its label, so the visible text ends
        // in "Read more".
        assertTrue(texts(page), texts(page).contains("Scale firmware 2.1 is out. Read more"));
        Spanned text = (Spanned) page.contentView.getText();
        // Clicking the first clickable span of the content is how a user follows the link; it
        // starts the web activity that next() picks up.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(page.contentView);
        ICAFWebActivity web = next(ICAFWebActivity.class);
        String loaded = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(Backend.url + "/app/news"));
        // the link's own query is kept, the app's parameters join it
        assertTrue(loaded, loaded.startsWith(Backend.url + "/app/news?id=3&language=") && loaded.indexOf('?') == loaded.lastIndexOf('?'));

        // Leaves the web page so the notice is in front again before its cancel button is pressed.
        back();
        click(page.cancelView);
        assertTrue(page.isFinishing());
    }

    @Test
    public void updateNewsShowsDoneOnTheLastPage() {
        ICMUpdateNewsActivty news = open(ICMUpdateNewsActivty.class, notice(ICMUpdateNewsActivty.class,
                "What's new", null, Backend.url + "/app/news/1", Backend.url + "/app/news/2"));
        // Two urls give two pages in the pager, and the done button stays hidden while the first
        // page shows.
        assertEquals(2, news.pager.getAdapter().getCount());
        assertEquals(View.GONE, news.doneView.getVisibility());
        news.pager.setCurrentItem(1);
        // Gives the page change time to finish before the done button is checked.
        idleFor(600);
        assertEquals(View.VISIBLE, news.doneView.getVisibility());
        // The done label is the content's ok text that notice() set.
        assertEquals("Got it", news.doneView.getText().toString());
    }

    /** The update-news web page loads the url its news object carries. */
    @Test
    public void updateNewsUrlPageLoadsTheNewsUrl() {
        ICMUpdateNewsObj news = new ICMUpdateNewsObj();
        news.setTitle("What's new");
        news.setUrl(Backend.url + "/app/news/1");
        // Here the extra under "update_new" is the news object itself, not the dialog data that
        // notice() builds.
        ICMUpdateNewURLPage page = open(ICMUpdateNewURLPage.class,
                new Intent(RuntimeEnvironment.getApplication(), ICMUpdateNewURLPage.class).putExtra("update_new", news));
        assertEquals(Backend.url + "/app/news/1", shadowOf(page.webView).getLastLoadedUrl());
    }
}
