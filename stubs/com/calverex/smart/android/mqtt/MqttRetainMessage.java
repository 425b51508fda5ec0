/*
 * Stand-in for the device SDK's MQTT layer: one message of the retained channel, its protocol
 * number and the id of the data it is about.
 */
package com.calverex.smart.android.mqtt;

public class MqttRetainMessage {
    private final int protocol;
    private final String dataId;

    public MqttRetainMessage(int protocol, String dataId) {
        this.protocol = protocol;
        this.dataId = dataId;
    }

    public int getProtocol() {
        return protocol;
    }

    public String getDataId() {
        return dataId;
    }
}
