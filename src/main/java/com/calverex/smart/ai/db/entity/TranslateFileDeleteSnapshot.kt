/*
 * Immutable value holding a required file id plus optional note id, paths and amplitudes, all
 * defaulting to null.
 */
package com.calverex.smart.ai.db.entity

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
data class TranslateFileDeleteSnapshot(
    val fileId: Long,
    val noteFileId: Long? = null,
    val filePath: String? = null,
    val wavFilePath: String? = null,
    val amplitudes: String? = null,
)
