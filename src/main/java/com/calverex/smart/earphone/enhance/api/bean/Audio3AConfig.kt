/*
 * The audio 3A settings (noise suppression with its level, gain control, echo cancellation) that
 * AudioProcessorFactory, once given them, applies to every processor it builds.
 */
package com.calverex.smart.earphone.enhance.api.bean

data class Audio3AConfig(
    val ansEnable: Boolean,
    val agcEnable: Boolean,
    val aecEnable: Boolean,
    val ansLevel: Int?
)
