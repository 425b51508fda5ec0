/*
 * Keeps the Matter record of each commissioned device (fabric, node id, kind) by device id, for
 * the lookups that pick a gateway on a home's fabric.
 */
package com.calverex.sdk.matterlib;

import com.calverex.smart.sdk.bean.ThingMatterDeviceBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MatterDeviceCache {
    private static final MatterDeviceCache INSTANCE = new MatterDeviceCache();

    private final Map<String, ThingMatterDeviceBean> beans = new ConcurrentHashMap<>();

    private MatterDeviceCache() {
    }

    public static MatterDeviceCache getInstance() {
        return INSTANCE;
    }

    public ThingMatterDeviceBean getMatterDeviceBean(String devId) {
        return devId == null ? null : beans.get(devId);
    }

    public void putMatterDeviceBean(ThingMatterDeviceBean bean) {
        beans.put(bean.getDevId(), bean);
    }
}
