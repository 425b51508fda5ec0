/*
 * Reads a recording's extra attributes, a bit set that the record stores as one number. Bit 0
 * says whether the recording's details were synced down from the cloud. DealStatus names the
 * states a recording's processing task goes through.
 */
package com.calverex.smart.ai.db.utils

class AttributeBitmap(private val bits: Long?) {

    constructor(bits: Int?) : this(bits?.toLong())

    /** True once the recording's details came down from the cloud. */
    val recDownSyncState: Boolean
        get() = ((bits ?: 0L) and 1L) != 0L

    enum class DealStatus {
        UNKNOWN,
        UN_DEAL,
        DEALING,
        DEAL_SUCCEED,
        DEAL_FAILED,
    }
}
