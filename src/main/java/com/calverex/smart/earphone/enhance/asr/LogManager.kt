/*
 * The transcription's business and error logs: each goes to the SDK's log plug-in as an event of
 * its kind with its fields.
 */
package com.calverex.smart.earphone.enhance.asr

import unnamed.StatisticsReporter

/** The business result under which the ASR task failures are logged. */
const val OTA_CHANNEL = "ota_channel"

object LogManager {
    fun uploadBusinessLog(deviceId: String, buriedPoint: String, businessResult: String) {
        StatisticsReporter.report("asr_business", mapOf("deviceId" to deviceId, "point" to buriedPoint, "result" to businessResult))
    }

    fun uploadErrorLog(message: String, time: Long) {
        StatisticsReporter.report("asr_error", mapOf("message" to message, "time" to time))
    }
}
