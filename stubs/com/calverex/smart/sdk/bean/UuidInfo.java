/*
 * Stand-in for the device SDK's uuid record that a Matter device advertises over mDNS: whether
 * its node id may be reused and whether it serves several gateways.
 */
package com.calverex.smart.sdk.bean;

public class UuidInfo {
    public String uuid;
    public boolean nodeIdReuseFlag;
    public boolean multiGw;

    public boolean isMultiGw() {
        return multiGw;
    }
}
