/* Keeps the latest times (ms) at which the named steps of the transcription start ran. */
package com.calverex.smart.earphone.enhance.asr

import java.util.concurrent.ConcurrentHashMap

object TimeRecordManager {
    val times = ConcurrentHashMap<String, Long>()

    fun recordNativeApi(step: String) {
        times[step] = System.currentTimeMillis()
    }
}
