/*
 * Handles the result of one device's ACL write for AclWriter. On success it marks that device's
 * status entry with 1. When debuggable, it also reads back the device's access control subjects,
 * only to log them. That read is asynchronous and does not delay completion. Success and error
 * each call writer.onWriteDone once, which moves the writer's counter toward the list size.
 */
package com.calverex.smart.device.list.data.manager

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.device.list.api.bean.AclSyncStatus
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.api.IThingMatterDevicePlugin
import unnamed.logDeviceList

/**
 * 下发 ACL 的回调；debuggable 时写入成功后再查询 ACL 并打印日志
 */
internal class AclWriteCallback(
    private val syncStatus: AclSyncStatus,
    private val writer: AclWriter,
    private val debuggable: Boolean
) : IThingResultCallback<Boolean> {
    /**
     * The plugin is resolved only on first access, which happens only on the debuggable success
     * path.
     */
    private val pluginLazy = lazy { createMatterPlugin() }

    private val plugin: IThingMatterDevicePlugin
        get() = pluginLazy.value

    override fun onSuccess(result: Boolean?) {
        if (debuggable) {
            plugin.newMatterMultipleFabricDeviceInstance(syncStatus.deviceId)
                .readAccessControlSubjects(object : IThingDataCallback<List<Long>> {
                    override fun onSuccess(result: List<Long>?) {
                        logDeviceList("AclWriter =>  device ${syncStatus.deviceId}: write success, query success:$result")
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        logDeviceList("AclWriter =>  device ${syncStatus.deviceId}: write success, query error:$errorMessage")
                    }
                })
        } else {
            logDeviceList("AclWriter =>  device ${syncStatus.deviceId}: write success")
        }

        // The Boolean result is not inspected, so any onSuccess marks the entry as 1.
        syncStatus.syncStatus = 1
        // Must follow the status update, because this call may pass the whole status list to the
        // completion callback.
        writer.onWriteDone()
    }

    override fun onError(errorCode: String?, errorMessage: String?) {
        logDeviceList("AclWriter =>  device ${syncStatus.deviceId}: write error: $errorMessage")
        // A failed write still counts toward completion so the writer can finish, but its
        // syncStatus stays as it was.
        writer.onWriteDone()
    }

    private companion object {
        private fun createMatterPlugin(): IThingMatterDevicePlugin {
            val plugin : IThingMatterDevicePlugin = PluginManager.service(IThingMatterDevicePlugin::class.java)
            return plugin
        }
    }
}
