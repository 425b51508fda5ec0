/*
 * Reports how each cloud sync of a device's recordings, and each upload run, ended, as one log
 * line per result.
 */
package unnamed

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.earphone.enhance.common.api.ICloudSyncEvent

object CloudSyncEvent : ICloudSyncEvent {
    override fun reportSyncResult(success: Boolean, devId: String, code: String, msg: String) {
        L.i("AIBUDS_CLOUD_SYNC_Event", "sync result devId=$devId success=$success code=$code msg=$msg")
    }

    override fun onSyncFinished(total: Int, succeeded: Int, failed: Int) {
        L.i("AIBUDS_CLOUD_SYNC_Event", "upload finished total=$total succeeded=$succeeded failed=$failed")
    }
}
