/*
 * The cloud-sync switch's listeners, and the handler told when a note record sync succeeds: while
 * CloudSyncController runs (register .. unregister) it starts the upload if the switch and network
 * allow it. Its upload service takes the time of a request to upload (TimestampCallbackLambda)
 * and starts the upload the same way.
 */
package unnamed

import com.calverex.smart.android.common.utils.L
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

    interface UploadService {
        fun upload(timestamp: Long)
    }

    private val uploadService = object : UploadService {
        override fun upload(timestamp: Long) {
            L.i("ServiceHolder", "upload asked at $timestamp")
            handler.onSyncSuccess()
        }
    }

    fun service(): UploadService = uploadService
}
