/*
 * The status of a recording session as its listener sees it: type, duration (ms), status (0 idle,
 * 1 recording, 2 paused, 3 stopped), languages, record and device, audio source, TTS and business
 * type.
 */
package com.calverex.smart.earphone.enhance.api.bean

class RecordStatusBean(
    var type: Int,
    var duration: Long,
    var status: Int,
    var errorCode: Int,
    var needTranslate: Boolean,
    var originalLanguage: String?,
    var targetLanguage: String?,
    var fileName: String?,
    var recordId: String,
    var deviceId: String,
    var audioSource: Int?,
    var needTts: Boolean,
    var businessType: Int?,
)
