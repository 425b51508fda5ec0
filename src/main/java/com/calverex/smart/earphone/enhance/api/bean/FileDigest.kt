/*
 * One file of an offline transfer as the transfer reports it: its id (the file's modify time),
 * progress, time stamp (seconds), shown name and duration (seconds).
 */
package com.calverex.smart.earphone.enhance.api.bean

class FileDigest {
    var fileId: Long = 0L
    var progress: Double = 0.0
    var timeStamp: Long = 0L
    var fileName: String = ""
    var fileDuring: Long = 0L
}
