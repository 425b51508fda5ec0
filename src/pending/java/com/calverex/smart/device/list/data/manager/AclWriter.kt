/*
 * Writes Matter access control lists to every device in a status list and reports once every
 * device has been handled. writeAllAcls walks the list. Offline devices count as done at once, and
 * online devices get a write whose AclWriteCallback later calls onWriteDone. onWriteDone counts
 * completions under a lock and hands the list to the completion callback when the count reaches
 * the list size. With an empty list nothing calls onWriteDone, so the completion callback is not
 * called.
 */
package com.calverex.smart.device.list.data.manager

import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.bean.AclSyncStatus
import com.calverex.smart.device.list.api.data.IDeviceDataApi
import com.calverex.smart.device.list.api.service.AbsDeviceDataService
import com.calverex.smart.sdk.api.IThingMatterFabricManager
import com.calverex.smart.sdk.bean.DeviceBean
import unnamed.PropertyMapper
import unnamed.logDeviceList
import unnamed.readProperty

internal class AclWriter(
    private val fabricManager: IThingMatterFabricManager,
    private val status: List<AclSyncStatus>,
    private val callback: WriteCompleteCallback,
    private val debuggable: Boolean,
) {
    /**
     * Completions counted so far, never reset, so one writer serves a single pass over the list.
     */
    private var count = 0
    /**
     * The device data service is looked up on first use of api, and the !! throws if no such
     * service is registered.
     */
    private val apiLazy = lazy { serviceOf(AbsDeviceDataService::class)!!.getDeviceDataApi() }

    private val api: IDeviceDataApi
        get() = apiLazy.value

    // 读取设备的 _online_ 属性，设备不存在时视为离线
    private fun isDeviceOnline(devId: String): Boolean {
        val deviceApi = api
        return deviceApi.getDeviceBean(devId)?.let {
            // Reads the "_online_" property by name through PropertyMapper instead of a typed
            // getter.
            PropertyMapper.forClass(DeviceBean::class.java).readProperty(it, "_online_") as Boolean
        } ?: false
    }

    // 所有设备都处理完后通知回调
    @Synchronized
    fun onWriteDone() {
        // The lock keeps concurrent increments from being lost. With three devices, the third call
        // fires the callback.
        count++
        if (count >= status.size) {
            callback.onWriteComplete(status)
        }
    }

    fun writeAllAcls() {
        status.forEach {
            val devId = it.deviceId
            if (!isDeviceOnline(devId)) {
                logDeviceList("AclWriter => device ${it.deviceId} offline, skip writing")
                // An offline device counts toward completion, but its syncStatus is left
                // untouched.
                onWriteDone()
            } else {
                logDeviceList("AclWriter => device ${it.deviceId}: start writing acl")
                fabricManager.writeAccessControlList(
                    it.deviceId,
                    AclWriteCallback(it, this, debuggable)
                )
            }
        }
    }
}
