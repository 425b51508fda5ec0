/*
 * Immutable folder listing with summary counts; every field is optional and defaults to null.
 */
package com.calverex.smart.ai.audio.sync.bean

import androidx.annotation.Keep

/**
 * Keeps the class and its field names from being removed or renamed when code is shrunk.
 */
@Keep
data class FolderFileListVO(
    val folderCount: Int? = null,
    val folderLimit: Int? = null,
    val unfiled: FolderItem? = null,
    val folders: List<FolderItem>? = null,
    val recycleBin: RecycleBinGroupVO? = null
)
