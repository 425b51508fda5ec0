/*
 * Stand-in for the device SDK's LAN frame: its kind and payload.
 */
package com.calverex.smart.android.hardware.bean;

public class ThingFrame {
    public int type;
    public byte[] data;

    public ThingFrame(int type, byte[] data) {
        this.type = type;
        this.data = data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
