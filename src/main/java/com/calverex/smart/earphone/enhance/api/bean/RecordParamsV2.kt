/*
 * The parameters of a recording session: its business type and mode, audio source(s), languages,
 * and which of ASR, translation, TTS and the waveform it needs, with the TTS output(s).
 */
package com.calverex.smart.earphone.enhance.api.bean

class RecordParamsV2(
    val businessType: Int? = null,
    val recordMode: Int = 0,
    val audioSource: Int? = null,
    val audioSourceList: List<Int>? = null,
    val needAsr: Boolean = false,
    val needTranslate: Boolean = false,
    val needTts: Boolean = false,
    val needAmplitude: Boolean = false,
    val originalLanguage: String? = null,
    val targetLanguage: String? = null,
    val ttsConfig: TTSConfig? = null,
    val ttsConfigList: List<TTSConfig>? = null,
    val updateParams: Boolean? = null,
)
