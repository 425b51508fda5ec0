/*
 * Pairs the device's NFC status with the set of card types the reader supports.
 */
package com.calverex.smart.sdk.nfclib_api.bean

import androidx.annotation.Keep
import com.calverex.smart.sdk.nfclib_api.utils.NfcStatus

@Keep
data class PhysicalNfcReaderCapability(
    val status: NfcStatus,
    val supportedCardTypes: Set<PhysicalNfcCardType>,
)
