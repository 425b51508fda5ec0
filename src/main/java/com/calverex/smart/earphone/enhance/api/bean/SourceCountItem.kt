/*
 * Pairs a source category string with a count, and groups string constants for the category names.
 */
package com.calverex.smart.earphone.enhance.api.bean

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class and its fields.
 */
@Keep
data class SourceCountItem(
    val category: String,
    val count: Int
) {
    /**
     * category is a plain String, so values other than these constants are accepted unchecked.
     */
    object SourceCategoryDef {
        const val IMPORT = "IMPORT"
        const val RECORDER_CARD = "RECORDER_CARD"
        const val PHONE = "PHONE"

        const val PC = "PC"
        const val HEADPHONE = "HEADPHONE"

        const val MERGED = "MERGED"
    }
}
