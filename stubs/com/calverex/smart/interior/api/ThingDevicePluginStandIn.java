/*
 * Stand-in for the device SDK's device plug-in: answers from the home SDK's data cache
 * (ThingHomeSdk.getDataInstance()), whose device records are also the cloud's records; keeps the
 * batch status queries it is sent.
 */
package com.calverex.smart.interior.api;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.home.sdk.api.IDevModel;
import com.calverex.smart.home.sdk.bean.ProductRefBean;
import com.calverex.smart.sdk.api.IThingDeviceListManager;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThingDevicePluginStandIn implements IThingDevicePlugin {

    private final DevListCacheManager cache = new DevListCacheManager() {
        @Override
        public DeviceBean getDev(String devId) {
            return ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        }

        @Override
        public List<DeviceBean> getDevList() {
            return ThingHomeSdk.getDataInstance().getDevList();
        }

        @Override
        public DeviceRespBean getDevRespBean(String devId) {
            return getDev(devId);
        }

        @Override
        public DeviceRespBean getDevByUuid(String uuid) {
            for (DeviceBean device : getDevList()) {
                if (uuid != null && uuid.equals(device.getUuid())) {
                    return device;
                }
            }
            return null;
        }

        @Override
        public List<DeviceRespBean> getDevRespBeanList() {
            return new ArrayList<>(getDevList());
        }

        @Override
        public List<DeviceRespBean> getSubDevRespList(String meshId) {
            List<DeviceRespBean> subs = new ArrayList<>();
            for (DeviceBean device : getDevList()) {
                DeviceRespBean.Communication communication = device.getCommunication();
                if (communication != null && TextUtils.equals(meshId, communication.getCommunicationNode())
                        && !TextUtils.equals(meshId, device.getDevId())) {
                    subs.add(device);
                }
            }
            return subs;
        }

        @Override
        public Map<String, Map<String, DeviceRespBean>> getBridgedMatterDevices() {
            Map<String, Map<String, DeviceRespBean>> bridges = new HashMap<>();
            for (DeviceBean device : getDevList()) {
                if (device.isMatterBridgeSubDevice() && device.getParentDevId() != null) {
                    bridges.computeIfAbsent(device.getParentDevId(), k -> new HashMap<>()).put(device.getDevId(), device);
                }
            }
            return bridges;
        }
    };

    private final DeviceOperate operate = new DeviceOperate() {
        @Override
        public int getWifiEnableState(DeviceBean deviceBean) {
            return deviceBean == null ? 0 : deviceBean.getWifiEnableState();
        }

        @Override
        public boolean getIsOnline(DeviceBean deviceBean, boolean fallback) {
            return deviceBean == null || deviceBean.getIsOnline() == null ? fallback : deviceBean.getIsOnline();
        }
    };

    @Override
    public DevListCacheManager getDevListCacheManager() {
        return cache;
    }

    @Override
    public DeviceOperate getDeviceOperate() {
        return operate;
    }

    @Override
    public ThingHomeSdk.Data getThingDeviceDataInstance() {
        return ThingHomeSdk.getDataInstance();
    }

    @Override
    public IThingDevice newWiFiDeviceInstance(String devId) {
        return ThingHomeSdk.newDeviceInstance(devId);
    }

    private final IThingDeviceListManager deviceManager = new IThingDeviceListManager() {
        /** The product reference of the first cached device of that product. */
        @Override
        public ProductRefBean getProductRefBean(String productId) {
            for (DeviceBean device : cache.getDevList()) {
                if (productId != null && productId.equals(device.getProductId()) && device.getProductRefBean() != null) {
                    return device.getProductRefBean();
                }
            }
            return null;
        }

        @Override
        public DeviceBean getDev(String devId) {
            return cache.getDev(devId);
        }

        /** No cloud can be asked here: only a loaded device is found. */
        @Override
        public void queryDev(String devId, com.calverex.smart.sdk.api.IThingDataCallback<DeviceBean> callback) {
            DeviceBean device = cache.getDev(devId);
            if (device != null) {
                callback.onSuccess(device);
            } else {
                callback.onError("DEVICE_NOT_FOUND", "device " + devId + " is not loaded");
            }
        }

        /** No cloud delivers schemas here: every device has none. */
        @Override
        public Map<String, SchemaBean> getSchema(String devId) {
            return Collections.emptyMap();
        }
    };

    /** No cloud channel can be opened here. */
    @Override
    public ServerInstance getServerInstance() {
        return () -> false;
    }

    @Override
    public IThingDeviceListManager getThingSmartDeviceInstance() {
        return deviceManager;
    }

    /** No device can be reached here, so no control model is made. */
    @Override
    public IDevModel getDevModel(Context context, String devId) {
        return null;
    }

    /** The batch queries sent, in order. */
    public final List<com.calverex.smart.sdk.bean.BatchQuery> queried = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** No device can be asked here: a loaded device answers with the data points its cache holds. */
    @Override
    public void batchQuery(List<com.calverex.smart.sdk.bean.BatchQuery> queries) {
        for (com.calverex.smart.sdk.bean.BatchQuery query : queries) {
            queried.add(query);
            DeviceBean device = cache.getDev(query.getDevId());
            if (device != null && device.getDps() != null && device.getDps().containsKey(query.getDpId())) {
                query.getCallback().onSuccess();
            } else {
                query.getCallback().onError("DP_NOT_FOUND", "device " + query.getDevId() + " holds no dp " + query.getDpId());
            }
        }
    }

    private final com.calverex.smart.android.mqtt.IThingMqttChannel mqttChannel =
            new com.calverex.smart.android.mqtt.MqttChannelStandIn();

    @Override
    public com.calverex.smart.android.mqtt.IThingMqttChannel getMqttChannelInstance() {
        return mqttChannel;
    }
}
