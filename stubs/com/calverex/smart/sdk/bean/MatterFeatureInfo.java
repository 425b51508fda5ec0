/*
 * Stand-in for the device SDK's Matter feature bits that a device advertises: its configuration
 * bits, its flag bits and its version field (msv). Bit n is (value >> n) & 1.
 */
package com.calverex.smart.sdk.bean;

public class MatterFeatureInfo {
    public int msv;
    public int config;
    public int flag;

    public boolean isConfigEnable(int bit) {
        return ((config >> bit) & 1) == 1;
    }

    public void setConfigBitEnable(int bit) {
        config |= 1 << bit;
    }

    public boolean isFlagValueEnable(int bit) {
        return ((flag >> bit) & 1) == 1;
    }
}
