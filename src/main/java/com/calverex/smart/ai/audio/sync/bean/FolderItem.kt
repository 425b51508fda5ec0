package com.calverex.smart.ai.audio.sync.bean

import androidx.annotation.Keep

/**
 * Domain model for a folder grouping audio recordings.
 */
@Keep
data class FolderItem(
    val folderId: String? = null,
    val folderName: String? = null,
    val sortName: String? = null,
    val count: Int? = null,
    val gmtCreate: Long? = null,
    val gmtModified: Long? = null,
    val recordIds: List<String>? = null
)
