/*
 * Declares the operations an audio sync service must provide on top of ServiceHandle. These cover
 * observer and download-listener registration, downloading single records or batches, handling and
 * reporting sync errors, and returning a combined sync status. The class holds no state, so
 * implementations decide how these calls share data.
 */
package com.calverex.smart.ai.audio.sync

import com.calverex.smart.ai.audio.sync.api.DownloadListener
import com.calverex.smart.ai.audio.sync.bean.ttt.TttSyncStatusInfo
import com.calverex.smart.ai.db.entity.RecordFile
import java.util.ArrayList
import unnamed.ServiceHandle
import unnamed.SyncObserver

abstract class AbsAudioSyncService : ServiceHandle() {

    abstract fun unregisterObserver(observer: SyncObserver)

    /**
     * The Boolean result lets callers learn whether the implementation acted on the error.
     */
    abstract fun handleSyncError(errorCode: Int, errorMsg: String): Boolean

    abstract fun reportError(type: Int, msg: String)

    /**
     * The record is addressed by both field and recordId, and highPriority is forwarded to the
     * implementation's queueing.
     */
    abstract fun downloadRecord(field: Long, recordId: String, highPriority: Boolean)

    abstract fun downloadRecordList(recordFiles: ArrayList<RecordFile>, highPriority: Boolean)

    abstract fun clearLocalCache()

    abstract fun cancelDownloads()

    abstract fun resetSync()

    abstract fun addDownloadListener(downloadListener: DownloadListener)

    abstract fun registerObserver(observer: SyncObserver)

    abstract fun getSyncStatusInfo(): TttSyncStatusInfo
    abstract fun removeDownloadListener(downloadListener: DownloadListener)
}
