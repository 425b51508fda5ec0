/*
 * Stand-in for the device SDK's MQTT channel: the listeners of its retained channel.
 */
package com.calverex.smart.android.mqtt;

public interface IThingMqttChannel {
    void registerMqttRetainChannelListener(IThingMqttRetainChannelListener listener);

    void unRegisterMqttRetainChannelListener(IThingMqttRetainChannelListener listener);
}
