/*
 * Stand-in for the bundled MQTT client's application message; only its quality of service is read.
 */
package com.calverex.smart.mqttclient.mqttv3;

public class MqttMessage {
    private final int qos;

    public MqttMessage(int qos) {
        this.qos = qos;
    }

    public int getQos() {
        return qos;
    }
}
