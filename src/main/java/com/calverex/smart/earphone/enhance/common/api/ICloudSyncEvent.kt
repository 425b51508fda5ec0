/*
 * The earphone module's cloud sync events, reported for statistics: how one sync of a device's
 * recordings ended, and how one upload run of them ended.
 */
package com.calverex.smart.earphone.enhance.common.api

interface ICloudSyncEvent {
    fun reportSyncResult(success: Boolean, devId: String, code: String, msg: String)

    /** One upload run of the recordings ended: how many were due, uploaded and failed. */
    fun onSyncFinished(total: Int, succeeded: Int, failed: Int)
}
