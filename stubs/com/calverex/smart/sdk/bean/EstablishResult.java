/*
 * Stand-in for the device SDK's result of first reaching a Matter device: its kind (Wi-Fi,
 * Thread, on-network) and, for a Thread device, the Thread network scan that names its gateway.
 */
package com.calverex.smart.sdk.bean;

import com.calverex.smart.sdk.enums.MatterDeviceTypeEnum;

public class EstablishResult {
    public MatterDeviceTypeEnum typeEnum;
    public ThreadNetworkScanResult threadNetworkScanResult;
}
