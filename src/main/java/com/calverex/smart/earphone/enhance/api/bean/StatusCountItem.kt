/*
 * Pairs a status string with its count; StatusDef lists the status values defined here.
 */
package com.calverex.smart.earphone.enhance.api.bean

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class and its fields.
 */
@Keep
data class StatusCountItem(val status: String, val count: Int) {

    object StatusDef {
        const val PENDING_SUMMARY = "PENDING_SUMMARY"
        const val SUMMARIZED = "SUMMARIZED"
        const val ALL = "ALL"
    }
}
