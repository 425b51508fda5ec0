/*
 * Holds the devices and products saved for each home and answers the product lookups from them:
 * a product's reference comes from a saved device of that product, and each saved product has its
 * standard config. Hidden devices and groups go to HomeDeviceGroupStore, which the reads use.
 */
package com.calverex.sdk.home;

import android.content.Context;

import com.calverex.smart.home.sdk.bean.ProductRefBean;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.bean.ProductStandardConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProductConfigRepository {
    private final Context context;
    private final Map<Long, Map<String, DeviceRespBean>> devices = new ConcurrentHashMap<>();
    private final Map<Long, Map<String, ProductBean>> products = new ConcurrentHashMap<>();

    public ProductConfigRepository(Context context) {
        this.context = context;
    }

    public synchronized void saveHomeDev(long homeId, DeviceRespBean device, ProductBean product) {
        devices.computeIfAbsent(homeId, k -> new LinkedHashMap<>()).put(device.getDevId(), device);
        if (product != null && product.getId() != null) {
            products.computeIfAbsent(homeId, k -> new LinkedHashMap<>()).put(product.getId(), product);
        }
    }

    public void saveHidedDeviceGroup(long homeId, String id) {
        HomeDeviceGroupStore.getInstance().hide(homeId, id);
    }

    /** The reference of each asked product that a saved device of the home has. */
    public synchronized void getProductRefList(ArrayList<String> productIds, long homeId,
                                               IThingDataCallback<ArrayList<ProductRefBean>> callback) {
        ArrayList<ProductRefBean> refs = new ArrayList<>();
        Map<String, DeviceRespBean> homeDevices = devices.get(homeId);
        if (productIds != null && homeDevices != null) {
            for (String productId : productIds) {
                for (DeviceRespBean device : homeDevices.values()) {
                    if (device instanceof DeviceBean && productId.equals(((DeviceBean) device).getProductId())
                            && ((DeviceBean) device).getProductRefBean() != null) {
                        refs.add(((DeviceBean) device).getProductRefBean());
                        break;
                    }
                }
            }
        }
        callback.onSuccess(refs);
    }

    public synchronized void getStandardProductConfigList(long homeId,
                                                          IThingDataCallback<ArrayList<ProductStandardConfig>> callback) {
        ArrayList<ProductStandardConfig> configs = new ArrayList<>();
        Map<String, ProductBean> homeProducts = products.get(homeId);
        if (homeProducts != null) {
            for (String productId : homeProducts.keySet()) {
                configs.add(new ProductStandardConfig(productId));
            }
        }
        callback.onSuccess(configs);
    }
}
