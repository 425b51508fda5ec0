/*
 * What a new translation recording is created from: the device and record ids, name, audio file
 * name, format, type, source, duration and languages; amplitudes is filled with the amplitude
 * file's URI when the file is made.
 */
package com.calverex.smart.earphone.enhance.api.bean

data class FileCreateParam(
    var recordId: String? = null,
    var deviceId: String? = null,
    var name: String? = null,
    var fileName: String? = null,
    var duration: Int = 0,
    var recordType: Int = 0,
    var audioFormat: Int = 0,
    var source: Int = 0,
    var originalLanguage: String? = null,
    var targetLanguage: String? = null,
    var agentId: String? = null,
    var amplitudes: String? = null
)
