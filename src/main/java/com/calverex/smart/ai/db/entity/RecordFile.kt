/*
 * One earphone recording as the app keeps it: ids, file names, device, audio format, amplitude file
 * and the attribute bits that carry its sync state.
 */
package com.calverex.smart.ai.db.entity

class RecordFile {
    var fileId: Long = 0
    var recordId: String? = null
    var name: String? = null
    var filePath: String? = null
    var deviceId: String? = null
    var deviceUniqueId: String? = null
    var audioFormat: Int? = null
    var amplitudes: String? = null
    var extAttribute: Long = 0
}
