/*
 * Describes moving source folders into a target folder; every field defaults to null.
 */
package com.calverex.smart.ai.audio.sync.bean

import androidx.annotation.Keep

@Keep
data class FolderMoveVO(
    val targetFolderId: String? = null,
    val sourceFolderIds: List<String>? = null,
    val gmtModified: Long? = null
)
