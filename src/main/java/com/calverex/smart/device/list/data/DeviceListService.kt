/*
 * The app's device list (AbsDeviceListService): its config, the screen that hosts it, and the
 * requests to show its data again, which go to the listeners of the home logic hub's
 * "device_list_refresh" event (true: from the cloud, false: from the cache).
 */
package com.calverex.smart.device.list.data

import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.bean.DeviceListConfig
import com.calverex.smart.device.list.api.bean.RoomUIBean
import com.calverex.smart.device.list.api.ui.IDeviceListController
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService

class DeviceListService : AbsDeviceListService() {
    private val config = DeviceListConfig.Builder(DeviceListConfig()).setMinorDataRepositoryProvider(MinorDataRepositoryProvider()).build()

    @Volatile
    private var currentRoom: RoomUIBean? = null

    override fun getDeviceListConfig(): DeviceListConfig = config

    override fun getDeviceListController(): IDeviceListController? = config.deviceListController

    override fun refreshDeviceList() = post(true)

    override fun requestRefresh() = post(true)

    override fun notifyDataChanged() = post(false)

    override fun refreshCache() = post(false)

    override fun getCurrentRoom(): RoomUIBean? = currentRoom

    private fun post(fromCloud: Boolean) {
        serviceOf<AbsHomeCommonLogicService>()?.postEventData("device_list_refresh", fromCloud)
    }
}
