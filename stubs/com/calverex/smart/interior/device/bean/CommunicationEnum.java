/*
 * Stand-in for the device SDK's ways of reaching a device, whose online state is kept per way.
 */
package com.calverex.smart.interior.device.bean;

public enum CommunicationEnum {
    BLE
}
