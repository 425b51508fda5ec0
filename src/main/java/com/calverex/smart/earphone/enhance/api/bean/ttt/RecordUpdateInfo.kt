/*
 * Holds one record's id, name and integer status codes, plus an optional summary image, tags and
 * edit flags that default to zero or null.
 */
package com.calverex.smart.earphone.enhance.api.bean.ttt

/**
 * As a data class, equality and copy cover every property, so copy can change one status and keep
 * the rest.
 */
data class RecordUpdateInfo(
    val recordId: String,
    val name: String,
    val cloudSyncStatus: Int,
    val transferStatus: Int,
    val summaryStatus: Int,
    val translateStatus: Int,
    val noteFileConvertState: Int = 0,
    val asrStatus: Int,
    val summaryImageStatus: Int = 0,
    val summaryImageUrl: String? = null,
    val tags: List<String>? = null,
    val transcriptEdited: Int? = null,
    val summaryEdited: Int? = null
)
