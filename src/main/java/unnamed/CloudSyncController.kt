/*
 * Decides when the audio-sync uploader may run, from the cloud-sync switch (enabled flag and sync
 * type) and the current network and Wi-Fi state. onStart and onStop launch setup and teardown on a
 * shared scope. Setup registers the controller, starts the network monitor with two listeners,
 * then starts the uploader. The listeners react to connectivity changes: a connection launches an
 * upload, and a disconnection runs canUpload so errors reach the AbsAudioSyncService from
 * ServiceLocator. handleUploadControl maps a switch change plus the current upload status to a
 * reset, an error report or a fresh start.
 */
package unnamed

import com.calverex.smart.ai.audio.sync.AbsAudioSyncService
import com.calverex.smart.ai.audio.sync.bean.AudioSyncGlobalErrorCode
import com.calverex.smart.ai.audio.sync.bean.SyncStatus
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.base.utils.ThingNetworkUtils
import com.calverex.smart.earphone.enhance.api.bean.CloudSyncSwitchParam
import com.calverex.smart.earphone.enhance.common.api.NetworkListener
import com.calverex.smart.earphone.enhance.common.api.WifiListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object CloudSyncController : CloudSyncBase() {

    private const val TAG = "AIBUDS_CLOUD_SYNC_SyncStateManager"

    /**
     * Listener callbacks, lifecycle steps and launchUpload all launch on this one scope, whose
     * context teardown passes to cancelJobs.
     */
    internal val scope = CoroutineScope(DispatcherProvider.getDispatcher() + JobFactory.createJob())

    internal val switchStore = SwitchStore()
    /**
     * The Uploader is built on the first getUploader call and then reused by every start path.
     */
    private val uploaderLazy = lazy { Uploader() }

    private val networkListener = object : NetworkListener {
        override fun onNetworkConnected() {
            scope.launch {
                startIfNetworkReady()
            }
        }

        // The Boolean result is ignored; the call is made for the errors canUpload reports to the
        // service.
        override fun onNetworkDisconnected() {
            scope.launch {
                canUpload()
            }
        }
    }

    private val wifiListener = object : WifiListener {
        override fun onWifiConnected() {
            val status = CloudSyncService.currentParam()
            // Only WIFI-type sync reacts here; ALL-type sync is started by networkListener when
            // any network connects.
            if (status.enabled && status.syncType == SyncTypeMapper.WIFI.value) {
                scope.launch {
                    startIfNetworkReady()
                }
            }
        }

        override fun onWifiDisconnected() {
            scope.launch {
                val result = canUpload()
                if (!result && CloudSyncService.currentParam().enabled) {
                    reportGlobalError("Wifi disconnected and task waiting or in progress")
                }
            }
        }
    }

    override fun onStart() {
        scope.launch {
            setup()
        }
    }

    override fun onStop() {
        scope.launch {
            teardown()
        }
    }

    /**
     * Checks run in a fixed order and the first failure wins. For example, enabled with type WIFI
     * on mobile data passes the network check, then fails the Wi-Fi check and reports
     * CLOUD_SYNC_TYPE_ONLY_WIFI_NO_WIFI. A disabled switch returns false without reporting
     * anything.
     */
    fun canUpload(): Boolean {
        // With no service registered, the errors go unreported, but false is still returned.
        val service = ServiceLocator.get(AbsAudioSyncService::class.java.name) as AbsAudioSyncService?

        val status = CloudSyncService.currentParam()
        if (!status.enabled) {
            return false
        }

        if (!ThingNetworkUtils.isNetworkAvailable()) {
            val err = AudioSyncGlobalErrorCode.NETWORK_ERROR
            service?.reportError(err.code, err.msg)
            return false
        }

        if (status.syncType == SyncTypeMapper.WIFI.value && !ThingNetworkUtils.isWifiConnected()) {
            val err = AudioSyncGlobalErrorCode.CLOUD_SYNC_TYPE_ONLY_WIFI_NO_WIFI
            service?.reportError(err.code, err.msg)
            return false
        }
        return true
    }

    fun handleUploadControl(switchParam: CloudSyncSwitchParam) {
        val service = ServiceLocator.get(AbsAudioSyncService::class.java.name) as AbsAudioSyncService?
        if (service == null) {
            return
        }

        val syncStatus = service.getSyncStatusInfo().uploadStatusInfo.syncStatus
        // WAITING and IN_PROGRESS count as active. IDLE, FINISH and ERROR allow a start. Any other
        // status is neither, so that case neither starts nor stops.
        val isUploading = syncStatus == SyncStatus.IN_PROGRESS || syncStatus == SyncStatus.WAITING
        val canStart = syncStatus == SyncStatus.IDLE || syncStatus == SyncStatus.FINISH ||
                syncStatus == SyncStatus.ERROR

        L.i(
            TAG,
            "handleUploadControl: enabled=${switchParam.enabled}, syncType=${switchParam.syncType}, syncStatus=$syncStatus"
        )

        // Turning the switch off resets only an active upload; an idle one needs no action.
        if (!switchParam.enabled) {
            if (isUploading) {
                L.i(TAG, "handleUploadControl: switch disabled, stop uploading")
                service.resetSync()
            }
            return
        }

        // ALL accepts any network; other sync types require Wi-Fi
        val networkOk = if (switchParam.syncType == SyncTypeMapper.ALL.value) {
            ThingNetworkUtils.isNetworkAvailable()
        } else {
            ThingNetworkUtils.isWifiConnected()
        }

        // The error matches the requirement that failed: any network for ALL, Wi-Fi for every
        // other type.
        val err = if (switchParam.syncType == SyncTypeMapper.ALL.value) {
            AudioSyncGlobalErrorCode.NETWORK_ERROR
        } else {
            AudioSyncGlobalErrorCode.CLOUD_SYNC_TYPE_ONLY_WIFI_NO_WIFI
        }

        // An unmet network with no active upload returns silently; only an active upload is failed
        // with the error.
        if (!networkOk) {
            if (isUploading) {
                L.w(
                    TAG,
                    "handleUploadControl: network condition not met, shutdown with error: ${err.code}"
                )
                service.reportError(err.code, err.msg)
            }
            return
        }

        if (canStart) {
            L.i(TAG, "handleUploadControl: conditions met, start uploading")
            // This scope has no job from JobFactory, so cancelling the controller's scope context
            // does not reach this launch.
            val newScope = CoroutineScope(DispatcherProvider.getDispatcher())
            newScope.launch {
                getUploader().start()
            }
        } else {
            val msg = "handleUploadControl: cannot start, syncStatus=$syncStatus"
        }
    }

    fun setup() {
        CloudSyncEventPublisher.register(this)
        ServiceHolder.register()

        val monitor = NetworkStateMonitor
        monitor.start()
        // The listeners are attached before the first start, so connectivity changes during
        // startup are still seen.
        monitor.addNetworkListener(networkListener)
        monitor.addWifiListener(wifiListener)

        // The switch is read from the cloud at each start; its answer sets CloudSyncService's state.
        scope.launch {
            CloudSyncSwitchRegisterLambda()
        }
        startIfNetworkReady()
        getUploader().start()
    }

    private fun teardown() {
        val monitor = NetworkStateMonitor
        monitor.removeNetworkListener(networkListener)
        monitor.removeWifiListener(wifiListener)
        monitor.stop()
        ServiceHolder.unregister()
        scope.coroutineContext.cancelJobs()
    }

    internal fun getUploader(): Uploader {
        return uploaderLazy.value
    }

    private fun launchUpload(): Job {
        return scope.launch {
            getUploader().start()
        }
    }

    private fun restartListeners() {
        // Teardown must finish first so setup never adds the listeners a second time.
        teardown()
        setup()
    }

    private fun startIfNetworkReady() {
        if (ThingNetworkUtils.isNetworkAvailable()) {
            launchUpload()
        }
    }

    /**
     * Always reports the Wi-Fi-only error code through handleSyncError. Without a registered
     * service it returns without reporting.
     */
    private suspend fun reportGlobalError(msg: String) {
        val service =
            ServiceLocator.get(AbsAudioSyncService::class.java.name) as AbsAudioSyncService? ?: return
        val err = AudioSyncGlobalErrorCode.CLOUD_SYNC_TYPE_ONLY_WIFI_NO_WIFI
        service.handleSyncError(err.code, err.msg)
    }
}
