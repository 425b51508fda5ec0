/*
 * Stand-in for the device SDK's MQTT connection status callback: the connection came up, or
 * failed with a code and message.
 */
package com.calverex.smart.interior.mqtt;

public interface IMqttServerStatusCallback {
    void onConnectSuccess();

    void onConnectError(String errorCode, String error);
}
