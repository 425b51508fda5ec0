/*
 * What one NFC read session accepts: the card types, the Reader Mode presence-check delay, and
 * whether a card that shows a random id fails the read.
 */
package com.calverex.smart.sdk.nfclib_api.bean

import androidx.annotation.Keep

@Keep
data class PhysicalNfcReadOptions(
    val allowedCardTypes: Set<PhysicalNfcCardType> = DEFAULT_ALLOWED_CARD_TYPES,
    val presenceCheckDelayMs: Int = 250,
    val rejectKnownRandomIds: Boolean = false,
) {
    companion object {
        /** Every type the reader can detect. */
        @JvmField
        val DEFAULT_ALLOWED_CARD_TYPES: Set<PhysicalNfcCardType> =
            PhysicalNfcCardType.values().filter { it != PhysicalNfcCardType.UNSUPPORTED }.toSet()
    }
}
