/*
 * Exercises the audio sync service loaded the way the app loads it, along with the
 * AudioUploadManager and USUploader singletons behind it. The tests write shared static state
 * directly, such as the upload sync status and RecordRepository's record map. The second and third
 * tests therefore shut the upload manager down before running so no earlier upload interferes.
 */
package com.calverex.smart.ai.audio.sync

import com.calverex.smart.ai.audio.sync.api.DownloadListener
import com.calverex.smart.ai.audio.sync.api.UploadListener
import com.calverex.smart.ai.audio.sync.bean.SyncStatus
import com.calverex.smart.ai.db.entity.RecordFile
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.AudioUploadManager
import unnamed.CloudRecordBucketRepository
import unnamed.RecordRepository
import unnamed.TaskCallback
import unnamed.USUploader
import unnamed.UploadManager
import unnamed.AudioSyncServiceLoader
import unnamed.FakeCloud
import unnamed.SyncObserver

/** The audio sync service as the app registers it: a sync error stops a running upload only. */
@RunWith(RobolectricTestRunner::class)
class AudioSyncServiceTest {
    @Test
    fun aSyncErrorShutsDownARunningUploadAndIsIgnoredWhenIdle() {
        val service = AudioSyncServiceLoader.load()!!
        val shutdowns = mutableListOf<String>()
        // The upload listener records each shutdown as type and message so the test can count
        // them.
        service.registerObserver(SyncObserver(object : UploadListener {
            override fun onShutdown(type: Int, msg: String) {
                shutdowns.add("$type $msg")
            }
        }, object : DownloadListener {
            override fun onDownloadFinished(recordId: String, path: String?) {}
        }))

        AudioUploadManager.syncStatusInfo.syncStatus = SyncStatus.IN_PROGRESS
        assertTrue(service.handleSyncError(5, "x"))
        assertEquals(listOf("5 x"), shutdowns)
        assertEquals(SyncStatus.IDLE, service.getSyncStatusInfo().uploadStatusInfo.syncStatus)

        // With the status now IDLE, the same error is declined and the listener hears nothing
        // more.
        assertFalse(service.handleSyncError(5, "x"))
        assertEquals(1, shutdowns.size)
    }

    @Test
    fun anUploadResultIsReportedForTheRecordItBelongsTo() {
        // RecordRepository keeps records in a private static map; reflection reaches it so r1 can
        // be added directly and removed afterwards.
        @Suppress("UNCHECKED_CAST")
        val records = RecordRepository::class.java.getDeclaredField("records").apply { isAccessible = true }
            .get(null) as ConcurrentHashMap<String, RecordFile>
        val file = File.createTempFile("rec1", ".wav").apply { writeText("{}") }
        // r1 has a real two-byte file and an upload id, while r0 has no file path but carries the
        // callback whose results are collected.
        val r1 = RecordFile().apply { recordId = "r1"; filePath = file.path; mVoiceFileSize = 2; mUploadIds = mapOf("phone2" to "u1") }
        val heard = mutableListOf<String>()
        val r0 = RecordFile().apply {
            recordId = "r0"
            callback = object : TaskCallback {
                override fun onSuccess(record: RecordFile, path: String) { heard.add("ok ${record.recordId}") }
                override fun onFailed(record: RecordFile, errorMessage: String?) { heard.add("failed ${record.recordId}") }
            }
        }
        val r1Done = AtomicBoolean()
        FakeCloud(mapOf(CloudRecordBucketRepository.API_BUCKET_GET to mapOf("bucketId" to "b1"))).use {
            AudioUploadManager.shutdown()
            // Compares by identity, so only r1's own result sets the flag.
            USUploader.addResultListener { task, _, _, _ -> if (task === r1) r1Done.set(true) }
            records["r1"] = r1
            try {
                // r0's upload, started elsewhere, ends before r1's: its result still belongs to r0
                USUploader.startUpload(UploadManager.BizID.VOICE, r0)
                AudioUploadManager.start()
                FakeCloud.await { heard.isNotEmpty() && r1Done.get() }
                // r0's callback hears exactly one result, its own failure, and r1's completion
                // never reaches it.
                assertEquals(listOf("failed r0"), heard)
            } finally {
                records.remove("r1")
                AudioUploadManager.shutdown()
            }
        }
    }

    @Test
    fun anUploadWithNothingToSendFinishesSoTheNextOneCanStart() {
        val service = AudioSyncServiceLoader.load()!!
        AudioUploadManager.shutdown()
        // Clearing the local cache with the manager stopped leaves an upload with nothing to send;
        // the test waits for the status to reach FINISH.
        service.clearLocalCache()
        FakeCloud.await { service.getSyncStatusInfo().uploadStatusInfo.syncStatus == SyncStatus.FINISH }
    }
}
