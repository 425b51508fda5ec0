/*
 * The service that follows a device's offline file transfer in the background: the transfer
 * status handler starts it, hands it each progress report and finishes it.
 */
package com.calverex.smart.earphone.enhance.api

import unnamed.ServiceHandle

abstract class AbsNoteFileTransferBackgroundService : ServiceHandle() {
    abstract fun start()

    /** progress in percent, speed in KB/s, size of total files done. */
    abstract fun updateProgress(progress: Double, speed: Double, fileName: String?, size: Int, total: Int)

    abstract fun finish()
}
