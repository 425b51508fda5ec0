/*
 * The hint that a device card shows (as a list property; its contents come with the device list
 * module).
 */
package com.calverex.smart.device.list.api.bean;

public class DeviceCardHint {
}
