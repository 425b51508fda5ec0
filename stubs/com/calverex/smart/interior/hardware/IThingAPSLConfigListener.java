/*
 * Stand-in for the hardware SDK's listener of a LAN (AP security-level) provisioning: whether the
 * device is online.
 */
package com.calverex.smart.interior.hardware;

public interface IThingAPSLConfigListener {
    void onDevOnline(boolean online);
}
