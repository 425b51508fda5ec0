/*
 * The device's NFC state as NfcCheckUtils reduces it: no permission, no hardware, off, or on.
 */
package com.calverex.smart.sdk.nfclib_api.utils

import androidx.annotation.Keep

@Keep
enum class NfcStatus {
    PERMISSION_DENIED,
    NOT_SUPPORTED,
    DISABLED,
    ENABLED,
}
