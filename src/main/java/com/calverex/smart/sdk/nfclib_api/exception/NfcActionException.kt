/*
 * Carries a failed NFC action's numeric code alongside its message. The code defaults to
 * ERROR_CODE_UNKNOWN (-1) when the thrower omits it. Callers read it back through the public code
 * property.
 */
package com.calverex.smart.sdk.nfclib_api.exception

/**
 * 动作级别的自定义异常
 */
public class NfcActionException(
    message: String,
    private val errorCode: Int = -1
) : Exception(message) {
    /**
     * Exposes the private constructor value read-only, so the code cannot change after
     * construction.
     */
    public val code: Int get() = errorCode
    
    public companion object {
        // 默认错误码
        public const val ERROR_CODE_UNKNOWN: Int = -1
        
        public const val ERROR_CODE_CARD_KEY_NOT_FOUND: Int = 1003
        
        public const val ERROR_CODE_BLE_UNAVAILABLE: Int = 2001
        public const val ERROR_CODE_BLE_SEND_FAILED: Int = 2002
        
        public const val ERROR_CODE_DEVICE_TIMEOUT: Int = 2003
        public const val ERROR_CODE_DEVICE_REJECTED: Int = 2004
        public const val ERROR_CODE_CANCELLED: Int = 2005
        public const val ERROR_CODE_CARD_INFO_ERROR: Int = 2006
        
        public const val ERROR_CODE_LOCK_ALREADY_OPEN: Int = 2007
        public const val ERROR_CODE_ANTI_LOCK_REFUSAL: Int = 2008
        public const val ERROR_CODE_TRY_ERROR_LOCK: Int = 2009
    }
}
