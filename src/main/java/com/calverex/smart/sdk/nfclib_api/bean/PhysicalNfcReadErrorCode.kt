/*
 * Lists the integer error codes reported when reading a physical NFC card fails, as compile-time
 * constants.
 */
package com.calverex.smart.sdk.nfclib_api.bean

/**
 * 物理 NFC 读取错误码，使用 `30xxx` 作为错误命名空间。
 */
object PhysicalNfcReadErrorCode {
    /**
     * Codes run consecutively from 30001 to 30009, and no two share a value.
     */
    const val NFC_NOT_SUPPORTED = 30001
    const val NFC_DISABLED = 30002
    const val NFC_PERMISSION_MISSING = 30003
    const val CARD_TYPE_UNSUPPORTED = 30004
    const val CARD_ID_UNAVAILABLE = 30005
    const val CARD_ID_UNSTABLE = 30006
    const val READER_START_FAILED = 30007
    const val SESSION_TIMEOUT = 30008
    const val USER_CANCELLED = 30009
}
