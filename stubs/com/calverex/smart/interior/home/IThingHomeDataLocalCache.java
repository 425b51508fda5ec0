/*
 * Stand-in for the home SDK's contract of locally held home data: the home list, hidden devices
 * and groups, and product reference and standard config lookups.
 */
package com.calverex.smart.interior.home;

import com.calverex.smart.home.sdk.bean.DeviceAndGroupInHomeBean;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.ProductRefBean;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.ProductStandardConfig;

import java.util.ArrayList;
import java.util.List;

public interface IThingHomeDataLocalCache {
    ArrayList<DeviceAndGroupInHomeBean> getHidedDeviceGroupListCache(Long homeId);

    List<HomeBean> getHomeListLocalCache();

    void getProductRefList(ArrayList<String> productIds, long homeId, IThingDataCallback<ArrayList<ProductRefBean>> callback);

    void getStandardProductConfigList(long homeId, IThingDataCallback<ArrayList<ProductStandardConfig>> callback);

    Boolean isHidedDeviceGroupByCache(Long homeId, String id);
}
