/*
 * Stand-in for the bundled MQTT client's UNSUBSCRIBE packet (see MqttWireMessage).
 */
package com.calverex.smart.mqttclient.mqttv3.internal.wire;

public class MqttUnsubscribe extends MqttWireMessage {
    public MqttUnsubscribe(int msgId) {
        super(msgId);
    }
}
