/*
 * Checks the string-keyed EventBus singleton directly: a post reaches only the listeners of the
 * exact same name, in the order they subscribed, and carries the posted data or error.
 * Unsubscribing stops further delivery. Each test clears the shared singleton's listeners first.
 */
package app.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cn.galvilio.libs.common.ICAFError;

/** The string-keyed bus every job rests on: exact-name delivery, order, errors and unsubscribe. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventBusTest {

    private final List<String> seen = new ArrayList<>();
    private EventBus bus;

    @Before
    public void setUp() {
        bus = EventBus.getInstance();
        // The bus is a singleton, so listeners left over from earlier tests are removed.
        bus.clearListeners();
    }

    @Test
    public void postReachesOnlyTheSubscribersOfThatExactNameInOrder() {
        Object request = new Object();
        bus.subscribe("ICAFApiConfigRequestPrefix_x.Request", (name, msg) -> {
            assertSame(request, msg.data);
            seen.add("first:" + name);
        });
        bus.subscribe("ICAFApiConfigRequestPrefix_x.Request", (name, msg) -> seen.add("second"));
        // A listener on the name without its prefix must not be called: names are matched exactly.
        bus.subscribe("x.Request", (name, msg) -> seen.add("bare"));

        bus.post("ICAFApiConfigRequestPrefix_x.Request", request);
        // Posting a name nobody listens to must be ignored without an error.
        bus.post("nobody.listens", request);

        assertEquals(List.of("first:ICAFApiConfigRequestPrefix_x.Request", "second"), seen);
    }

    @Test
    public void postErrorCarriesTheErrorAndUnsubscribeStopsDelivery() {
        ICAFError error = new ICAFError("code", null);
        EventListener listener = (name, msg) -> {
            assertSame(error, msg.error);
            seen.add(name);
        };
        bus.subscribe("AccountCenter_x.Response", listener);
        bus.postError("AccountCenter_x.Response", null, error);
        bus.unsubscribe("AccountCenter_x.Response", listener);
        bus.postError("AccountCenter_x.Response", null, error);

        // Only the post made before unsubscribing is delivered.
        assertEquals(List.of("AccountCenter_x.Response"), seen);
        EventMessage plain = EventMessage.create("n", "d", null);
        // A message created without an error has a null error field.
        assertNull(plain.error);
    }
}
