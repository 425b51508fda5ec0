/*
 * Stand-in for the device SDK's raw read from a TLS channel: result code (0 = read) and bytes.
 */
package com.calverex.smart.android.hardware.bean;

public class TlsOriginResponse {
    public int retCode;
    public byte[] data;
}
