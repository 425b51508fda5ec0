/*
 * Builds an ActivationState.ChannelSession by hand, mid-transfer with one file waiting and one
 * done, and passes it through FileTransferStatusHandler with an OfflineFileStatusBuilder. The
 * returned status is checked for its total, and the notification posted under id 1004 is read from
 * the shadow NotificationManager to check its text.
 */
package com.calverex.smart.earphone.enhance.note.transfer

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.calverex.smart.sdk.device.filetrans.FileInfoModel
import com.calverex.smart.sdk.device.filetrans.FileStatusInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.atomic.AtomicInteger

/** A transfer in progress reaches the registered background service, which shows its file, count, percent and speed. */
@RunWith(RobolectricTestRunner::class)
class FileTransferStatusHandlerTest {

    @Test
    fun progressOfASessionIsShownByTheTransferService() {
        val moving = FileInfoModel().apply { fileId = "rec7.dat" }
        val session = ActivationState.ChannelSession(
            sessionId = 7L,
            status = AtomicInteger(1),
            currentFile = moving,
            currentFileStatus = FileStatusInfo().apply { fileId = "rec7.dat"; speed = 2048 },
            downloadedFileProgress = 42.7,
            waitingFiles = mutableListOf(FileInfoModel()),
            succeededFiles = mutableListOf(FileInfoModel()),
        )

        val status = FileTransferStatusHandler(OfflineFileStatusBuilder()).queryFileStatus("d1", session, 1, null)!!

        // The total is 2 with one waiting and one succeeded file, so the current file is not added
        // as a third.
        assertEquals(2, status.response.total)
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val shown = shadowOf(manager).getNotification(1004)
        // rec7.dat shows as rec7, 1 of 2 counts the succeeded file, 42.7 is cut down to 42%, and a
        // speed of 2048 becomes 2.00 KB/s at 1024 per KB.
        assertEquals("rec7: 1 of 2 files, 42%, 2.00 KB/s", shown.extras.getString(Notification.EXTRA_TEXT))
    }
}
