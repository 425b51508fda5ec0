/*
 * Stand-in for the device SDK's hardware plug-in: it keeps the gateways that answered its local
 * network search. No gateway can answer here, so it knows none until one is put in.
 */
package com.calverex.smart.interior.api;

import com.calverex.smart.android.hardware.bean.HgwBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ThingHardwarePluginStandIn implements IThingHardwarePlugin {
    private final Map<String, HgwBean> found = new ConcurrentHashMap<>();

    @Override
    public HardwareInstance getHardwareInstance() {
        return devId -> devId == null ? null : found.get(devId);
    }

    /** Records a gateway that answered the search. */
    public void onFind(HgwBean gateway) {
        found.put(gateway.getGwId(), gateway);
    }
}
