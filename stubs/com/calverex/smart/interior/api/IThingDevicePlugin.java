/*
 * Stand-in for the device SDK's device plug-in (found through PluginManager): the device list
 * cache, device state reads, the device and product records, and device handles.
 */
package com.calverex.smart.interior.api;

import android.content.Context;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.api.IDevModel;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.api.IThingDeviceListManager;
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

    /** The link to the cloud's device channel. */
    interface ServerInstance {
        boolean isServerConnect();
    }

    DevListCacheManager getDevListCacheManager();

    ServerInstance getServerInstance();

    IThingDeviceListManager getThingSmartDeviceInstance();

    /** The control model of one device, or null when none can be made. */
    IDevModel getDevModel(Context context, String devId);

    DeviceOperate getDeviceOperate();

    /** The device and product records. */
    ThingHomeSdk.Data getThingDeviceDataInstance();

    IThingDevice newWiFiDeviceInstance(String devId);

    /** Asks each query's device for the current value of its data point; each callback gets the outcome. */
    void batchQuery(List<com.calverex.smart.sdk.bean.BatchQuery> queries);

    /** The device MQTT channel. */
    com.calverex.smart.android.mqtt.IThingMqttChannel getMqttChannelInstance();
}
