/*
 * Runs the cloud-sync switch service, fetched from ServiceLocator, against a FakeCloud whose map
 * gives a reply per API name, with the recording AudioSync registered as the audio sync service.
 * The first test makes the network cellular-only and serves an enabled Wi-Fi-only switch. It then
 * waits until a listener has heard the switch and the stub has been asked to report the Wi-Fi
 * error. The second test calls note-record sync twice, first with no reply set and then with true,
 * and the caller must get one answer per call. Waiting is done by polling with FakeCloud.await.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.calverex.smart.ai.audio.sync.AbsAudioSyncService
import com.calverex.smart.ai.audio.sync.api.DownloadListener
import com.calverex.smart.ai.audio.sync.bean.AudioSyncGlobalErrorCode
import com.calverex.smart.ai.audio.sync.bean.SyncStatus
import com.calverex.smart.ai.audio.sync.bean.SyncStatusInfo
import com.calverex.smart.ai.audio.sync.bean.ttt.TttSyncStatusInfo
import com.calverex.smart.ai.db.entity.RecordFile
import com.calverex.smart.earphone.enhance.api.AbsCloudSyncSwitchService
import com.calverex.smart.earphone.enhance.api.bean.CloudSyncSwitchParam
import com.calverex.smart.earphone.enhance.api.listener.ICloudSwitchListener
import com.calverex.smart.sdk.api.IResultCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList

/** The recordings' cloud-sync switch: the cloud's switch reaches the listeners and the upload control; note record sync. */
@RunWith(RobolectricTestRunner::class)
class CloudSyncSwitchTest {
    /** The audio sync service (its implementation waits on the upload/download managers): records what it is asked. */
    private class AudioSync(var status: SyncStatus) : AbsAudioSyncService() {
        /**
         * Holds one label per call, in call order. It is a copy-on-write list so the polling in
         * FakeCloud.await can read it while calls are still being added.
         */
        val calls = CopyOnWriteArrayList<String>()
        /**
         * Records the exact string the first test waits for, built from the error code's code
         * value.
         */
        override fun reportError(type: Int, msg: String) { calls.add("error $type") }
        override fun clearLocalCache() { calls.add("start") }
        override fun resetSync() { calls.add("reset") }
        /**
         * The first status comes from the constructor and the second is always IDLE; the first
         * test passes IN_PROGRESS so a sync is running when the switch arrives.
         */
        override fun getSyncStatusInfo() = TttSyncStatusInfo(SyncStatusInfo(status), SyncStatusInfo(SyncStatus.IDLE))
        override fun handleSyncError(errorCode: Int, errorMsg: String) = false
        /**
         * Observer, download and cancel calls are accepted and dropped, because the tests only
         * read calls.
         */
        override fun unregisterObserver(observer: SyncObserver) {}
        override fun registerObserver(observer: SyncObserver) {}
        override fun downloadRecord(field: Long, recordId: String, highPriority: Boolean) {}
        override fun downloadRecordList(recordFiles: ArrayList<RecordFile>, highPriority: Boolean) {}
        override fun cancelDownloads() {}
        override fun addDownloadListener(downloadListener: DownloadListener) {}
        override fun removeDownloadListener(downloadListener: DownloadListener) {}
    }

    /**
     * Uses Robolectric's shadow connectivity manager to give the active network a cellular
     * transport with internet capability and no Wi-Fi transport, so a Wi-Fi-only switch finds no
     * Wi-Fi.
     */
    private fun onMobileData() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // The capabilities are attached to whatever activeNetwork currently returns, so code that
        // reads the active network's capabilities sees them.
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, caps)
    }

    /**
     * Looks the service up by class name on every call and casts it to the abstract type, so each
     * call returns whatever ServiceLocator holds for that name.
     */
    private fun switchService() =
        ServiceLocator.getService(AbsCloudSyncSwitchService::class.java.name) as AbsCloudSyncSwitchService

    @Test
    fun aWifiOnlySwitchOnMobileDataStopsTheRunningUploadWithTheWifiError() {
        // Runs first so the network is already cellular when the switch is read.
        onMobileData()
        val audioSync = AudioSync(SyncStatus.IN_PROGRESS)
        // The factory returns this same instance, so every call the controller makes lands in this
        // stub's calls.
        ServiceLocator.register(AbsAudioSyncService::class.java) { audioSync }
        val heard = CopyOnWriteArrayList<Long>()
        val listener = object : ICloudSwitchListener<CloudSyncSwitchParam, Long> {
            override fun onSwitchUpdated(switchParam: CloudSyncSwitchParam, updateTime: Long, type: CloudSwitchType) {
                // Only an enabled switch whose syncType equals SyncTypeMapper.WIFI.value is
                // counted. The served switch has syncType 0, so the wait can only pass if
                // WIFI.value is 0.
                if (switchParam.enabled && switchParam.syncType == SyncTypeMapper.WIFI.value) heard.add(updateTime)
            }
        }
        // The updateTime of 5 is read back later as the second element of getCloudSyncState.
        FakeCloud(mapOf(SwitchStore.API_SWITCH_GET to mapOf("enabled" to true, "syncType" to 0, "updateTime" to 5))).use {
            // the switch service starts its controller, which reads the switch from the cloud
            switchService().addListener(listener)
            // Both conditions are checked together, so the wait passes no matter which of the two
            // effects comes first.
            FakeCloud.await { heard.isNotEmpty() && audioSync.calls.contains("error ${AudioSyncGlobalErrorCode.CLOUD_SYNC_TYPE_ONLY_WIFI_NO_WIFI.code}") }
        }
        switchService().removeListener(listener)
        // The Int 5 from the served map comes back as the Long 5L.
        assertEquals(5L, switchService().getCloudSyncState().second)
        // Uploads stay blocked after a Wi-Fi-only switch arrives while the device is on mobile
        // data.
        assertFalse(CloudSyncController.canUpload())
        // Stops the controller that the switch service started, so it is not left running.
        CloudSyncController.onStop()
    }

    @Test
    fun noteRecordSyncAnswersTheCallerByTheCloudsResult() {
        val results = CopyOnWriteArrayList<String>()
        val callback = object : IResultCallback {
            override fun onSuccess() { results.add("ok") }
            override fun onError(code: String, error: String) { results.add("error $code") }
        }
        // The map starts empty, so the first sync has no reply for API_NOTE_SYNC. The same map is
        // then changed before the second call.
        val replies = HashMap<String, Any?>()
        FakeCloud(replies).use {
            switchService().syncNoteRecord(callback)
            // The test waits for the first answer before changing the reply, so only the second
            // call sees true.
            FakeCloud.await { results.size == 1 }
            replies[ExpiredRecordCleaner.API_NOTE_SYNC] = true
            switchService().syncNoteRecord(callback)
            FakeCloud.await { results.size == 2 }
        }
        // With no reply, onError gets code -1; with a true reply, onSuccess is called.
        assertEquals(listOf("error -1", "ok"), results)
    }
}
