/*
 * Downloads recordings' audio from the cloud, one at a time: each record id is asked of the cloud
 * for its file's url (api API_DOWNLOAD_URL, a plain name: the tree names none) and the file is
 * fetched into the app's files under record/<recordId>. High-priority downloads go to the front of
 * the queue; cancelDownloads drops the waiting ones. The download listeners hear each outcome, and
 * the sync status reads WAITING while the queue is filled, IN_PROGRESS while one runs, FINISH once
 * it is empty.
 */
package unnamed

import com.alibaba.fastjson.JSONObject
import com.calverex.smart.ai.audio.sync.api.DownloadListener
import com.calverex.smart.ai.audio.sync.bean.SyncStatus
import com.calverex.smart.ai.audio.sync.bean.SyncStatusInfo
import com.calverex.smart.ai.db.entity.RecordFile
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import java.io.File
import java.net.URL
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.atomic.AtomicBoolean

object AudioDownloadManager {
    private const val TAG = "AIBUDS_CLOUD_SYNC_AudioDownloadManager"
    const val API_DOWNLOAD_URL = "earphone.note.record.download.url"

    private val listeners = CopyOnWriteArraySet<DownloadListener>()
    private val queue = LinkedBlockingDeque<String>()
    private val running = AtomicBoolean(false)
    private val business = Business()
    private val syncStatusInfo = SyncStatusInfo(SyncStatus.IDLE)

    fun addDownloadListener(listener: DownloadListener) {
        listeners.add(listener)
    }

    fun removeDownloadListener(listener: DownloadListener) {
        listeners.remove(listener)
    }

    fun getSyncStatusInfo(): SyncStatusInfo = syncStatusInfo

    /** [fileId] is the local file row the record belongs to; the cloud knows the record by its id. */
    fun downloadRecord(fileId: Long, recordId: String, highPriority: Boolean) {
        L.i(TAG, "downloadRecord fileId=$fileId recordId=$recordId")
        enqueue(listOf(recordId), highPriority)
    }

    fun downloadRecordList(recordFiles: List<RecordFile>, highPriority: Boolean) {
        enqueue(recordFiles.mapNotNull { it.recordId }, highPriority)
    }

    fun cancelDownloads() {
        queue.clear()
    }

    private fun enqueue(recordIds: List<String>, highPriority: Boolean) {
        if (recordIds.isEmpty()) return
        if (highPriority) recordIds.asReversed().forEach(queue::addFirst) else recordIds.forEach(queue::addLast)
        if (!running.get()) syncStatusInfo.syncStatus = SyncStatus.WAITING
        next()
    }

    private fun next() {
        if (!running.compareAndSet(false, true)) return
        val recordId = queue.pollFirst()
        if (recordId == null) {
            running.set(false)
            syncStatusInfo.syncStatus = SyncStatus.FINISH
            return
        }
        syncStatusInfo.syncStatus = SyncStatus.IN_PROGRESS
        val params = ApiParams(API_DOWNLOAD_URL, "1.0")
        params.setSessionRequire(true)
        params.putPostData("recordId", recordId)
        business.asyncRequest(params, object : Business.ResultListener<JSONObject> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: JSONObject?, apiName: String?) {
                finish(recordId, null)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: JSONObject?, apiName: String?) {
                val url = bizResult?.getString("url")
                if (url.isNullOrEmpty()) {
                    finish(recordId, null)
                    return
                }
                business.runRequestTask {
                    val file = File(ServiceLocator.getAppContext().filesDir, "record/$recordId")
                    val saved = runCatching {
                        file.parentFile?.mkdirs()
                        URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
                    }.onFailure { L.e(TAG, "download $recordId failed: ${it.message}") }.isSuccess
                    finish(recordId, if (saved) file.path else null)
                }
            }
        })
    }

    private fun finish(recordId: String, path: String?) {
        listeners.forEach { it.onDownloadFinished(recordId, path) }
        running.set(false)
        next()
    }
}
