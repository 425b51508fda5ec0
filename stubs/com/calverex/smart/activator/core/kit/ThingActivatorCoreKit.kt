/*
 * Stand-in for the pairing SDK's core kit: its active manager activates scanned devices. A real
 * activation hands the home Wi-Fi and the pairing token to the device over its own link and waits
 * for the device to register with the cloud; this stand-in has no device link, so it asks the
 * cloud (Business) to register each device under the token and reports each answer: the new
 * device, or the cloud's error code. Stopping a mode or cancelling a device drops its later
 * answers, and so does handing activated devices on (b, c). Its common business calls (the
 * gateways' sub-device abilities, binding sub-devices to a gateway, the manual binding page) are
 * cloud requests too.
 */
package com.calverex.smart.activator.core.kit

import com.calverex.smart.activator.core.kit.bean.GatewayPropertyBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.bean.DeviceBean
import unnamed.ActiveMode

object ThingActivatorCoreKit {
    private val activeManager = ActiveManager()
    private val commonBizOpt = CommonBizOpt()

    @JvmStatic
    fun getActiveManager(): ActiveManager = activeManager

    @JvmStatic
    fun getCommonBizOpt(): CommonBizOpt = commonBizOpt

    class CommonBizOpt {
        private val business = Business()

        /** The sub-device abilities of each gateway. */
        fun x0(gwIds: List<String>, listener: Business.ResultListener<List<GatewayPropertyBean>>) {
            val params = ApiParams("activator.gateway.property.list", "1.0")
            params.setSessionRequire(true)
            params.putPostData("gwIds", gwIds.joinToString(","))
            business.asyncArrayList(params, GatewayPropertyBean::class.java, object : Business.ResultListener<ArrayList<GatewayPropertyBean>> {
                override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<GatewayPropertyBean>?, apiName: String?) =
                    listener.onSuccess(bizResponse, bizResult, apiName)

                override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<GatewayPropertyBean>?, apiName: String?) =
                    listener.onFailure(bizResponse, bizResult, apiName)
            })
        }

        /** Binds activated sub-devices to a gateway. */
        fun A0(gwId: String, subDevIds: List<String>, listener: Business.ResultListener<Boolean>) {
            val params = ApiParams("activator.gateway.sub.bind", "1.0")
            params.setSessionRequire(true)
            params.putPostData("gwId", gwId)
            params.putPostData("subDevIds", subDevIds.joinToString(","))
            business.asyncRequestBoolean(params, listener)
        }

        /** The mini-program path of the page where sub-devices are bound to a gateway by hand. */
        fun J0(listener: Business.ResultListener<String?>) {
            val params = ApiParams("activator.manual.bind.path", "1.0")
            params.setSessionRequire(true)
            @Suppress("UNCHECKED_CAST")
            business.asyncRequest(params, String::class.java, listener as Business.ResultListener<String>)
        }
    }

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

        /**
         * Switches scanned Zigbee sub-devices back to the older activation model, over the device
         * link; there is no device link here, so each device answers that it can't be reached.
         */
        fun e(devices: List<ThingActivatorScanDeviceBean>, callback: IResultCallback) {
            devices.forEach { callback.onError("DEVICE_UNREACHABLE", "no device link to ${it.uniqueId}") }
        }

        /** The session's devices are handed on (their tokens used): later answers are dropped. */
        fun b(tokens: List<String>, uniqueIds: List<String>) {
            uniqueIds.forEach { running.remove(it) }
        }

        /** One sub-device is handed on: its later answer is dropped. */
        fun c(device: ThingActivatorScanDeviceBean) {
            device.uniqueId?.let { running.remove(it) }
        }
    }
}
