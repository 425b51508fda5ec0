/*
 * One row of translate_file: a translation recording (or text translation) of the earphones, with
 * its audio and amplitude files, languages and texts. fileId is the row id (0 until inserted).
 */
package com.calverex.smart.ai.db.entity

class TranslateFileEntity {
    var fileId: Long = 0
    var noteFileId: Long? = null
    var uid: String? = null
    var directoryId: Long = 0
    var deviceUniqueId: String? = null
    var name: String? = null
    var recordTime: Long = 0
    var duration: Long = 0
    var recordType: Int = 0
    var audioFormat: Int = 0
    var deviceId: String? = null
    var source: Int = 0
    var filePath: String? = null
    var wavFilePath: String? = null
    var amplitudes: String? = null
    var visit: Int = 0
    var originalLanguage: String? = null
    var targetLanguage: String? = null
    var originalText: String? = null
    var targetText: String? = null
    var recordId: String? = null
    var agentId: String? = null
    var gid: String? = null
}
