/*
 * Stand-in for the device SDK's device manager: product references and data point schemas.
 */
package com.calverex.smart.sdk.api;

import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.home.sdk.bean.ProductRefBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.Map;

public interface IThingDeviceListManager {
    ProductRefBean getProductRefBean(String productId);

    /** The device's data point schemas by data point id. */
    Map<String, SchemaBean> getSchema(String devId);

    /** The loaded device, or null. */
    DeviceBean getDev(String devId);

    /** Asks for the device's record: the loaded one, or an error when there is none. */
    void queryDev(String devId, IThingDataCallback<DeviceBean> callback);
}
