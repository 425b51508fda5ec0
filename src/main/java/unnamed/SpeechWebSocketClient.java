/*
 * Keeps a speech WebSocket alive with a heartbeat that repeats every five seconds, driven by
 * Handler messages with what 1001. onOpen2 starts the loop. On each tick, the handler submits a
 * ping to ThingExecutor if the socket is open; otherwise it clears pending ticks and submits
 * reconnectSocket. Either way it then schedules the next tick. stopHeartbeat cancels pending
 * ticks, and the other callbacks only log under the "thing-speech" tag.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.calverex.smart.android.common.task.ThingExecutor;
import com.calverex.smart.android.common.utils.L;

import java.net.URI;
import java.nio.ByteBuffer;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.Framedata;
import org.java_websocket.framing.PingFrame;
import org.java_websocket.handshake.ServerHandshake;

public class SpeechWebSocketClient extends BaseWebSocketClient {

    // Every 5 seconds: sends a ping while the socket is open, otherwise reconnects.
    private Handler heartbeatHandler = new Handler(){
        // Each tick reschedules itself whatever the branch, so the loop keeps going through failed
        // connections. Only stopHeartbeat or onOpen2 removes queued ticks.
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (!isOpen()){
                reconnectWs();
            }else{
                L.i("thing-speech", "send heart =======");
                sendHeartbeat();
            }
            // This runs after reconnect has removed the pending 1001 messages, so exactly one next
            // tick is queued, 5 * 1000 = 5000 ms later.
            heartbeatHandler.sendEmptyMessageDelayed(1001,5 * 1000L);
            super.handleMessage(msg);
        }
    };

    /**
     * Removing queued ticks first keeps a second chain from forming. Any exception from
     * reconnectSocket is caught and printed, so the next tick checks isOpen again and retries.
     */
    private void reconnectWs() {
        heartbeatHandler.removeMessages(1001);
        StringBuilder sb = new StringBuilder();
        sb.append("reconnectWs === isMainThread：：：");
        sb.append(isMainThread());
        ThingExecutor.getInstance().submitDiscardOldestPolicy(new Runnable() {
            @Override
            public void run() {
                try {
                    StringBuilder sb = new StringBuilder();
                    sb.append("reconnectWs === isMainThread：：：");
                    sb.append(isMainThread());
                    reconnectSocket();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public SpeechWebSocketClient(URI uri) {
        super(uri);
    }

    @Override
    public void onClose2(int code, String reason, boolean remote) {
        L.e("thing-speech", "WebSocketClient onClose() code：" + code + "，reason:" + reason + ",remote:" + remote);
    }

    @Override
    public void onError2(Exception ex) {
        L.e("thing-speech", "WebSocketClient onError()：" + ex.getMessage());
    }

    @Override
    public void onMessage(String message) {
        StringBuilder sb = new StringBuilder();
        sb.append("WebSocketClient onMessage === isMainThread：：：");
        sb.append(isMainThread());
    }

    @Override
    public void onMessage(ByteBuffer buffer) {
        super.onMessage(buffer);
    }

    /**
     * sendPing is handed to ThingExecutor rather than called on the handler's thread. Exceptions
     * are printed and swallowed, so one failed ping does not end the heartbeat loop.
     */
    private void sendHeartbeat() {
        StringBuilder sb = new StringBuilder();
        sb.append("sendHeart === isMainThread：：：");
        sb.append(isMainThread());
        ThingExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                try {
                    StringBuilder sb = new StringBuilder();
                    sb.append("sendHeart.excutorCallerRunsPolicy === isMainThread：：：");
                    sb.append(isMainThread());
                    sendPing();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onWebsocketPing(WebSocket conn, Framedata f) {
        super.onWebsocketPing(conn, f);
        L.i("thing-speech", "WebSocketClient onWebsocketPong");
    }

    @Override
    public PingFrame onPreparePing(WebSocket conn) {
        L.i("thing-speech", "WebSocketClient onPreparePing");
        return super.onPreparePing(conn);
    }

    @Override
    public void sendPing() {
        super.sendPing();
        L.i("thing-speech", "WebSocketClient sendPing");
    }

    /**
     * Compares the calling thread with the main Looper's thread. Here the result only goes into
     * log text.
     */
    public boolean isMainThread() {
        boolean isMain = Looper.getMainLooper().getThread() == Thread.currentThread();
        return isMain;
    }

    @Override
    public void onWebsocketPong(WebSocket conn, Framedata f) {
        super.onWebsocketPong(conn, f);
        L.i("thing-speech", "WebSocketClient onWebsocketPong");
    }

    @Override
    public void onOpen2(ServerHandshake handshakedata) {
        L.e("thing-speech", "WebSocketClient onOpen()");
        // Removing before sending keeps a single heartbeat chain if onOpen2 fires again after a
        // reconnect. sendEmptyMessage makes the first tick run right away instead of after five
        // seconds.
        heartbeatHandler.removeMessages(1001);
        heartbeatHandler.sendEmptyMessage(1001);
    }

    /**
     * Only cancels queued ticks and leaves the socket open. A tick already inside handleMessage
     * still queues one more, and a later onOpen2 restarts the loop.
     */
    public void stopHeartbeat() {
        if (heartbeatHandler != null) {
            L.i("thing-speech", "JWebSocketClient remove heart beat");
            heartbeatHandler.removeMessages(1001);
        }
    }
}
