/*
 * Bundles count lists grouped by status, folder and source; each list defaults to empty.
 */
package com.calverex.smart.earphone.enhance.api.bean

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class and its fields.
 */
@Keep
data class CategoryOverview(
    val statusGroup: List<StatusCountItem> = emptyList(),
    val folders: List<FolderCountItem> = emptyList(),
    val sourceGroup: List<SourceCountItem> = emptyList()
)
