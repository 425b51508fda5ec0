/*
 * The device list's loads (IDeviceDataBusiness): the home's details from the home SDK (the cloud),
 * or the home as the SDK's cache holds it. Each load goes through a DeviceRequestCallbackWrapper,
 * which puts the data into the list's data layer; a failed load is logged and the list shows the
 * data it holds.
 */
package com.calverex.smart.device.list.data.business

import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.data.IDeviceListDataSource
import com.calverex.smart.device.list.api.data.IDeviceRequestCallback
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback
import unnamed.DeviceRequestCallbackWrapper
import unnamed.logDeviceList

class DeviceDataBusiness : IDeviceDataBusiness {
    override fun requestDeviceList(homeId: Long, fromLocalCache: Boolean, callback: IDeviceRequestCallback?) {
        val wrapper = DeviceRequestCallbackWrapper(callback, this, if (fromLocalCache) "cache" else "cloud")
        if (fromLocalCache) {
            val home = ThingHomeSdk.getDataInstance().getHomeBean(homeId)
            if (home != null) wrapper.onSuccess(HomeDataSource(home), true) else wrapper.onError("NO_CACHE", "home $homeId is not cached")
            return
        }
        ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(object : IThingHomeResultCallback {
            override fun onSuccess(bean: HomeBean) = wrapper.onSuccess(HomeDataSource(bean), false)

            override fun onError(errorCode: String, errorMsg: String) = wrapper.onError(errorCode, errorMsg)
        })
    }

    override fun onError(errorCode: String?, errorMsg: String?) {
        logDeviceList("request failed: $errorCode $errorMsg")
        serviceOf<AbsDeviceListService>()?.notifyDataChanged()
    }

    private class HomeDataSource(private val home: HomeBean) : IDeviceListDataSource {
        override fun getDeviceList() = home.deviceList.toList()

        override fun getGroupList() = home.groupList.toList()

        override fun getRoomList() = home.rooms.toList()
    }
}
