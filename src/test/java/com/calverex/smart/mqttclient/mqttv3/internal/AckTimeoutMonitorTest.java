/*
 * Runs a ClientState with its ack timeout monitor on, sends two subscribes, acknowledges only one,
 * and waits for the connection to drop. The overridden connectionLost calls the real one before
 * releasing the latch, so the connection flag is already updated when the assertions run.
 * Afterwards only the unanswered token holds a SocketTimeoutException and exactly one ping request
 * is queued. The monitor is then shut down so its timers stop.
 */
package com.calverex.smart.mqttclient.mqttv3.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calverex.smart.mqttclient.mqttv3.MqttToken;
import com.calverex.smart.mqttclient.mqttv3.internal.wire.MqttPingReq;
import com.calverex.smart.mqttclient.mqttv3.internal.wire.MqttSuback;
import com.calverex.smart.mqttclient.mqttv3.internal.wire.MqttSubscribe;

import java.net.SocketTimeoutException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AckTimeoutMonitorTest {

    /** Waits for the monitor's own timers (3 s ack, 2 s ping); the outcome does not hang on timing. */
    @Test
    public void missingSubackLeadsToFastPingAndUnansweredPingFailsOnlyThatToken() throws Exception {
        CountDownLatch lost = new CountDownLatch(1);
        ClientState state = new ClientState() {
            @Override
            public void connectionLost(Throwable cause) {
                super.connectionLost(cause);
                lost.countDown();
            }
        };
        state.getAckTimeoutMonitor().setEnabled(true);
        MqttToken unanswered = new MqttToken();
        MqttToken answered = new MqttToken();

        state.send(new MqttSubscribe(5), unanswered);
        state.send(new MqttSubscribe(6), answered);
        // Only message 6 is acknowledged; message 5 is left to time out.
        state.notifyReceivedAck(new MqttSuback(6));

        assertTrue(lost.await(30, TimeUnit.SECONDS));
        assertFalse(state.isConnected());
        assertTrue(unanswered.getException() instanceof SocketTimeoutException);
        assertFalse(answered.isComplete());
        assertEquals(1, state.getOutgoing().stream().filter(m -> m instanceof MqttPingReq).count());
        state.getAckTimeoutMonitor().shutdown();
    }
}
