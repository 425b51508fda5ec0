/*
 * How a Bluetooth device of a list is online (as a list property; its contents come with the
 * device list module).
 */
package com.calverex.smart.device.list.api.bean;

public class BleOnlineStatus {
}
