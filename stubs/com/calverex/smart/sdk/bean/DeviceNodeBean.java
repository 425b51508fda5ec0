/*
 * Stand-in for the device SDK's Matter node of a device on a fabric.
 */
package com.calverex.smart.sdk.bean;

public class DeviceNodeBean {
    public String devId;
    public long nodeId;
    public long fabricId;
}
