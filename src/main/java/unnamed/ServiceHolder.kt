/*
 * The cloud-sync switch's listeners, and the handler told when a note record sync succeeds: while
 * CloudSyncController runs (register .. unregister) it starts the upload if the switch and network
 * allow it.
 */
package unnamed

import com.calverex.smart.earphone.enhance.api.bean.CloudSyncSwitchParam
import com.calverex.smart.earphone.enhance.api.listener.ICloudSwitchListener
import java.util.concurrent.CopyOnWriteArraySet

object ServiceHolder {
    interface SyncHandler {
        fun onSyncSuccess()
    }

    private val listeners = CopyOnWriteArraySet<ICloudSwitchListener<CloudSyncSwitchParam, Long>>()

    @Volatile
    private var registered = false

    private val handler = object : SyncHandler {
        override fun onSyncSuccess() {
            if (registered && CloudSyncController.canUpload()) {
                CloudSyncController.getUploader().start()
            }
        }
    }

    fun addListener(listener: ICloudSwitchListener<CloudSyncSwitchParam, Long>) {
        listeners.add(listener)
    }

    fun removeListener(listener: ICloudSwitchListener<CloudSyncSwitchParam, Long>) {
        listeners.remove(listener)
    }

    fun notifySwitchUpdated(param: CloudSyncSwitchParam, time: Long) {
        listeners.forEach { it.onSwitchUpdated(param, time, CloudSwitchType.CLOUD_SYNC) }
    }

    fun register() {
        registered = true
    }

    fun unregister() {
        registered = false
    }

    fun syncHandler(): SyncHandler = handler
}
