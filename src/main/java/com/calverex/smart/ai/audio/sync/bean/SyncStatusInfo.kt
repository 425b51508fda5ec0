/*
 * Pairs a mutable sync status with an optional error code, which defaults to null.
 */
package com.calverex.smart.ai.audio.sync.bean

data class SyncStatusInfo(
    var syncStatus: SyncStatus,
    var errorCode: Int? = null
)
