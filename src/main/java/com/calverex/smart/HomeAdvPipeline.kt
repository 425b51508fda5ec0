/*
 * Waits for the device_list_initialized event and, when the whole-house service reports support,
 * registers the block that handles device_list_service_created (DeviceListCreatedBlock) with the
 * common home logic service. The whole-house service is looked up once and reused for every later event, and
 * routing does nothing.
 */
package com.calverex.smart

import android.content.Context
import android.os.Bundle
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.home.adv.api.service.AbsWholeHouseService
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import com.calverex.smart.homepage.light.DeviceListCreatedBlock
import com.calverex.smart.thingmodule_annotation.ThingRouter
import unnamed.AppEventRouter
import unnamed.logDeviceList

@ThingRouter
class HomeAdvPipeline : AppEventRouter() {
    /**
     * Cached after first access, null included, so a missing service is never looked up again.
     */
    private val wholeHouseService: Lazy<AbsWholeHouseService?> =
        lazy { resolveWholeHouseService() }

    private fun resolveWholeHouseService(): AbsWholeHouseService? {
        val service = serviceOf<AbsWholeHouseService>()
        return service
    }

    private fun getWholeHouseService(): AbsWholeHouseService? {
        return wholeHouseService.value
    }


    override fun invokeEvent(
        eventName: String?,
        bundle: Bundle?
    ) {

        var isSupportWholeHouse: Boolean? = getWholeHouseService()?.isSupportWholeHouse()

        logDeviceList("HomeAdvPipeline ==> device_list_initialized " + isSupportWholeHouse)
        // Comparing with true treats a null support result as unsupported, so no handler is
        // registered without the service.
        if ("device_list_initialized" == eventName && isSupportWholeHouse==true) {
            serviceOf<AbsHomeCommonLogicService>()?.registerEvent(
                "device_list_service_created",
                DeviceListCreatedBlock()
            )
        }
    }

    override fun route(
        context: Context?,
        target: String?,
        bundle: Bundle?,
        requestCode: Int
    ) {

    }
}
