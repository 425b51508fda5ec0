/*
 * The device service: passes each device and group change it is told of to every listener added,
 * in the order they were added, and parses a device's data points from the values in the home
 * SDK's cache.
 */
package com.calverex.smart.commonbiz;

import com.calverex.smart.commonbiz.api.AbsDeviceService;
import com.calverex.smart.commonbiz.api.OnDeviceServiceListener;
import com.calverex.smart.dp.parser.api.DeviceDpParser;
import com.calverex.smart.dp.parser.api.IDeviceDpParser;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceServiceImpl extends AbsDeviceService {
    private final List<OnDeviceServiceListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void addDeviceListener(OnDeviceServiceListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeDeviceListener(OnDeviceServiceListener listener) {
        listeners.remove(listener);
    }

    @Override
    public IDeviceDpParser getDeviceDpParser(String devId) {
        DeviceBean device = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        return device == null ? null : new DeviceDpParser(device);
    }

    @Override
    public void onDeviceNameChanged(String devId, String newName) {
        for (OnDeviceServiceListener l : listeners) {
            l.onDeviceNameChanged(devId, newName);
        }
    }

    @Override
    public void onDeviceRemoved(String devId) {
        for (OnDeviceServiceListener l : listeners) {
            l.onDeviceRemoved(devId);
        }
    }

    @Override
    public void onDevicesAdd(List<String> devicesIds, boolean roomRelationChanged) {
        for (OnDeviceServiceListener l : listeners) {
            l.onDevicesAdd(devicesIds, roomRelationChanged);
        }
    }

    @Override
    public void onGroupAdd(long groupId) {
        for (OnDeviceServiceListener l : listeners) {
            l.onGroupAdd(groupId);
        }
    }

    @Override
    public void onGroupDissolved(long groupId) {
        for (OnDeviceServiceListener l : listeners) {
            l.onGroupDissolved(groupId);
        }
    }

    @Override
    public void onGroupNameChanged(long groupId, String newName) {
        for (OnDeviceServiceListener l : listeners) {
            l.onGroupNameChanged(groupId, newName);
        }
    }

    @Override
    public void onShareDeviceChanged(List<DeviceBean> deviceBeans) {
        for (OnDeviceServiceListener l : listeners) {
            l.onShareDeviceChanged(deviceBeans);
        }
    }

    @Override
    public void onShareFamilyRemoved() {
        for (OnDeviceServiceListener l : listeners) {
            l.onShareFamilyRemoved();
        }
    }

    @Override
    public void onShareGroupChanged(List<GroupBean> groupBeans) {
        for (OnDeviceServiceListener l : listeners) {
            l.onShareGroupChanged(groupBeans);
        }
    }
}
