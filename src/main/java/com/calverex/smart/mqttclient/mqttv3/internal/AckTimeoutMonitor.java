/*
 * Tracks outgoing MQTT messages that expect an acknowledgement (subscribe, unsubscribe, and
 * publish at QoS 1 or 2). If none arrives within a fixed delay, it hands the pending entry to a
 * FastPingVerifier. startMonitoring stores a PendingAckInfo under the message key and schedules a
 * timeout task on a single daemon thread. onAckReceived removes that entry by the ack's key and
 * cancels the task. Nothing is tracked until setEnabled(true), and clear or shutdown drop every
 * pending entry and reset the verifier.
 */
package com.calverex.smart.mqttclient.mqttv3.internal;

import android.os.SystemClock;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.mqttclient.mqttv3.MqttToken;
import com.calverex.smart.mqttclient.mqttv3.internal.wire.MqttAck;
import com.calverex.smart.mqttclient.mqttv3.internal.wire.MqttPublish;
import com.calverex.smart.mqttclient.mqttv3.internal.wire.MqttSubscribe;
import com.calverex.smart.mqttclient.mqttv3.internal.wire.MqttUnsubscribe;
import com.calverex.smart.mqttclient.mqttv3.internal.wire.MqttWireMessage;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class AckTimeoutMonitor {
    private static final String TAG = "AckTimeoutMonitor";
    
    /**
     * Applied to every monitored message: about 3000 ms after startMonitoring the timeout task
     * runs, unless an ack has already removed the entry.
     */
    private static final long DEFAULT_ACK_TIMEOUT_MS = 3000;
    
    /**
     * Shared by caller threads and the scheduler thread; onAckReceived looks entries up by
     * ack.getKey(), so an ack only matches when its key equals the message's key.
     */
    private final ConcurrentHashMap<String, PendingAckInfo> pendingAcks;
    private final ScheduledExecutorService scheduler;
    private ClientState clientState;
    private FastPingVerifier fastPingVerifier;
    private volatile boolean enabled = false; // enabled标志
    
    /**
     * ackReceived is volatile because the acking thread sets it while the scheduler thread reads
     * it.
     */
    public static class PendingAckInfo {
        public MqttWireMessage message;
        public MqttToken token;
        public long sendTime;
        public long timeoutMs;
        public ScheduledFuture<?> timeoutFuture;
        public volatile boolean ackReceived = false;
    }
    
    public AckTimeoutMonitor(ClientState clientState) {
        this.pendingAcks = new ConcurrentHashMap<String, PendingAckInfo>();
        // One daemon thread runs all timeout tasks in turn and does not keep the process alive.
        this.scheduler = Executors.newScheduledThreadPool(1, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "MQTT-AckTimeoutMonitor");
                thread.setDaemon(true);
                return thread;
            }
        });
        this.clientState = clientState;
        this.fastPingVerifier = new FastPingVerifier(clientState);
    }
    
    public void startMonitoring(MqttWireMessage message, MqttToken token) {
        if (!enabled) {
            return;
        }
        if (message == null || token == null) {
            return;
        }
        
        if (!needsAck(message)) {
            return;
        }
        
        String messageKey = message.getKey();
        // A message without a key cannot be matched to an ack, so it is not monitored at all.
        if (messageKey == null) {
            return;
        }
        
        final PendingAckInfo info = new PendingAckInfo();
        info.message = message;
        info.token = token;
        info.sendTime = SystemClock.elapsedRealtime();
        info.timeoutMs = DEFAULT_ACK_TIMEOUT_MS;
        
        // A second message with the same key replaces the earlier entry and cancels its task; a
        // task already running leaves the newer entry alone in handleAckTimeout.
        PendingAckInfo previous = pendingAcks.put(messageKey, info);
        if (previous != null && previous.timeoutFuture != null) {
            previous.timeoutFuture.cancel(false);
        }
        
        // Scheduled after the put, so the entry is already in the map when the task runs.
        info.timeoutFuture = scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                if (info.ackReceived) {
                    return;
                }
                
                L.w(TAG, "ACK timeout for message: " + messageKey + ", type: " + getMessageType(message));
                
                handleAckTimeout(info);
            }
        }, info.timeoutMs, TimeUnit.MILLISECONDS);
        
        new StringBuilder().append("Started monitoring ACK for message: ").append(messageKey).append(", type: ").append(getMessageType(message));
    }
    
    /**
     * remove is atomic, so when an ack races its timeout only one side obtains the entry; acks
     * with no pending entry (disabled, already timed out, untracked) are ignored.
     */
    public void onAckReceived(MqttAck ack) {
        if (ack == null) {
            return;
        }
        
        String messageKey = ack.getKey();
        PendingAckInfo info = pendingAcks.remove(messageKey);
        
        if (info != null) {
            info.ackReceived = true;
            
            if (info.timeoutFuture != null) {
                // cancel(false) does not interrupt a task that has already started; such a task
                // sees ackReceived and returns.
                info.timeoutFuture.cancel(false);
                info.timeoutFuture = null;
            }
            
            new StringBuilder().append("ACK received for message: ").append(messageKey).append(", type: ").append(getMessageType(info.message));
        }
    }
    
    /**
     * Runs on the scheduler thread; the ackReceived checks cover an ack that lands between
     * scheduling and this point.
     */
    private void handleAckTimeout(PendingAckInfo info) {
        if (info == null) {
            return;
        }
        
        if (info.ackReceived) {
            return;
        }
        
        String messageKey = info.message.getKey();
        
        // Removing the entry before verification means a late ack finds nothing and leaves the
        // verifier alone.
        PendingAckInfo removed = pendingAcks.remove(messageKey, info) ? info : null;
        if (removed == null || removed.ackReceived) {
            new StringBuilder().append("ACK timeout handler: message already acknowledged, ignoring timeout for: ").append(messageKey);
            return;
        }
        
        // Only this task's own entry is removed; a newer entry under the key is left to its own task.
        if (removed != info) {
            info = removed;
        }
        
        if (info.ackReceived) {
            return;
        }
        
        L.w(TAG, "ACK timeout detected, starting fast ping verification for message: " + messageKey);
        
        fastPingVerifier.startVerification(info);
    }
    
    private boolean needsAck(MqttWireMessage message) {
        if (message instanceof MqttSubscribe) {
            return true;
        } else if (message instanceof MqttUnsubscribe) {
            return true;
        } else if (message instanceof MqttPublish) {
            // QoS 0 gets no acknowledgement, so only 1 or 2 are tracked; e.g. qos 0 returns false,
            // qos 1 returns true.
            int qos = ((MqttPublish) message).getMessage().getQos();
            return qos == 1 || qos == 2;
        }
        
        return false;
    }
    
    private String getMessageType(MqttWireMessage message) {
        if (message instanceof MqttSubscribe) {
            return "SUBSCRIBE";
        } else if (message instanceof MqttUnsubscribe) {
            return "UNSUBSCRIBE";
        } else if (message instanceof MqttPublish) {
            return "PUBLISH";
        }
        return "UNKNOWN";
    }
    
    public void shutdown() {
        // Pending tasks are cancelled first; the scheduler then gets 2 s to finish, is forced, and
        // gets 1 more second.
        clear();
        scheduler.shutdown();
        try {
            if (!scheduler.awaitTermination(2, TimeUnit.SECONDS)) {
                scheduler.shutdownNow();
                if (!scheduler.awaitTermination(1, TimeUnit.SECONDS)) {
                    L.w(TAG, "AckTimeoutMonitor scheduler did not terminate");
                }
            }
        } catch (InterruptedException e) {
            scheduler.shutdownNow();
            // Restores the interrupt status that awaitTermination cleared when it threw.
            Thread.currentThread().interrupt();
        }
        
        if (fastPingVerifier != null) {
            // The verifier is shut down last, after the tasks that call into it were cancelled and
            // the scheduler asked to stop.
            fastPingVerifier.shutdown();
        }
    }
    
    public void clear() {
        // A task already running when this clears finds no entry in handleAckTimeout and returns
        // without verifying.
        for (PendingAckInfo info : pendingAcks.values()) {
            if (info.timeoutFuture != null) {
                info.timeoutFuture.cancel(false);
            }
        }
        pendingAcks.clear();
        fastPingVerifier.clear();
    }
    
    public FastPingVerifier getFastPingVerifier() {
        return fastPingVerifier;
    }
    
    public boolean isEnabled() {
        return enabled;
    }
    
    /**
     * 设置快速ping验证是否启用
     * @param enabled true启用，false禁用
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Disabling drops all pending entries, so no timeout fires for messages sent while
        // enabled; enabling does not track earlier messages.
        if (!enabled) {
            clear();
        }
        new StringBuilder().append("Fast ping verification ").append(enabled ? "enabled" : "disabled");
    }
}
