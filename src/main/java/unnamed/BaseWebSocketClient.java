/*
 * The app's WebSocket client base: hands the library's open, close and error events on to
 * onOpen2, onClose2 and onError2, and reconnects the same socket on request.
 */
package unnamed;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public abstract class BaseWebSocketClient extends WebSocketClient {

    public BaseWebSocketClient(URI uri) {
        super(uri);
    }

    @Override
    public final void onOpen(ServerHandshake handshakedata) {
        onOpen2(handshakedata);
    }

    @Override
    public final void onClose(int code, String reason, boolean remote) {
        onClose2(code, reason, remote);
    }

    @Override
    public final void onError(Exception ex) {
        onError2(ex);
    }

    public abstract void onOpen2(ServerHandshake handshakedata);

    public abstract void onClose2(int code, String reason, boolean remote);

    public abstract void onError2(Exception ex);

    /** Connects again after the socket closed, and waits until it is open or fails. */
    public void reconnectSocket() throws InterruptedException {
        reconnectBlocking();
    }
}
