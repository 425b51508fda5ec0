/*
 * Implements the sync contract by delegating every call to two shared managers: AudioUploadManager
 * for uploads and AudioDownloadManager for downloads. The class itself keeps no state. An observer
 * is registered by adding its upload listener to one manager and its download listener to the
 * other, and unregistering removes both. Sync errors are forwarded to the upload manager, but only
 * while an upload is in progress or waiting.
 */
package com.calverex.smart.ai.audio.sync

import com.calverex.smart.ai.audio.sync.api.DownloadListener
import com.calverex.smart.ai.audio.sync.bean.SyncStatus
import com.calverex.smart.ai.audio.sync.bean.ttt.TttSyncStatusInfo
import com.calverex.smart.ai.db.entity.RecordFile
import com.calverex.smart.thingmodule_annotation.ThingService
import java.util.ArrayList
import unnamed.AudioDownloadManager
import unnamed.AudioUploadManager
import unnamed.SyncObserver

@ThingService
class AudioSyncServiceImpl : AbsAudioSyncService() {

    override fun unregisterObserver(observer: SyncObserver) {
        AudioUploadManager.removeListener(observer.uploadListener)
        AudioDownloadManager.removeDownloadListener(observer.downloadListener)
    }

    override fun handleSyncError(errorCode: Int, errorMsg: String): Boolean {
        // Only the upload side's status decides the outcome; the download status is read but never
        // consulted.
        val syncStatus = getSyncStatusInfo()
            .uploadStatusInfo
            .syncStatus
        // Example: if the status is WAITING, the error is reported and true is returned; for any
        // other status nothing is reported and false is returned.
        if ((syncStatus == SyncStatus.IN_PROGRESS) || (syncStatus == SyncStatus.WAITING)) {
            reportError(errorCode, errorMsg)
            return true
        }
        return false
    }

    override fun reportError(type: Int, msg: String) {
        AudioUploadManager.shutdownWithError(type, msg)
    }

    /**
     * All three arguments pass to the download manager unchanged.
     */
    override fun downloadRecord(field: Long, recordId: String, highPriority: Boolean) {
        AudioDownloadManager.downloadRecord(field, recordId, highPriority)
    }

    override fun downloadRecordList(recordFiles: ArrayList<RecordFile>, highPriority: Boolean) {
        AudioDownloadManager.downloadRecordList(recordFiles, highPriority)
    }

    override fun clearLocalCache() {
        AudioUploadManager.start()
    }

    override fun cancelDownloads() {
        AudioDownloadManager.cancelDownloads()
    }

    override fun resetSync() {
        AudioUploadManager.shutdown()
    }

    override fun addDownloadListener(downloadListener: DownloadListener) {
        AudioDownloadManager.addDownloadListener(downloadListener)
    }

    /**
     * Both listeners must be added so that one observer hears upload and download events alike;
     * unregisterObserver removes the same pair.
     */
    override fun registerObserver(observer: SyncObserver) {
        AudioUploadManager.addListener(observer.uploadListener)
        AudioDownloadManager.addDownloadListener(observer.downloadListener)
    }

    /**
     * A new TttSyncStatusInfo is built on every call, with upload info first and download info
     * second, so reads of it reflect the managers at call time.
     */
    override fun getSyncStatusInfo(): TttSyncStatusInfo {
        return TttSyncStatusInfo(
            AudioUploadManager.syncStatusInfo,
            AudioDownloadManager.getSyncStatusInfo(),
        )
    }

    override fun removeDownloadListener(downloadListener: DownloadListener) {
        AudioDownloadManager.removeDownloadListener(downloadListener)
    }
}
