/*
 * Stand-in for the bundled MQTT client's acknowledgement packets (SUBACK, UNSUBACK, PUBACK,
 * PUBCOMP, PINGRESP): each carries the id of the packet it answers.
 */
package com.calverex.smart.mqttclient.mqttv3.internal.wire;

public abstract class MqttAck extends MqttWireMessage {
    protected MqttAck(int msgId) {
        super(msgId);
    }
}
