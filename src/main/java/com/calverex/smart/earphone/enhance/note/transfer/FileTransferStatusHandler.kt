/*
 * Builds an offline file status for a channel session, forwards it to the background transfer
 * service and returns it. Status 0 starts the service, 1 pushes progress, 2 finishes it, and any
 * other value is ignored.
 */
package com.calverex.smart.earphone.enhance.note.transfer

import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.earphone.enhance.api.AbsNoteFileTransferBackgroundService
import com.calverex.smart.earphone.enhance.api.bean.DeviceOfflineFileStatus

/**
 * Builds offline file statuses and applies them to the background transfer service.
 */
class FileTransferStatusHandler(
    private val dataTransformer: OfflineFileStatusBuilder,
) {
    private fun dispatchStatus(status: DeviceOfflineFileStatus) {
        when (status.status) {
            0 -> serviceOf(AbsNoteFileTransferBackgroundService::class)?.start()
            1 -> notifyProgress(status)
            2 -> serviceOf(AbsNoteFileTransferBackgroundService::class)?.finish()
        }
    }

    private fun notifyProgress(status: DeviceOfflineFileStatus) {
        val response = status.response
        // Progress is truncated to a whole number first, so 42.7 becomes 42.0; a missing speed,
        // size or total is sent as 0.
        serviceOf(AbsNoteFileTransferBackgroundService::class)?.updateProgress(
            response.downloadedFileProgress.toInt().toDouble(),
            response.speed?.toDouble() ?: 0.0,
            response.curFile?.fileName,
            response.size?.toInt() ?: 0,
            response.total?.toInt() ?: 0,
        )
    }

    fun queryFileStatus(devId: String, session: ActivationState.ChannelSession?, channel: Int, errorCode: Int?): DeviceOfflineFileStatus? {
        // Without a session, nothing is built or dispatched.
        val current = session?: return null
        // A null errorCode selects the builder overload that takes no error code.
        val status = if(errorCode!=null) dataTransformer.buildOfflineFileStatus(devId,current,channel,errorCode) else dataTransformer.buildOfflineFileStatus(devId,current,channel)
        dispatchStatus(status)
        return status
    }
}
