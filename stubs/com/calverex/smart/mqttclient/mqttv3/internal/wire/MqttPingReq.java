/*
 * Stand-in for the bundled MQTT client's PINGREQ packet; it carries no message id.
 */
package com.calverex.smart.mqttclient.mqttv3.internal.wire;

public class MqttPingReq extends MqttWireMessage {
    public MqttPingReq() {
        super(0);
    }
}
