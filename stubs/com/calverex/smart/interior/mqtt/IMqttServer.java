/*
 * Stand-in for the device SDK's MQTT server connection: only its type is used (the call bridge
 * keeps the server it listens on).
 */
package com.calverex.smart.interior.mqtt;

public interface IMqttServer {
}
