/*
 * Checks the routing rules through the RouterManager singleton. build turns a path into a postcard
 * whose query becomes typed extras, canNavigate answers for config-file and table routes, and
 * destination resolves a path to its screen class. The tests only read the router, so no state
 * passes from one test to the next.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.alibaba.android.arouter.facade.Postcard;

import cn.galvilio.ajidohealth.MainActivity;
import cn.galvilio.ui.account.login.ICAFLoginActivity;
import cn.galvilio.ui.account.user.ICAFUserInfoActivity;
import cn.galvilio.ui.home.ICAFHomeCardMangerActivity;
import navigation.Navigator;
import router.RouterManager;

/** The routing rules the start rests on: path building, query extras, the config file's routes. */
@RunWith(RobolectricTestRunner.class)
public class RouterRulesTest {

    @Test
    public void pathsGetALeadingSlashAndLoseASchemePrefix() {
        // A bare path gains its slash and a scheme prefix such as "app:" is cut off, so both forms
        // give the same path.
        assertEquals("/ic_common/page/main", RouterManager.getInstance().build("ic_common/page/main").getPath());
        assertEquals("/ic_common/page/main", RouterManager.getInstance().build("app:/ic_common/page/main").getPath());
    }

    @Test
    public void queryValuesBecomeTypedExtras() {
        Bundle extras = RouterManager.getInstance()
                .build("/ic_common/page/web_view?id=42&big=3000000000&ratio=1.5&on=true&name=abc").getExtras();
        assertEquals(42, extras.getInt("id"));
        assertEquals(3000000000L, extras.getLong("big"));
        assertEquals(1.5f, extras.getFloat("ratio"), 0f);
        assertTrue(extras.getBoolean("on"));
        assertEquals("abc", extras.getString("name"));
    }

    @Test
    public void configFileRoutesAndTableRoutesAreFound() {
        String[] fromConfig = {"login", "register", "email_verify", "login_forget_password_verification_code",
                "login_forget_password_new_password", "bind_email_step1", "bind_email_step2", "user_info"};
        for (String page : fromConfig) {
            // The page name is the failure message, so the report names whichever config route is
            // missing.
            assertTrue(page, RouterManager.getInstance().canNavigate("/ic_common/page/" + page));
        }
        assertEquals(ICAFLoginActivity.class, destination("/ic_common/page/login"));
        assertEquals(ICAFUserInfoActivity.class, destination("/ic_common/page/user_info"));
        assertEquals(MainActivity.class, destination("/ic_common/page/main"));
        assertEquals(ICAFHomeCardMangerActivity.class, destination("/ic_common/page/home_card_manaer"));
    }

    @Test
    public void unknownPathsAreNotNavigable() {
        assertFalse(RouterManager.getInstance().canNavigate("/ic_common/page/no_such_page"));
        // A path with one segment and no page under it is refused, and null is answered with
        // false, not an exception.
        assertFalse(RouterManager.getInstance().canNavigate("/nogroup"));
        assertFalse(RouterManager.getInstance().canNavigate(null));
    }

    static Class<?> destination(String path) {
        // Navigator.complete resolves the path and fills in the postcard's destination, which is
        // then read back.
        Postcard postcard = RouterManager.getInstance().build(path);
        Navigator.complete(postcard);
        return postcard.getDestination();
    }
}
