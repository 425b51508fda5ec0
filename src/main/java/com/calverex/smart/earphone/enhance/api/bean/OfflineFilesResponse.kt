/*
 * The details of a device's offline file transfer: device and channel, the AP link state, speed
 * (KB/s), remaining time, progress, file counts (total; size leaves out the waiting ones), the
 * file now moving and the files by their state.
 */
package com.calverex.smart.earphone.enhance.api.bean

class OfflineFilesResponse {
    var deviceId: String? = null
    var channel: Int = 0
    var apConnectState: Int = 0
    var speed: Double? = null
    var remainingDownloadTime: Long = 0L
    var downloadedFileProgress: Double = 0.0
    var total: Int? = null
    var size: Int? = null
    var curFile: FileDigest? = null
    var files_waiting: List<FileDigest>? = null
    var files_failed: List<FileDigest>? = null
    var files_transform: List<FileDigest>? = null
    var files_successed: List<FileDigest>? = null
}
