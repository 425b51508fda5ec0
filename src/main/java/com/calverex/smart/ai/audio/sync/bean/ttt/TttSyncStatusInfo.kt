/*
 * Where the recordings' upload and download each stand.
 */
package com.calverex.smart.ai.audio.sync.bean.ttt

import com.calverex.smart.ai.audio.sync.bean.SyncStatusInfo

data class TttSyncStatusInfo(
    val uploadStatusInfo: SyncStatusInfo,
    val downloadStatusInfo: SyncStatusInfo,
)
