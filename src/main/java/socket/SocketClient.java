package socket;

import java.net.URI;

import app.log.LogManager;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

/**
 * Uses the RFC 6455 draft. These callbacks only log, and every event is logged at error level.
 */
public abstract class SocketClient extends WebSocketClient {
    public final String tag;
    public SocketClient(URI serverUri) {
        super(serverUri, new Draft_6455());
        tag = "SOCKET";
    }

    @Override
    public void onClose(int arg0, String arg1, boolean arg2) {
        LogManager.error(tag,"JWebSocketClient", "onClose() code:" + arg0 + " reason:" + arg1 + " remote:" + arg2);
    }

    @Override
    public void onError(Exception arg0) {
        LogManager.error(tag,"JWebSocketClient", "onError() exception:" + arg0.getMessage());
    }

    @Override
    public void onOpen(ServerHandshake arg0) {
        // The handshake may be null here, so a blank is logged in its place.
        LogManager.error(tag,"JWebSocketClient", "onOpen getHttpStatus():" + (arg0==null?" ":arg0.getHttpStatus()
        ) + " getHttpStatusMessage():" + (arg0==null?" ":arg0.getHttpStatusMessage() ));
    }
}
