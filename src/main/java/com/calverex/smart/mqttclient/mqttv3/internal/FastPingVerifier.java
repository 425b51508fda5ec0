/*
 * Checks whether the broker connection still lives once an acknowledgement timed out
 * (AckTimeoutMonitor). It sends one PINGREQ at once; a PINGRESP within PING_TIMEOUT_MS shows the
 * connection alive, so the late acks may still come. Without one the connection is lost: the
 * tokens of the unacknowledged messages fail and the client state is told. Timeouts that come
 * while a ping is out join that verification.
 */
package com.calverex.smart.mqttclient.mqttv3.internal;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.mqttclient.mqttv3.internal.wire.MqttPingReq;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class FastPingVerifier {
    private static final String TAG = "FastPingVerifier";
    private static final long PING_TIMEOUT_MS = 2000;

    private final ClientState clientState;
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "MQTT-FastPingVerifier");
        thread.setDaemon(true);
        return thread;
    });
    private final List<AckTimeoutMonitor.PendingAckInfo> unacknowledged = new ArrayList<>();
    private ScheduledFuture<?> pingTimeout;

    public FastPingVerifier(ClientState clientState) {
        this.clientState = clientState;
    }

    public void startVerification(AckTimeoutMonitor.PendingAckInfo info) {
        synchronized (this) {
            unacknowledged.add(info);
            if (pingTimeout != null) {
                return;
            }
            pingTimeout = scheduler.schedule(this::onPingTimeout, PING_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        }
        clientState.send(new MqttPingReq(), null);
    }

    public synchronized void onPingResponse() {
        if (pingTimeout != null) {
            pingTimeout.cancel(false);
            pingTimeout = null;
        }
        unacknowledged.clear();
    }

    private void onPingTimeout() {
        List<AckTimeoutMonitor.PendingAckInfo> failed;
        synchronized (this) {
            if (pingTimeout == null) {
                return;
            }
            pingTimeout = null;
            failed = new ArrayList<>(unacknowledged);
            unacknowledged.clear();
        }
        L.w(TAG, "No PINGRESP within " + PING_TIMEOUT_MS + " ms, connection lost");
        SocketTimeoutException cause = new SocketTimeoutException("No PINGRESP after an ACK timeout");
        for (AckTimeoutMonitor.PendingAckInfo info : failed) {
            info.token.markComplete(cause);
        }
        clientState.connectionLost(cause);
    }

    public synchronized void clear() {
        if (pingTimeout != null) {
            pingTimeout.cancel(false);
            pingTimeout = null;
        }
        unacknowledged.clear();
    }

    public void shutdown() {
        clear();
        scheduler.shutdownNow();
    }
}
