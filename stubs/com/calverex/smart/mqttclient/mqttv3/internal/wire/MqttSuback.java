/*
 * Stand-in for the bundled MQTT client's SUBACK packet (see MqttAck).
 */
package com.calverex.smart.mqttclient.mqttv3.internal.wire;

public class MqttSuback extends MqttAck {
    public MqttSuback(int msgId) {
        super(msgId);
    }
}
