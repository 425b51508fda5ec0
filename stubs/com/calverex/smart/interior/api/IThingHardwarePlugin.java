/*
 * Stand-in for the device SDK's hardware plug-in (found through PluginManager): the gateways that
 * answered on the local network.
 */
package com.calverex.smart.interior.api;

import com.calverex.smart.android.hardware.bean.HgwBean;

public interface IThingHardwarePlugin {

    /** The gateways found on the local network, by device id; frames sent to them. */
    interface HardwareInstance extends com.calverex.smart.interior.hardware.IThingHardware {
        HgwBean getDevId(String devId);
    }

    HardwareInstance getHardwareInstance();
}
