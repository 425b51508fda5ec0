/*
 * The home page as the device list's host: the activity it shows in, adding a device, a long
 * press on a device, and a home switch that reloads the device list.
 */
package com.calverex.smart.home.adv

import android.app.Activity
import com.calverex.smart.ContextManager
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.service.AbsDeviceDataService
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.device.list.api.ui.IDeviceListController
import unnamed.Router2

internal class IDeviceListControllerImpl : IDeviceListController {
    override fun getActivity(): Activity? = ContextManager.activity

    override fun onAddDeviceClick() {
        getActivity()?.let { Router2.route(Router2.createRoute(it, "activator-search-result")) }
    }

    override fun onItemLongPressed(item: Any?) {
        logHome("device list item long pressed: $item")
    }

    override fun switchHome(list: Any?, homeData: Any?, reloadCache: Boolean, reloadCloud: Boolean) {
        if (reloadCache) {
            serviceOf(AbsDeviceListService::class)?.refreshCache()
        }
        if (reloadCloud) {
            serviceOf(AbsDeviceDataService::class)?.getDeviceDataApi()?.notifyDataChanged()
        }
    }
}
