/*
 * Checks the record id, finds its record in RecordRepository and starts an audio download; an
 * empty or unknown id only logs an error.
 */
package unnamed

import com.calverex.smart.android.common.utils.L

/**
 * Looks up the record file for [recordId] and hands it to the audio download manager.
 */
internal suspend fun startDownloadAudioJob(recordId: String, autoPlay: Boolean) {
    if (recordId.isEmpty()) {
        L.e("AIBUDS_CLOUD_SYNC_AudioDownloadManager", "startDownloadAudio: recordId is empty")
        return
    }
    val recordFile = RecordRepository.findRecord(recordId) ?: run {
        L.e("AIBUDS_CLOUD_SYNC_AudioDownloadManager", "startDownloadAudio: file not found, recordId=$recordId")
        return
    }
    // The download call takes a list, so the single record is wrapped alone.
    AudioDownloadManager.startDownload(arrayListOf(recordFile), autoPlay)
}
