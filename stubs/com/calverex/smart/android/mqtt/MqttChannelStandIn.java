/*
 * Stand-in for the device SDK's MQTT channel. No MQTT server can be had: it keeps the listeners
 * of the retained channel, and no message arrives.
 */
package com.calverex.smart.android.mqtt;

import java.util.concurrent.CopyOnWriteArrayList;

public class MqttChannelStandIn implements IThingMqttChannel {
    private final CopyOnWriteArrayList<IThingMqttRetainChannelListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void registerMqttRetainChannelListener(IThingMqttRetainChannelListener listener) {
        listeners.addIfAbsent(listener);
    }

    @Override
    public void unRegisterMqttRetainChannelListener(IThingMqttRetainChannelListener listener) {
        listeners.remove(listener);
    }
}
