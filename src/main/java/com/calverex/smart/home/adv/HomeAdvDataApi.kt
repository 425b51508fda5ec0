/*
 * The home page's view of the device data: the device data service's API, read each time so a
 * service registered later is still found.
 */
package com.calverex.smart.home.adv

import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.data.IDeviceDataApi
import com.calverex.smart.device.list.api.data.IDeviceUIDataContainer
import com.calverex.smart.device.list.api.service.AbsDeviceDataService
import com.calverex.smart.sdk.bean.DeviceBean

internal class HomeAdvDataApi : IDeviceDataApi {
    private val api: IDeviceDataApi?
        get() = serviceOf(AbsDeviceDataService::class)?.getDeviceDataApi()

    override fun getDataContainer(): IDeviceUIDataContainer? = api?.getDataContainer()

    override fun getDeviceBean(devId: String?): DeviceBean? = api?.getDeviceBean(devId)

    override fun notifyDataChanged() {
        api?.notifyDataChanged()
    }

    override fun onCardListUpdated() {
        api?.onCardListUpdated()
    }

    override fun getIpcDeviceCount(): Int = api?.getIpcDeviceCount() ?: 0
}
