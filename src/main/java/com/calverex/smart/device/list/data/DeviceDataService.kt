/*
 * The device list's data (AbsDeviceDataService): the current home's devices and groups as the SDK's
 * home data holds them, each as a list item ("dev-<id>", "group-<id>") kept in the app's
 * DeviceRepository2, which also keeps the home's rooms and takes in the list's loads.
 */
package com.calverex.smart.device.list.data

import com.calverex.smart.android.camera.sdk.ThingIPCSdk
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean
import com.calverex.smart.device.list.api.data.IDeviceDataApi
import com.calverex.smart.device.list.api.data.IDeviceUIDataContainer
import com.calverex.smart.device.list.api.service.AbsDeviceDataService
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.sdk.bean.DeviceBean
import unnamed.DeviceRepository2

class DeviceDataService : AbsDeviceDataService() {
    private val container: DeviceRepository2 = DeviceRepository2.repository

    private val api = object : IDeviceDataApi {
        override fun getDataContainer(): IDeviceUIDataContainer = container

        override fun getDeviceBean(devId: String): DeviceBean? = ThingHomeSdk.getDataInstance().getDeviceBean(devId)

        override fun notifyDataChanged() {
            serviceOf<AbsDeviceListService>()?.notifyDataChanged()
        }

        override fun onCardListUpdated() = notifyDataChanged()

        override fun getIpcDeviceCount(): Int {
            val homeId = serviceOf<AbsFamilyService>()?.getCurrentHomeId() ?: 0L
            return ThingHomeSdk.getDataInstance().getHomeDeviceList(homeId)
                .count { ThingIPCSdk.getCameraInstance().isIPCDevice(it.devId) }
        }
    }

    override fun getDeviceDataApi(): IDeviceDataApi = api

    override fun getDataManager(): DataManager = container.dataManager
}
