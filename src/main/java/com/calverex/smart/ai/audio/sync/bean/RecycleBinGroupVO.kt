/*
 * Holds an optional count and optional list of RecycleBinRecordVO entries, both defaulting to
 * null.
 */
package com.calverex.smart.ai.audio.sync.bean

import androidx.annotation.Keep

@Keep
data class RecycleBinGroupVO(
    val count: Int? = null,
    val records: List<RecycleBinRecordVO>? = null,
)
