/*
 * Stand-in for the device SDK's device plug-in (found through PluginManager): the device list
 * cache, device state reads, the device and product records, and device handles.
 */
package com.calverex.smart.interior.api;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;
import java.util.Map;

public interface IThingDevicePlugin {

    /** The loaded devices, as device records and as the cloud's records. */
    interface DevListCacheManager {
        DeviceBean getDev(String devId);

        List<DeviceBean> getDevList();

        DeviceRespBean getDevRespBean(String devId);

        DeviceRespBean getDevByUuid(String uuid);

        List<DeviceRespBean> getDevRespBeanList();

        /** The sub-devices that communicate through the node meshId. */
        List<DeviceRespBean> getSubDevRespList(String meshId);

        /** Sub-devices behind each Matter bridge: bridge id to (device id to record). */
        Map<String, Map<String, DeviceRespBean>> getBridgedMatterDevices();
    }

    /** Reads of a device's state. */
    interface DeviceOperate {
        int getWifiEnableState(DeviceBean deviceBean);

        /** The device's online state, or fallback when the device has none. */
        boolean getIsOnline(DeviceBean deviceBean, boolean fallback);
    }

    DevListCacheManager getDevListCacheManager();

    DeviceOperate getDeviceOperate();

    /** The device and product records. */
    ThingHomeSdk.Data getThingDeviceDataInstance();

    IThingDevice newWiFiDeviceInstance(String devId);
}
