/*
 * Stand-in for the bundled MQTT client's SUBSCRIBE packet (see MqttWireMessage).
 */
package com.calverex.smart.mqttclient.mqttv3.internal.wire;

public class MqttSubscribe extends MqttWireMessage {
    public MqttSubscribe(int msgId) {
        super(msgId);
    }
}
