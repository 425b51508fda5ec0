/*
 * Handles the device_list_service_created event by checking that the payload is a
 * DeviceListConfig.Builder and that isSmbHome holds, and only then passes the builder to
 * setupLightDevices (LightDeviceListLogics.kt).
 */
package com.calverex.smart.homepage.light

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.device.list.api.bean.DeviceListConfig
import unnamed.BaseOneShotBlock
import unnamed.HomeRefresher
import unnamed.setupLightDevices

// Applies the light device list setup once the device list service has been created.
internal class DeviceListCreatedBlock : BaseOneShotBlock("device_list_service_created") {

    override fun priority(): Int = -2

    override fun isExecuteOnlyOnce(): Boolean = true

    override fun run(any: Any?) {
        L.e("LightDevices", "LightDeviceListLogics OneShotBlock")
        // A null payload also fails this type check, so nothing is configured.
        if (any !is DeviceListConfig.Builder) {
            L.e("LightDevices", "LightDeviceListLogics any not DeviceListConfig, skip.")
            return
        }
        // Other homes return here, leaving the builder as it arrived.
        if (!HomeRefresher.SceneSessionProvider.isSmbHome()) {
            L.e("LightDevices", "LightDeviceListLogics not smb home, skip.")
            return
        }

        setupLightDevices(any)
    }
}
