/*
 * Checks the Mine tab and the settings pages reached from it, with an account registered and
 * signed in before each test and torn down after. Each test opens the main screen on the Mine tab
 * through mineTab(), taps a row by its title and checks the text of the page it reaches, or reads
 * state such as the cache size and granted permissions from the app to compare with what is shown.
 */
package mine;

import static mine.MineFlow.*;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.App.*;

import android.Manifest;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import app.api.ApiConfig;
import app.dialog2.HintDialog;
import cn.ajido.ajidohealth.R;
import cn.galvilio.component.ICAFWebActivity;
import cn.galvilio.ui.home.mine.ICAFMineFragment;
import cn.galvilio.ui.setting.ICAFAboutUsActivity;
import cn.galvilio.ui.setting.ICAFPrivacyAuthorityManagementActivity;
import cn.galvilio.ui.setting.ICAFSystemPermissionActivity;
import cn.galvilio.ui.utils.FileUtil;

/** The Mine tab and the settings pages it opens, as a signed-in user uses them. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    @Before
    public void setUp() throws Exception {
        signedIn();
    }

    @After
    public void after() {
        tearDown();
    }

    @Test
    public void mineTabShowsMemberMaskedEmailAndMenu() {
        String shown = texts(mineTab().requireActivity());
        assertTrue(shown, shown.contains("Alex"));
        // The email is masked as its first five characters followed by five asterisks.
        assertTrue(shown, shown.contains(email.substring(0, 5) + "*****"));
        assertTrue(shown, shown.contains("Feedback") && shown.contains("Clear cache") && shown.contains("About"));
    }

    @Test
    public void clearingTheCacheDropsItsSize() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        // A 300 KiB file makes the cache non-empty, so the size shown before and after clearing
        // must differ.
        try (FileOutputStream out = new FileOutputStream(new File(cache, "pictures.tmp"))) {
            out.write(new byte[300 * 1024]);
        }
        ICAFMineFragment mine = mineTab();
        // The expected text comes from the same FileUtil formatting the row uses, not from a fixed
        // string.
        String before = FileUtil.formatFileSize(FileUtil.getDirectorySize(cache));
        assertTrue(shown(mine.recyclerView), shown(mine.recyclerView).contains(before));

        tapRow(mine, "Clear cache");
        HintDialog dialog = (HintDialog) lastDialog();
        assertTrue(dialog.titleView.getText().toString(), dialog.titleView.getText().toString().contains(before));
        // The dialog's title quotes the size to be cleared; its right button confirms.
        click(dialog.rightButton);
        // Laid out again so the row shows the new size.
        layout(mine.requireActivity().getWindow().getDecorView());

        String after = FileUtil.formatFileSize(FileUtil.getDirectorySize(cache));
        assertTrue(!after.equals(before) && shown(mine.recyclerView).contains(after));
    }

    @Test
    public void aboutUsShowsTheAppAndItsVersion() {
        tapRow(mineTab(), "About");
        String shown = texts(next(ICAFAboutUsActivity.class));
        assertTrue(shown, shown.contains("About") && shown.contains("V1.0.2"));
    }

    @Test
    public void privacyPolicyOpensInTheWebPage() {
        tapRow(mineTab(), "Privacy and authority");
        ICAFPrivacyAuthorityManagementActivity privacy = next(ICAFPrivacyAuthorityManagementActivity.class);
        tapRow(privacy.recyclerView, 0);
        ICAFWebActivity web = next(ICAFWebActivity.class);
        String loaded = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        // The privacy URL gets a language query appended.
        assertTrue(loaded, loaded.startsWith(ApiConfig.getPrivacyUrl() + "?language="));
        assertTrue(texts(web).contains(privacy.adapter.getItem(0).getName()));
    }

    @Test
    public void permissionOverviewShowsWhatIsGranted() {
        // Camera is granted and location is not, so their rows must show opposite states.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tapRow(mineTab(), "System permission");
        ICAFSystemPermissionActivity page = next(ICAFSystemPermissionActivity.class);
        layout(page.getWindow().getDecorView());
        String rows = "";
        // A newline before each row's text lets the patterns below start a match at the beginning
        // of any row.
        for (int i = 0; i < page.recyclerView.getChildCount(); i++) {
            rows += "\n" + shown(page.recyclerView.getChildAt(i));
        }
        // (?s) lets .* cross rows, while [^\n]* keeps the middle inside one row, so the name and
        // its state must sit on the same row.
        assertTrue(rows, rows.matches("(?s).*\nCamera \\|[^\n]*\\| Enable.*"));
        assertTrue(rows, rows.matches("(?s).*\nLocation \\|[^\n]*\\| Disable.*"));
    }
}
