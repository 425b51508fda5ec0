/*
 * A change to audio folders: its type (see FolderChangeTypeDef), the folders it touches and, for an
 * added or renamed folder, the new name.
 */
package com.calverex.smart.earphone.enhance.api.bean

data class FolderChangeEvent(
    val type: String,
    val folderIds: List<String>,
    val folderName: String? = null
)
