/*
 * Imports audio files the user picks. importFile waits for the picker result and opens a read
 * descriptor for each URI. It then asks FileImportCenter whether enough slots are free, and
 * finally emits each URI through a flow into FileImportCenter.upload. One running job and one
 * callback are kept in volatile fields. A new import, a logout or a cancel clears them, and the
 * earlier callback is told with code 0 before it is replaced. Activity results reach
 * FilePickerHelper only through onActivityResult, and retry and cancel work runs in the shared
 * scope.
 */
package unnamed

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.ParcelFileDescriptor
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.earphone.enhance.api.bean.FileImportStatusEventApp
import com.calverex.smart.earphone.enhance.api.bean.RecordStatusBean
import com.calverex.smart.earphone.enhance.api.listener.IAudioImportCallBack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AudioImportManager : CloudSyncBase() {
    /**
     * Callback of the latest import or retry request; replaced by each new request and cleared on
     * cancel or logout.
     */
    @Volatile
    private var callBack: IAudioImportCallBack? = null

    /**
     * The running importFile coroutine, kept so a newer request or a logout can cancel it.
     */
    @Volatile
    private var job: Job? = null

    private val scope: CoroutineScope = CoroutineScope(gwa.b().plus(a1o.b(null)))

    init {
        // Receive user logout notifications
        UserLogoutDispatcher.register(this)
    }

    /**
     * Emits one FileChooserResult per URI, in list order, each time the flow is collected.
     */
    private fun createUriFlow(uris: List<Uri>): Flow<FileChooserResult> {
        val result: Flow<FileChooserResult> = hcc.G {
            uris.forEach { uri ->
                emit(FileChooserResult(uri))
            }
        }
        return result
    }

    /**
     * Opens each URI read-only; a URI whose descriptor is null, or whose open throws, is logged
     * and skipped, so three URIs with one failure yield two handles. The caller owns the returned
     * descriptors.
     */
    private fun openHandles(uris: List<Uri>): List<ImportFileHandle> {
        val context = ServiceLocator.getApplicationContext()
        val result = ArrayList<ImportFileHandle>()

        uris.forEach { uri ->
            var handle: ImportFileHandle? = null
            var pfd: ParcelFileDescriptor? = null
            try {
                pfd = context.contentResolver.openFileDescriptor(uri, "r")
                if (pfd != null) {
                    val fileName = AudioFileUtils.getFileNameFromUriString(
                        context, uri.toString()
                    )
                    val pathStr = uri.toString()
                    handle = ImportFileHandle(pfd, pathStr, fileName)
                }
            } catch (e: Exception) {
                runCatching { pfd?.close() }
                val msg = e.message
                L.w("AIBUDS_RECORD_AudioImportManager", "openHandlesFromUris: failed for uri=$uri, error=$msg")
            }
            if (handle != null) {
                result.add(handle)
            }
        }
        return result
    }

    /**
     * Runs the slot query on the gwa.b() context and returns FileImportCenter's code and message;
     * importFile treats any non-zero code as a refusal.
     */
    private suspend fun queryImportStatus(fileCount: Int): Pair<Int, String> {
        return withContext(gwa.b()) {
            FileImportCenter.queryAvailableSlots(fileCount)
        }
    }

    // Publishes an error event to the file import status listener
    private fun reportError(errorCode: Int, errorMessage: String) {
        val event = FileImportStatusEventApp()
        event.status = 4
        event.errorCode = errorCode
        event.errorMessage = errorMessage
        val listener = FileImportCenter.getStatusListener()
        listener?.a(event)
    }

    /**
     * Cancels the running import, notifies the current callback with code 0, drops both references
     * and resets FileImportCenter.
     */
    override fun onUserLogout() {
        L.i("AIBUDS_RECORD_AudioImportManager", "onUserLogout: cancelling import tasks")
        job?.cancel()
        callBack?.a(0, "User logged out")
        callBack = null
        job = null
        FileImportCenter.reset()
    }

    fun importFile(callBack: IAudioImportCallBack) {
        // Cleanup of the previous request is wrapped so that an exception from its cancel or
        // callback cannot stop the new request from starting.
        try {
            this.job?.let {
                it.cancel()
            }
            this.callBack?.a(0, "Operation cancelled by new request")
        } catch (e: Exception) {
            val msg = e.message
            L.e("AIBUDS_RECORD_AudioImportManager", "importFile: error cleaning up previous operation: $msg", e)
        }

        this.callBack = callBack
        this.job = scope.launch {
            val uris = FilePickerHelper.awaitSelectedUris()
            val opened = uris.map { it to openHandles(listOf(it)) }.filter { it.second.isNotEmpty() }
            val handles = opened.flatMap { it.second }
            // When nothing could be opened, the error goes to the status listener; the stored
            // callback is not invoked here.
            if (handles.isEmpty()) {
                reportError(0, "No valid file handles")
                return@launch
            }
            try {
                // The query counts opened handles, not picked URIs: picking 3 files of which 2 open
                // asks for 2 slots.
                val (code, message) = queryImportStatus(handles.size)
                if (code != 0) {
                    reportError(code, message)
                    return@launch
                }
                // On success every opened URI is uploaded, one after another, in order.
                createUriFlow(opened.map { it.first }).collect { result ->
                    FileImportCenter.upload(result)
                }
            } finally {
                releaseHandles(handles)
            }
        }
    }

    fun isDeviceConnected(): Boolean {
        return FileImportCenter.isDeviceConnected()
    }

    /**
     * Success is reported at once, before the reset runs in the scope; cancelRetry reports only
     * after its reset has run.
     */
    fun cancelImport(callBack: IAudioImportCallBack) {
        L.i("AIBUDS_RECORD_AudioImportManager", "cancelImport")
        AudioImportManager.job?.cancel()
        AudioImportManager.callBack = null
        AudioImportManager.job = null
        callBack.onSuccess()
        scope.launch {
            FileImportCenter.reset()
        }
    }

    fun cancelRetry(callBack: IAudioImportCallBack) {
        L.i("AIBUDS_RECORD_AudioImportManager", "cancelRetry")
        AudioImportManager.callBack = null
        AudioImportManager.job = null
        scope.launch {
            FileImportCenter.reset()
            callBack.onSuccess()
        }
    }

    /**
     * Stores the callback and then asks FileImportCenter to retry, both inside the scope.
     */
    fun retryImport(callBack: IAudioImportCallBack) {
        scope.launch {
            AudioImportManager.callBack = callBack
            FileImportCenter.retry()
        }
    }

    /**
     * True when either recorder reports status 1 or 2; a missing recorder or a null status bean
     * counts as 0.
     */
    private fun hasActiveRecord(): Boolean {
        val controller = RecordController
        var recorder = controller.getPrimaryRecorder()
        val primaryStatus = (if (recorder != null) {
            recorder.getStatusBean()
        } else {
            null as RecordStatusBean?
        })?.status ?: 0

        recorder = controller.getSecondaryRecorder()
        val secondaryStatus = (if (recorder != null) {
            recorder.getStatusBean()
        } else {
            null as RecordStatusBean?
        })?.status ?: 0

        val hasRecording = intArrayOf(1, 2).contains(primaryStatus) || intArrayOf(1, 2).contains(secondaryStatus)
        return hasRecording
    }

    /**
     * Closes every descriptor inside the scope; a failing close is swallowed so the remaining ones
     * still close.
     */
    fun releaseHandles(handles: List<ImportFileHandle>) {
        scope.launch {
            handles.forEach { handle ->
                runCatching { handle.descriptor.close() }
            }
        }
    }

    fun enableShareImportEntry() {
        try {
            val context = ServiceLocator.getApplicationContext()
            val pm = context.packageManager
            val pkgName = context.packageName
            val aliasComp = ComponentName(pkgName, "com.calverex.smart.earphone.enhance.receiver.AudioShareImportIngressNote")
            // Arguments 1 and 1 are the enabled state and the don't-kill-app flag, so the
            // share-import component is enabled without stopping the app; any failure is only
            // logged.
            pm.setComponentEnabledSetting(aliasComp, 1, 1)
            L.i("AIBUDS_RECORD_AudioImportManager", "enableShareImportEntry: alias enabled")
        } catch (t: Throwable) {
            val msg = t.message
            L.e("AIBUDS_RECORD_AudioImportManager", "enableShareImportEntry error: $msg", t)
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        FilePickerHelper.onActivityResult(requestCode, resultCode, data)
    }
}
