/*
 * Stand-in for the bundled MQTT client's PUBLISH packet (see MqttWireMessage).
 */
package com.calverex.smart.mqttclient.mqttv3.internal.wire;

import com.calverex.smart.mqttclient.mqttv3.MqttMessage;

public class MqttPublish extends MqttWireMessage {
    private final MqttMessage message;

    public MqttPublish(int msgId, MqttMessage message) {
        super(msgId);
        this.message = message;
    }

    public MqttMessage getMessage() {
        return message;
    }
}
