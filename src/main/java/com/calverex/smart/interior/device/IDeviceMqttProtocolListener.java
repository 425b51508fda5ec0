/*
 * Hears the device messages of one protocol (one message class) from the MQTT channel.
 */
package com.calverex.smart.interior.device;

public interface IDeviceMqttProtocolListener<T> {
    void onResult(T message);
}
