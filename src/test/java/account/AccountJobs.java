package account;

import static testsupport.App.tearDown;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each account job starts on a fresh install with a fresh backend replacement. */
@RunWith(RobolectricTestRunner.class)
public abstract class AccountJobs {

    @Before
    public void freshInstall() throws Exception {
        Flow.startServer();
    }

    @After
    public void closeScreens() {
        tearDown();
    }
}
