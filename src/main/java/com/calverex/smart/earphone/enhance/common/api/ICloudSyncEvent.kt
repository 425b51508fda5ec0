/*
 * The earphone module's cloud sync events, reported for statistics: how one sync of a device's
 * recordings ended.
 */
package com.calverex.smart.earphone.enhance.common.api

interface ICloudSyncEvent {
    fun reportSyncResult(success: Boolean, devId: String, code: String, msg: String)
}
