/*
 * Stand-in for the pairing SDK's device kit: the device cache (answered from the home SDK's data
 * cache, a query on the main thread), a handle on one device (the home SDK's), the Bluetooth mesh clients, which the
 * activation page stops before a mesh device is activated (there is no mesh radio here, so there
 * is nothing to stop), and the activators. A real activation hands the home Wi-Fi and the pairing
 * token to the device over its own link and waits for the device to register with the cloud; this
 * stand-in has no device link, so it asks the cloud (Business) to register each device under the
 * token and reports each answer: the new device, which it puts into the current home's data in the
 * home SDK (as the cloud lists it there), or the cloud's error code. Stopping a device's
 * activation, or cancelling a fast (lightning) one, drops its later answer. The multi-mode
 * activator can't reach a device, so switching one to the older model fails. There is no radio to
 * scan with either: a scan asks the cloud for the devices near the phone
 * ("activator.device.nearby.list", a plain name) and reports each one it lists.
 */
package com.calverex.smart.activator.core.kit

import com.calverex.smart.activator.core.kit.bean.LightningSearchBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveErrorBean
import com.calverex.smart.activator.core.kit.listener.IThingDeviceActiveListener
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import android.os.Handler
import android.os.Looper
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.api.IThingDevice
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.MultiModeActivatorBean
import unnamed.ActiveMode

object ThingActivatorDeviceCoreKit {
    class DataInstance {
        fun getDev(devId: String?): DeviceBean? = devId?.let { ThingHomeSdk.getDataInstance().getDeviceBean(it) }

        /** The device as the home data holds it, answered on the main thread; an unknown id is an error. */
        fun queryDev(devId: String, callback: IThingDataCallback<DeviceBean>) {
            val device = getDev(devId)
            Handler(Looper.getMainLooper()).post {
                if (device != null) callback.onSuccess(device) else callback.onError("DEVICE_NOT_FOUND", "device $devId is not loaded")
            }
        }
    }

    class MeshClient {
        fun stopClient() {}
    }

    class LightningActivator(private val activator: Activator) {
        /** Drops the answers of the devices the fast search found. */
        fun cancel(list: List<LightningSearchBean?>) {
            val uuids = list.mapNotNull { it?.uuid }
            activator.running.values.removeAll { it in uuids }
        }
    }

    class MultiModeActivator {
        /** Switches a device back to the older activation model over its link; there is none here. */
        fun changeZigBeeSubToOldModel(bean: MultiModeActivatorBean, callback: IResultCallback) {
            callback.onError("DEVICE_UNREACHABLE", "no device link to ${bean.uuid}")
        }
    }

    class Activator {
        private val business = Business()

        /** uniqueId -> uuid of each device whose answer is still awaited. */
        internal val running = HashMap<String, String>()

        fun newLightningActivator() = LightningActivator(this)

        fun newMultiModeActivator() = MultiModeActivator()

        /** Registers each device with the cloud under the token and reports each answer to the listener. */
        fun startActive(
            mode: ActiveMode,
            devices: List<ThingActivatorScanDeviceBean>,
            token: String?,
            gwId: String?,
            listener: IThingDeviceActiveListener,
        ) {
            for (device in devices) {
                val uniqueId = device.uniqueId ?: continue
                val uuid = device.uuid ?: uniqueId
                running[uniqueId] = uuid
                val params = ApiParams("activator.device.active", "1.0")
                params.setSessionRequire(true)
                params.putPostData("uuid", uuid)
                params.putPostData("token", token ?: "")
                params.putPostData("mode", mode.name)
                if (gwId != null) params.putPostData("gwId", gwId)
                business.asyncRequest(params, DeviceBean::class.java, object : Business.ResultListener<DeviceBean> {
                    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: DeviceBean?, apiName: String?) {
                        if (running.remove(uniqueId) == null) return
                        if (bizResult == null) {
                            listener.d(ThingDeviceActiveErrorBean(uniqueId, null, null))
                            return
                        }
                        if (bizResult.uuid == null) bizResult.uuid = uuid
                        // the cloud now lists the device in the current home
                        serviceOf<AbsFamilyService>()?.getCurrentHomeBean()?.let { home ->
                            home.deviceList = home.deviceList.filter { it.devId != bizResult.devId } + bizResult
                            ThingHomeSdk.getDataInstance().putHome(home)
                        }
                        listener.onActiveSuccess(bizResult)
                    }

                    override fun onFailure(bizResponse: BusinessResponse?, bizResult: DeviceBean?, apiName: String?) {
                        if (running.remove(uniqueId) == null) return
                        listener.d(ThingDeviceActiveErrorBean(uniqueId, bizResponse?.errorCode, bizResponse?.errorMsg))
                    }
                })
            }
        }

        /** Reports each device that the cloud lists as near the phone; a failed answer reports none. */
        fun startScan(token: String?, onFound: (ThingActivatorScanDeviceBean) -> Unit) {
            val params = ApiParams("activator.device.nearby.list", "1.0")
            params.setSessionRequire(true)
            params.putPostData("token", token ?: "")
            business.asyncArrayList(params, ThingActivatorScanDeviceBean::class.java,
                object : Business.ResultListener<ArrayList<ThingActivatorScanDeviceBean>> {
                    override fun onSuccess(r: BusinessResponse?, devices: ArrayList<ThingActivatorScanDeviceBean>?, apiName: String?) {
                        devices?.forEach(onFound)
                    }

                    override fun onFailure(r: BusinessResponse?, devices: ArrayList<ThingActivatorScanDeviceBean>?, apiName: String?) {}
                })
        }

        /** Drops the answers of these devices. */
        fun stopActive(uniqueIds: Collection<String>) {
            uniqueIds.forEach { running.remove(it) }
        }
    }

    @JvmStatic
    val dataInstance = DataInstance()

    private val sigMeshClient = MeshClient()
    private val blueMeshClient = MeshClient()
    private val activator = Activator()

    @JvmStatic
    fun getSigMeshClient(): MeshClient = sigMeshClient

    @JvmStatic
    fun getBlueMeshClient(): MeshClient = blueMeshClient

    @JvmStatic
    fun getActivator(): Activator = activator

    @JvmStatic
    fun getActivatorInstance(): Activator = activator

    @JvmStatic
    fun newDeviceInstance(devId: String): IThingDevice = ThingHomeSdk.newDeviceInstance(devId)
}
