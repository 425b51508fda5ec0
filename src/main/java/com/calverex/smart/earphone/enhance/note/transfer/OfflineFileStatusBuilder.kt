/*
 * Turns a channel session into a DeviceOfflineFileStatus report. buildOfflineFileStatus copies the
 * session's status, speed and timing, then builds a FileDigest for the current file and for each
 * file in the waiting, failed, transforming and succeeded lists. Every digest it builds also
 * records that file's modify time in a per-device map, which getFileTimeStamp later reads back.
 * The map lasts for the builder's lifetime, until clear or removeDevice drops entries.
 */
package com.calverex.smart.earphone.enhance.note.transfer

import com.calverex.smart.earphone.enhance.api.bean.DeviceOfflineFileStatus
import com.calverex.smart.earphone.enhance.api.bean.FileDigest
import com.calverex.smart.earphone.enhance.api.bean.OfflineFilesResponse
import com.calverex.smart.sdk.device.filetrans.FileInfoModel
import com.calverex.smart.sdk.device.filetrans.FileStatusInfo
import unnamed.NumberUtils
import unnamed.RecordStorage

class OfflineFileStatusBuilder {
    /**
     * Per device, maps a timestamp key built from a file id to that file's modify time.
     */
    private val timeStampsByDevice = mutableMapOf<String, MutableMap<String, Long>>()

    private fun calculateProgress(curFile: FileInfoModel?, currentFileStatusInfo: FileStatusInfo?): Double {
        // Progress is reported only for the file whose id matches the live status entry. Every
        // other file shows 0.0, as does the case where the status is null.
        return if (curFile?.fileId == currentFileStatusInfo?.fileId) currentFileStatusInfo?.progress?.toDouble() ?: 0.0 else 0.0
    }

    /**
     * The suffix keeps these keys apart from the raw file ids.
     */
    private fun buildTimeStampKey(fileId: String) = "${fileId}timeStamp"

    private fun getDeviceTimeStamps(devId: String): MutableMap<String, Long>? = timeStampsByDevice[devId]

    private fun getOrCreateDeviceTimeStamps(devId: String): MutableMap<String, Long> {
        return timeStampsByDevice.getOrPut(devId) { mutableMapOf() }
    }

    /**
     * Epoch seconds, the same unit as the fallback timestamps below.
     */
    private fun currentTimeSeconds() = System.currentTimeMillis() / 1000

    private fun buildFileDigest(
        devId: String,
        currentFileStatusInfo: FileStatusInfo?,
        curFile: FileInfoModel?,
    ): FileDigest {
        return FileDigest().apply {
            val timeStamps = getOrCreateDeviceTimeStamps(devId)
            if (curFile != null && curFile.fileId != null && !timeStamps.containsKey(buildTimeStampKey(curFile.fileId!!))) {
                timeStamps[buildTimeStampKey(curFile.fileId!!)] = curFile.modifyTime
            }

            // the digest's fileId carries the file's modify time
            fileId = curFile?.modifyTime ?: currentTimeSeconds()
            progress = calculateProgress(curFile, currentFileStatusInfo)
            timeStamp = curFile?.modifyTime ?: currentTimeSeconds()
            // Falls back from the formatted modify time, to the file id minus ".dat", to an empty
            // name. A missing modify time is passed as 0L.
            fileName = RecordStorage.formatFileName(curFile?.modifyTime ?: 0L)
                ?: curFile?.fileId?.removeSuffix(".dat") ?: ""
            fileDuring = curFile?.duration?.toLong() ?: 0L
        }
    }

    private fun buildFileDigests(
        devId: String,
        currentFileStatusInfo: FileStatusInfo?,
        files: List<FileInfoModel>,
    ): List<FileDigest> {
        // Every digest shares the same live status, so at most the matching file gets a nonzero
        // progress.
        return files.map { buildFileDigest(devId, currentFileStatusInfo, it) }.toMutableList()
    }

    fun clear() {
        timeStampsByDevice.clear()
    }

    fun removeDevice(devId: String) {
        timeStampsByDevice.remove(devId)
    }

    fun getFileTimeStamp(devId: String, fileId: String): Long {
        // If no time has been recorded for this device and file, the current time in seconds is
        // returned. So the result is never null.
        return getDeviceTimeStamps(devId)?.get(buildTimeStampKey(fileId)) ?: currentTimeSeconds()
    }

    fun buildOfflineFileStatus(
        devId: String,
        session: ActivationState.ChannelSession,
        channel: Int,
        errorCode: Int? = null,
    ): DeviceOfflineFileStatus {
        val fileStatus = DeviceOfflineFileStatus().apply {
            status = session.status().get()
            sessionId = session.sessionId()
            this.errorCode = errorCode
        }

        val response = OfflineFilesResponse().apply {
            deviceId = devId
            this.channel = channel
            apConnectState = session.apConnectState()
            // Bytes are converted to KB before rounding, so a raw speed of 2048 becomes 2.0. With
            // no current file status the speed is 0.0.
            speed = session.currentFileStatus()?.let { NumberUtils.round(it.speed / 1024.0) } ?: 0.0
            remainingDownloadTime = session.remainingDownloadTime()
            downloadedFileProgress = session.downloadedFileProgress()
            // Total counts every list, while size leaves out waiting files. For example, 3
            // waiting, 1 failed, 2 transforming and 4 succeeded give a total of 10 and a size of
            // 7.
            total = session.waitingFiles().size + session.failedFiles().size + session.transformingFiles().size + session.succeededFiles().size
            size = session.transformingFiles().size + session.failedFiles().size + session.succeededFiles().size
            // Building these digests is also what fills the timestamp map that getFileTimeStamp
            // reads.
            curFile = buildFileDigest(devId, session.currentFileStatus(), session.currentFile())
            files_waiting = buildFileDigests(devId, session.currentFileStatus(), session.waitingFiles())
            files_failed = buildFileDigests(devId, session.currentFileStatus(), session.failedFiles())
            files_transform = buildFileDigests(devId, session.currentFileStatus(), session.transformingFiles())
            files_successed = buildFileDigests(devId, session.currentFileStatus(), session.succeededFiles())
        }

        fileStatus.response = response
        return fileStatus
    }
}
