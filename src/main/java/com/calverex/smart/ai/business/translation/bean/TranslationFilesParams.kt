/*
 * A page request of translation files: filters (directory, record type), sort column (sortFiled: 1
 * record time, else file id) and direction (sort: 0 descending), page size and the last file id of
 * the previous page.
 */
package com.calverex.smart.ai.business.translation.bean

data class TranslationFilesParams(
    val directoryId: Long? = null,
    val recordType: Int? = null,
    val sortFiled: Int? = null,
    val sort: Int? = null,
    val limit: Int? = null,
    val lastFileId: Int? = null
)
