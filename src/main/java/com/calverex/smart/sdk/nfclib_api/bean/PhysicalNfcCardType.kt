/*
 * The kinds of physical NFC card the reader tells apart by the tag's technology list.
 */
package com.calverex.smart.sdk.nfclib_api.bean

import androidx.annotation.Keep

@Keep
enum class PhysicalNfcCardType {
    MIFARE_CLASSIC,
    MIFARE_ULTRALIGHT,
    ISO14443_A,
    ISO14443_4A,
    ISO15693,
    FELICA,
    UNSUPPORTED,
}
