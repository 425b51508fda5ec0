/*
 * Stand-in for the device SDK's device manager: product references, data point schemas, and the
 * listeners of device messages (kept by the app's MQTT listener registry, which hands each message
 * to the listeners of its class).
 */
package com.calverex.smart.sdk.api;

import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.home.sdk.bean.ProductRefBean;
import com.calverex.smart.interior.device.IDeviceMqttProtocolListener;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.Map;

import unnamed.MqttListenerRegistry;

public interface IThingDeviceListManager {
    ProductRefBean getProductRefBean(String productId);

    /** The device's data point schemas by data point id. */
    Map<String, SchemaBean> getSchema(String devId);

    /** The loaded device, or null. */
    DeviceBean getDev(String devId);

    /** Asks for the device's record: the loaded one, or an error when there is none. */
    void queryDev(String devId, IThingDataCallback<DeviceBean> callback);

    /** Hears the device messages of one protocol (its message class). */
    default <T> void registerDeviceMqttListener(Class<T> type, IDeviceMqttProtocolListener<T> listener) {
        MqttListenerRegistry.INSTANCE.register(type, listener);
    }
}
