/*
 * Stand-in for the device SDK's Thread network seen by a device: the gateway that runs it.
 */
package com.calverex.smart.sdk.bean;

public class ThreadNetworkScanResult {
    public String gwId;
}
