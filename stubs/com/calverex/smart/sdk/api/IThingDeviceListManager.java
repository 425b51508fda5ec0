/*
 * Stand-in for the device SDK's device manager: product references and data point schemas.
 */
package com.calverex.smart.sdk.api;

import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.home.sdk.bean.ProductRefBean;

import java.util.Map;

public interface IThingDeviceListManager {
    ProductRefBean getProductRefBean(String productId);

    /** The device's data point schemas by data point id. */
    Map<String, SchemaBean> getSchema(String devId);
}
