/*
 * Turns what the mDNS library found into what the NSD resolve service answers: picks the service
 * instance of the asked name, and makes an NsdServiceInfo of it (name, type, first address, port,
 * TXT attributes); null when none matches or it has no address.
 */
package com.calverex.sdk.matterlib;

import android.net.nsd.NsdServiceInfo;

import com.calverex.sdk.mdns.ServiceInstance;

import java.util.Map;

public final class MdnsServiceInstances {
    private MdnsServiceInstances() {
    }

    public static ServiceInstance findByName(ServiceInstance[] instances, String serviceName) {
        if (instances == null || serviceName == null) {
            return null;
        }
        for (ServiceInstance instance : instances) {
            if (instance.getName().labels() > 0 && serviceName.equalsIgnoreCase(instance.getName().getLabelString(0))) {
                return instance;
            }
        }
        return null;
    }

    public static NsdServiceInfo toNsdServiceInfo(ServiceInstance instance) {
        if (instance == null || instance.getAddresses().length == 0) {
            return null;
        }
        NsdServiceInfo info = new NsdServiceInfo();
        info.setServiceName(instance.getName().getLabelString(0));
        // "light._matter._tcp.local." -> "_matter._tcp"
        info.setServiceType(instance.getName().getLabelString(1) + "." + instance.getName().getLabelString(2));
        info.setHost(instance.getAddresses()[0]);
        info.setPort(instance.getPort());
        for (Map.Entry<String, String> entry : instance.getTextAttributes().entrySet()) {
            info.setAttribute(entry.getKey(), entry.getValue());
        }
        return info;
    }
}
