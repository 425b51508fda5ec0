/*
 * The offline file transfer's state. ChannelSession is one device's transfer session on one
 * channel: its id, its transfer status, the AP link state, the file now moving and its live status,
 * the download's progress and remaining time, and the files waiting, failed, transforming and
 * done. OfflineFileStatusBuilder turns it into the status that the transfer reports.
 */
package com.calverex.smart.earphone.enhance.note.transfer

import com.calverex.smart.sdk.device.filetrans.FileInfoModel
import com.calverex.smart.sdk.device.filetrans.FileStatusInfo
import java.util.concurrent.atomic.AtomicInteger

object ActivationState {

    class ChannelSession(
        private val sessionId: Long,
        private val status: AtomicInteger = AtomicInteger(),
        private val apConnectState: Int = 0,
        private val currentFile: FileInfoModel? = null,
        private val currentFileStatus: FileStatusInfo? = null,
        private val downloadedFileProgress: Double = 0.0,
        private val remainingDownloadTime: Long = 0L,
        private val waitingFiles: MutableList<FileInfoModel> = mutableListOf(),
        private val failedFiles: MutableList<FileInfoModel> = mutableListOf(),
        private val transformingFiles: MutableList<FileInfoModel> = mutableListOf(),
        private val succeededFiles: MutableList<FileInfoModel> = mutableListOf(),
    ) {
        fun sessionId(): Long = sessionId
        fun status(): AtomicInteger = status
        fun apConnectState(): Int = apConnectState
        fun currentFile(): FileInfoModel? = currentFile
        fun currentFileStatus(): FileStatusInfo? = currentFileStatus
        fun downloadedFileProgress(): Double = downloadedFileProgress
        fun remainingDownloadTime(): Long = remainingDownloadTime
        fun waitingFiles(): MutableList<FileInfoModel> = waitingFiles
        fun failedFiles(): MutableList<FileInfoModel> = failedFiles
        fun transformingFiles(): MutableList<FileInfoModel> = transformingFiles
        fun succeededFiles(): MutableList<FileInfoModel> = succeededFiles
    }
}
