/*
 * One BLE advertisement a scan found: the device address, its signal strength, the raw
 * advertisement and what a parser made of it.
 */
package com.calverex.sdk.blescan;

public class ScanLeBean {
    public String address;
    public int rssi;
    public byte[] scanRecord;
    public Object parseObject;
}
