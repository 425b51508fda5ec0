/*
 * The offline file transfer's background service of the app: it keeps the user told through one
 * notification (id 1004): the transfer started, each progress report (file, files done of all,
 * percent and speed), the transfer finished.
 */
package com.calverex.smart.earphone.enhance.service

import com.calverex.smart.R
import com.calverex.smart.earphone.enhance.api.AbsNoteFileTransferBackgroundService
import unnamed.RecordStatusNotificationUtils
import unnamed.ServiceLocator

class NoteFileTransferBackgroundService : AbsNoteFileTransferBackgroundService() {

    private fun show(message: String) {
        val context = ServiceLocator.getApplication()
        RecordStatusNotificationUtils.showNotification(
            context, context.getString(R.string.note_transfer_title), message, NOTIFICATION_ID, null, null
        )
    }

    override fun start() {
        show(ServiceLocator.getApplication().getString(R.string.note_transfer_started))
    }

    override fun updateProgress(progress: Double, speed: Double, fileName: String?, size: Int, total: Int) {
        show(ServiceLocator.getApplication().getString(
            R.string.note_transfer_progress, fileName.orEmpty(), size, total, progress.toInt(), speed
        ))
    }

    override fun finish() {
        show(ServiceLocator.getApplication().getString(R.string.note_transfer_finished))
    }

    private companion object {
        const val NOTIFICATION_ID = 1004
    }
}
