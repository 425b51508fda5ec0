/*
 * Signals failures while parsing an NFC intent and its NDEF data. Unlike NfcActionException, the
 * code is required and has no default; it is one of the 1001–1009 constants below.
 */
package com.calverex.smart.sdk.nfclib_api.exception

/**
 * 解析级别的自定义异常
 */
public class NfcParseException(
    public val code: Int,
    message: String
) : Exception(message) {
    
    public companion object {
        public const val ERROR_CODE_INTENT_INVALID: Int = 1001
        public const val ERROR_CODE_NDEF_EMPTY: Int = 1002
        public const val ERROR_CODE_NO_MATCHING_APP: Int = 1003
        public const val ERROR_CODE_URI_MISSING: Int = 1004
        public const val ERROR_CODE_PARAM_MISSING_PV: Int = 1005
        public const val ERROR_CODE_PARAM_MISSING_AT: Int = 1006
        public const val ERROR_CODE_PARAM_MISSING_ST: Int = 1007
        public const val ERROR_CODE_PARAM_MISSING_CC: Int = 1008
        public const val ERROR_CODE_PARAM_INVALID_CC: Int = 1009
    }
}
