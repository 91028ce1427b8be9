/*
 * Abstract WebSocket client that connects with the RFC 6455 draft and logs close, error and open
 * events under the SOCKET tag; subclasses still provide message handling.
 */
package socket;

import java.net.URI;

import app.log.LogManager;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

public abstract class SocketClient extends WebSocketClient {
    public final String tag;
    public SocketClient(URI serverUri) {
        super(serverUri, new Draft_6455());
        tag = "SOCKET";
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        // remote tells whether the other side started the close.
        LogManager.error(tag,"JWebSocketClient", "onClose() code:" + code + " reason:" + reason + " remote:" + remote);
    }

    @Override
    public void onError(Exception ex) {
        LogManager.error(tag,"JWebSocketClient", "onError() exception:" + ex.getMessage());
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        // A null handshake is logged as blank status fields instead of throwing.
        LogManager.error(tag,"JWebSocketClient", "onOpen getHttpStatus():" + (handshake==null?" ":handshake.getHttpStatus()
        ) + " getHttpStatusMessage():" + (handshake==null?" ":handshake.getHttpStatusMessage() ));
    }
}
