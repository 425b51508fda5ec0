/*
 * The voice SDK's settings, as read from the app's config file; DEFAULT holds none, so every
 * setting keeps the SDK's own default.
 */
package com.calverex.smart.earphone.enhance.common.config.bean

data class AiVoiceSdkConfig(val values: Map<String, Any?> = emptyMap()) {
    companion object {
        @JvmField
        val DEFAULT = AiVoiceSdkConfig()
    }
}
