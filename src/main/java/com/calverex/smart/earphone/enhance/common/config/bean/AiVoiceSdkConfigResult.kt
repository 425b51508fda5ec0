/*
 * Loaded AiVoiceSdkConfig plus its load state; warnings default to empty and error to null.
 */
package com.calverex.smart.earphone.enhance.common.config.bean

data class AiVoiceSdkConfigResult(
    val config: AiVoiceSdkConfig,
    val state: ConfigLoadState,
    val warnings: List<String> = emptyList(),
    val error: String? = null
)
