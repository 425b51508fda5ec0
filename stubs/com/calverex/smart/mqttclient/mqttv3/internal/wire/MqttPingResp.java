/*
 * Stand-in for the bundled MQTT client's PINGRESP packet (see MqttAck).
 */
package com.calverex.smart.mqttclient.mqttv3.internal.wire;

public class MqttPingResp extends MqttAck {
    public MqttPingResp() {
        super(0);
    }
}
