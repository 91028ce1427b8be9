package mine;

import static mine.MineFlow.signedIn;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.App.*;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.component.socket.JWebSocketClientBGService;

/** The push service connects to the server the app's setting names (this machine) and passes its messages on. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    /**
     * Handshake resource paths, written on the server's threads and read by the test thread, hence
     * a copy-on-write list.
     */
    final List<String> opened = new CopyOnWriteArrayList<>();
    /**
     * Released in onStart once the server is bound and listening.
     */
    final CountDownLatch listening = new CountDownLatch(1);
    final WebSocketServer pushServer = new WebSocketServer(new InetSocketAddress("127.0.0.1", 12352)) {
        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            opened.add(handshake.getResourceDescriptor());
            // Sent to each client right after it connects; the test looks for this text in the
            // broadcast.
            conn.send("{\"notice\":\"firmware 2.1 is out\"}");
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
        }

        @Override
        public void onStart() {
            listening.countDown();
        }
    };

    @After
    public void after() throws InterruptedException {
        // Waits up to 1000 ms for the server to close, so the fixed port is released.
        pushServer.stop(1000);
        tearDown();
    }

    @Test
    public void pushedMessageIsBroadcastToTheApp() throws Exception {
        signedIn();
        // Lets the port be bound again while an earlier run's socket is still closing.
        pushServer.setReuseAddr(true);
        pushServer.start();
        assertTrue("the push server on port 12352", listening.await(10, TimeUnit.SECONDS));

        ServiceController<JWebSocketClientBGService> service =
                Robolectric.buildService(JWebSocketClientBGService.class).create().startCommand(0, 1);
        // The service passes the message on as a broadcast with this action, with the text in the
        // PAGE_TRANSPORT_MESSAGE extra.
        await("the pushed message", () -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "cn.ajido.ajidohealth.content".equals(i.getAction())
                        && i.getStringExtra("PAGE_TRANSPORT_MESSAGE").contains("firmware 2.1")));
        // Read only after the broadcast arrived, so the handshake has been recorded by then.
        assertTrue(opened.toString(), opened.get(0).contains("token=" + ICAFCommonlyCenter.getInstance().getToken()));
        service.destroy();
    }
}
