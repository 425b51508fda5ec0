/*
 * Keeps, per home, the devices and groups that the user hid, in the order they were hidden.
 */
package com.calverex.sdk.home;

import com.calverex.smart.home.sdk.bean.DeviceAndGroupInHomeBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One shared store maps each home id to the devices and groups hidden there, each kept once by its
 * business id, in the order hide added them; every method locks the instance, so reads see whole
 * updates.
 */
public final class HomeDeviceGroupStore {
    private static final HomeDeviceGroupStore INSTANCE = new HomeDeviceGroupStore();

    private final Map<Long, List<DeviceAndGroupInHomeBean>> hidden = new ConcurrentHashMap<>();

    private HomeDeviceGroupStore() {
    }

    public static HomeDeviceGroupStore getInstance() {
        return INSTANCE;
    }

    /** The home's hidden entries, or null when none was ever hidden there. */
    public synchronized List<DeviceAndGroupInHomeBean> getHidedDeviceGroupList(Long homeId) {
        List<DeviceAndGroupInHomeBean> list = homeId == null ? null : hidden.get(homeId);
        // Hands out a copy, so callers cannot change the stored list.
        return list == null ? null : new ArrayList<>(list);
    }

    public synchronized Boolean isHidedDeviceGroup(Long homeId, String id) {
        List<DeviceAndGroupInHomeBean> list = homeId == null ? null : hidden.get(homeId);
        if (list != null) {
            for (DeviceAndGroupInHomeBean bean : list) {
                // Entries without a business id never match, and a null id matches nothing.
                if (bean.getBizId() != null && bean.getBizId().equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    public synchronized void hide(long homeId, String id) {
        // The check runs under the monitor this method already holds, so no other thread can add
        // the id in between.
        if (!isHidedDeviceGroup(homeId, id)) {
            hidden.computeIfAbsent(homeId, k -> new ArrayList<>()).add(new DeviceAndGroupInHomeBean(id));
        }
    }
}
