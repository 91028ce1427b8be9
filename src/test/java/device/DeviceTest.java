package device;

import org.junit.After;
import org.junit.Before;

import testsupport.App;

/** Each device test is a new start of the app with the replacement running; it closes all at the end. */
public abstract class DeviceTest {

    @Before
    public void start() throws Exception {
        DeviceFlow.newStart();
    }

    @After
    public void close() {
        App.tearDown();
    }
}
