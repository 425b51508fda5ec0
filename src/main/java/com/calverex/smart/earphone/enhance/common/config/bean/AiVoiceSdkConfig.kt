/*
 * The voice SDK's settings, as read from the app's config file; DEFAULT holds none, so every
 * setting keeps the SDK's own default.
 */
package com.calverex.smart.earphone.enhance.common.config.bean

data class AiVoiceSdkConfig(val values: Map<String, Any?> = emptyMap()) {
    /** The recording limits, from the "record" object (defaults where a key is missing). */
    val record: RecordConfig
        get() = RecordConfig.from(values["record"] as? Map<*, *>)

    companion object {
        @JvmField
        val DEFAULT = AiVoiceSdkConfig()
    }
}
