package com.calverex.smart.ai.audio.sync

import com.calverex.smart.ai.audio.sync.api.DownloadListener
import com.calverex.smart.ai.audio.sync.api.UploadListener
import com.calverex.smart.ai.audio.sync.bean.SyncStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.AudioUploadManager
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

        assertFalse(service.handleSyncError(5, "x"))
        assertEquals(1, shutdowns.size)
    }

    @Test
    fun anUploadWithNothingToSendFinishesSoTheNextOneCanStart() {
        val service = AudioSyncServiceLoader.load()!!
        AudioUploadManager.shutdown()
        service.clearLocalCache()
        FakeCloud.await { service.getSyncStatusInfo().uploadStatusInfo.syncStatus == SyncStatus.FINISH }
    }
}
