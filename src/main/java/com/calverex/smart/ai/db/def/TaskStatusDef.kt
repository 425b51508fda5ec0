/*
 * Converts task deal statuses to stored integer codes 1 to 4 and back; fromInt undoes toInt, and
 * the annotation has only source retention, so its companion object does all the work.
 */
package com.calverex.smart.ai.db.def

import com.calverex.smart.ai.db.utils.AttributeBitmap
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class TaskStatusDef {

    companion object {

        /** Maps a status to its stored code; unknown statuses map to 0. */
        fun toInt(input: AttributeBitmap.DealStatus): Int {
            return when (input) {
                AttributeBitmap.DealStatus.UN_DEAL -> 1
                AttributeBitmap.DealStatus.DEALING -> 2
                AttributeBitmap.DealStatus.DEAL_SUCCEED -> 3
                AttributeBitmap.DealStatus.DEAL_FAILED -> 4
                else -> 0
            }
        }

        /**
         * Any code outside 1 to 4, such as the 0 that toInt gives UNKNOWN, comes back as UNKNOWN,
         * so UNKNOWN survives a round trip.
         */
        fun fromInt(input: Int): AttributeBitmap.DealStatus {
            return when (input) {
                1 -> AttributeBitmap.DealStatus.UN_DEAL
                2 -> AttributeBitmap.DealStatus.DEALING
                3 -> AttributeBitmap.DealStatus.DEAL_SUCCEED
                4 -> AttributeBitmap.DealStatus.DEAL_FAILED
                else -> AttributeBitmap.DealStatus.UNKNOWN
            }
        }
    }
}
