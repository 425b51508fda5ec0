/*
 * Holds the outcome of a folder write; every field is nullable and defaults to null.
 */
package com.calverex.smart.earphone.enhance.api.bean

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class and its fields.
 */
@Keep
data class FolderWriteResult(
    val folderId: String? = null,
    val folderName: String? = null,
    val result: Boolean? = null,
    val sourceFolderIds: List<String>? = null,
    val sortName: String? = null
)
