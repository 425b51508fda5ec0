/*
 * The data points of a screen camera, by code: whether the device has one, its value, and (through
 * the PTZ handle) setting one. Values come from the home's device cache.
 */
package com.calverex.smart.camera.panelimpl.screen

import com.alibaba.fastjson.JSON
import com.calverex.smart.android.camera.sdk.ThingIPCSdk
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.sdk.api.IResultCallback

class ScreenCameraDeviceManager(private val devId: String) {

    /** Sets the camera's data points. */
    inner class Ptz {
        fun publishDps(dpCode: String, value: Any, callback: IResultCallback) {
            ThingHomeSdk.newDeviceInstance(devId).publishDps(JSON.toJSONString(mapOf(dpCode to value)), callback)
        }
    }

    private val ptz = Ptz()

    fun getPtz(): Ptz = ptz

    fun querySupportByDPCode(dpCode: String): Boolean =
        ThingIPCSdk.getHomeProxy().dataInstance.getDeviceBean(devId)?.dps?.containsKey(dpCode) == true

    fun <T : Any> queryValueByDPCode(dpCode: String, type: Class<T>): T? {
        val value = ThingIPCSdk.getHomeProxy().dataInstance.getDp(devId, dpCode)
        val boxed = type.kotlin.javaObjectType
        return if (boxed.isInstance(value)) boxed.cast(value) else null
    }
}
