/*
 * Stand-in for the bundled MQTT client's wire packet. A packet and its acknowledgement share the
 * message id, and getKey() is that id as text, so an ack finds the packet it answers.
 */
package com.calverex.smart.mqttclient.mqttv3.internal.wire;

public abstract class MqttWireMessage {
    private final int msgId;

    protected MqttWireMessage(int msgId) {
        this.msgId = msgId;
    }

    public String getKey() {
        return Integer.toString(msgId);
    }
}
