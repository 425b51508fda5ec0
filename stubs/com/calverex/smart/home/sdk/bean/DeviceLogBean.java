/*
 * Stand-in for the home SDK's setup log of a device.
 */
package com.calverex.smart.home.sdk.bean;

public class DeviceLogBean {
    public String uuid;
    public String log;
}
