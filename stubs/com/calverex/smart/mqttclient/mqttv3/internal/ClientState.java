/*
 * Stand-in for the bundled MQTT client's core state, which sends packets to the broker and
 * matches the acknowledgements that come back. No broker can be reached here: send() keeps each
 * packet in the outgoing list, and the network side hands acks in through notifyReceivedAck().
 * Each packet that awaits an ack is watched by the AckTimeoutMonitor; a PINGRESP goes to its
 * FastPingVerifier.
 */
package com.calverex.smart.mqttclient.mqttv3.internal;

import com.calverex.smart.mqttclient.mqttv3.MqttToken;
import com.calverex.smart.mqttclient.mqttv3.internal.wire.MqttAck;
import com.calverex.smart.mqttclient.mqttv3.internal.wire.MqttPingResp;
import com.calverex.smart.mqttclient.mqttv3.internal.wire.MqttWireMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ClientState {
    private final List<MqttWireMessage> outgoing = new CopyOnWriteArrayList<>();
    private final AckTimeoutMonitor ackTimeoutMonitor = new AckTimeoutMonitor(this);
    private volatile Throwable connectionLostCause;

    public AckTimeoutMonitor getAckTimeoutMonitor() {
        return ackTimeoutMonitor;
    }

    public void send(MqttWireMessage message, MqttToken token) {
        outgoing.add(message);
        ackTimeoutMonitor.startMonitoring(message, token);
    }

    public void notifyReceivedAck(MqttAck ack) {
        if (ack instanceof MqttPingResp) {
            ackTimeoutMonitor.getFastPingVerifier().onPingResponse();
        } else {
            ackTimeoutMonitor.onAckReceived(ack);
        }
    }

    public List<MqttWireMessage> getOutgoing() {
        return outgoing;
    }

    public void connectionLost(Throwable cause) {
        connectionLostCause = cause;
        ackTimeoutMonitor.clear();
    }

    public boolean isConnected() {
        return connectionLostCause == null;
    }
}
