/*
 * The device list's data (AbsDeviceDataService): the current home's devices as the SDK's home data
 * holds them, each as a list item ("dev-<id>"), and the home's rooms as the list knows them.
 */
package com.calverex.smart.device.list.data

import com.calverex.smart.android.camera.sdk.ThingIPCSdk
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.device.list.api.bean.RoomUIBean
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean
import com.calverex.smart.device.list.api.data.IDeviceDataApi
import com.calverex.smart.device.list.api.data.IDeviceUIDataContainer
import com.calverex.smart.device.list.api.service.AbsDeviceDataService
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.sdk.bean.DeviceBean
import java.util.concurrent.CopyOnWriteArrayList

class DeviceDataService : AbsDeviceDataService() {
    private val rooms = CopyOnWriteArrayList<RoomUIBean>()

    private val container = object : IDeviceUIDataContainer {
        override fun getMap(): Map<String, HomeItemUIBean> {
            val homeId = serviceOf<AbsFamilyService>()?.getCurrentHomeId() ?: 0L
            val items = LinkedHashMap<String, HomeItemUIBean>()
            ThingHomeSdk.getDataInstance().getHomeDeviceList(homeId)?.forEach { device ->
                items["dev-${device.devId}"] = HomeItemUIBean().apply {
                    id = "dev-${device.devId}"
                    title = device.name
                    iconUrl = device.iconUrl
                    isOnline = device.isOnline != false
                }
            }
            return items
        }

        override fun getRooms(): List<RoomUIBean> = this@DeviceDataService.rooms
    }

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

    private val roomManager = object : RoomManager {
        override fun getRoomList(): List<RoomUIBean> = rooms

        override fun getMap(): Map<String, RoomUIBean> = rooms.associateBy { it.id.toString() }
    }

    override fun getDeviceDataApi(): IDeviceDataApi = api

    override fun getDataManager(): DataManager = object : DataManager {
        override fun getRoomManager(): RoomManager = roomManager
    }
}
