/*
 * One status of real-time transcription: which record, device, ASR task and request it belongs to,
 * its status and phase, the recognized text and its translation, the audio offsets it covers and
 * an error, if any.
 */
package com.calverex.smart.earphone.enhance.api.bean

class RealTimeTransferStatus {
    var recordId: String? = null
    var deviceId: String? = null
    var asrId: Long = 0
    var requestId: String? = null
    var status: Int = 0
    var phase: Int = 0
    var text: String = ""
    var translateText: String = ""
    var beginOffset: Long = 0
    var endOffset: Long = 0
    var errorCode: Int = 0
    var errorMessage: String? = null
}
