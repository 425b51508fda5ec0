/*
 * Whether a card's display id keeps the byte order that Android reported or reverses it.
 */
package com.calverex.smart.sdk.nfclib_api.bean

import androidx.annotation.Keep

@Keep
enum class PhysicalNfcCardIdByteOrder {
    AS_READ,
    REVERSED,
}
