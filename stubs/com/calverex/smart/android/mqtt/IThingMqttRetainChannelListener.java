/*
 * Stand-in for the device SDK's MQTT layer: hears the messages of the retained channel.
 */
package com.calverex.smart.android.mqtt;

public interface IThingMqttRetainChannelListener {
    void onMessageReceived(MqttRetainMessage message);
}
