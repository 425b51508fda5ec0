/*
 * Stand-in for the pairing SDK's core kit: its active manager activates scanned devices. A real
 * activation hands the home Wi-Fi and the pairing token to the device over its own link and waits
 * for the device to register with the cloud; this stand-in has no device link, so it asks the
 * cloud (Business) to register each device under the token and reports each answer: the new
 * device, or the cloud's error code. Stopping a mode or cancelling a device drops its later
 * answers.
 */
package com.calverex.smart.activator.core.kit

import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.sdk.bean.DeviceBean
import unnamed.ActiveMode

object ThingActivatorCoreKit {
    private val activeManager = ActiveManager()

    @JvmStatic
    fun getActiveManager(): ActiveManager = activeManager

    interface ActiveListener {
        fun onActiveSuccess(mode: ActiveMode, device: DeviceBean)

        fun onActiveError(mode: ActiveMode, uniqueId: String, errorCode: String?, errorMsg: String?)
    }

    class ActiveManager {
        private val business = Business()
        /** uniqueId -> mode of each activation still waiting for its answer. */
        private val running = HashMap<String, ActiveMode>()

        fun startActive(
            mode: ActiveMode,
            devices: List<ThingActivatorScanDeviceBean>,
            token: String?,
            gwId: String?,
            listener: ActiveListener,
        ) {
            for (device in devices) {
                val uniqueId = device.uniqueId ?: continue
                running[uniqueId] = mode
                val params = ApiParams("activator.device.active", "1.0")
                params.setSessionRequire(true)
                params.putPostData("uuid", device.uuid ?: uniqueId)
                params.putPostData("token", token ?: "")
                params.putPostData("mode", mode.name)
                if (gwId != null) params.putPostData("gwId", gwId)
                business.asyncRequest(params, DeviceBean::class.java, object : Business.ResultListener<DeviceBean> {
                    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: DeviceBean?, apiName: String?) {
                        if (running.remove(uniqueId) == null) return
                        if (bizResult == null) {
                            listener.onActiveError(mode, uniqueId, null, null)
                            return
                        }
                        if (bizResult.uuid == null) bizResult.uuid = device.uuid ?: uniqueId
                        listener.onActiveSuccess(mode, bizResult)
                    }

                    override fun onFailure(bizResponse: BusinessResponse?, bizResult: DeviceBean?, apiName: String?) {
                        if (running.remove(uniqueId) == null) return
                        listener.onActiveError(mode, uniqueId, bizResponse?.errorCode, bizResponse?.errorMsg)
                    }
                })
            }
        }

        /** Drops the answers of every device still activating in this mode. */
        fun stopActive(mode: ActiveMode) {
            running.values.removeAll { it == mode }
        }

        /** Drops the answer for one device. */
        fun cancelActive(uniqueId: String) {
            running.remove(uniqueId)
        }

        fun isActiving(uniqueId: String): Boolean = running.containsKey(uniqueId)
    }
}
