/*
 * Immutable folder record whose fields are all nullable and default to null, so any may be
 * omitted.
 */
package com.calverex.smart.ai.audio.sync.bean

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class and its fields.
 */
@Keep
data class FolderVO(
    val folderId: String? = null,
    val folderName: String? = null,
    val sortName: String? = null,
    val gmtCreate: Long? = null,
    val gmtModified: Long? = null
)
