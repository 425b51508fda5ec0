/*
 * Keeps no state of its own: listener registration goes to ServiceHolder, the switch state is read
 * from CloudSyncService, and a note record sync runs on a new coroutine scope. In syncNoteRecord,
 * the flow from ExpiredRecordCleaner.sync() is collected by a private collector that maps each
 * result onto the caller's IResultCallback, and only a success also notifies the sync handler.
 */
package com.calverex.smart.earphone.enhance

import com.calverex.smart.ai.audio.sync.bean.AudioSyncErrorCode
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.earphone.enhance.api.AbsCloudSyncSwitchService
import com.calverex.smart.earphone.enhance.api.bean.CloudSyncSwitchParam
import com.calverex.smart.earphone.enhance.api.listener.ICloudSwitchListener
import com.calverex.smart.earphone.enhance.api.listener.ICloudSyncSwitchCallBack
import com.calverex.smart.earphone.enhance.manager.bean.SyncResult
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.thingmodule_annotation.ThingService
import kotlinx.coroutines.flow.FlowCollector
import unnamed.CloudSyncService
import unnamed.CoroutineLauncher
import unnamed.DispatcherProvider
import unnamed.ErrorCode2
import unnamed.ExpiredRecordCleaner
import unnamed.ScopeFactory
import unnamed.ServiceHolder

/**
 * Cloud sync switch service.
 *
 * Registers and removes switch listeners, reports the current switch state
 * and starts a note record sync whose result is passed to the callback.
 */
@ThingService
class CloudSyncSwitchImpl : AbsCloudSyncSwitchService() {

    override fun addListener(listener: ICloudSwitchListener<CloudSyncSwitchParam, Long>) {
        ServiceHolder.addListener(listener)
    }

    override fun removeListener(listener: ICloudSwitchListener<CloudSyncSwitchParam, Long>) {
        ServiceHolder.removeListener(listener)
    }

    /**
     * The parameter and the time come from two separate reads, both made when this is called.
     */
    override fun getCloudSyncState(): Pair<CloudSyncSwitchParam, Long> {
        val service = CloudSyncService
        return Pair(service.switchParam(), service.switchTime())
    }

    /**
     * Answers at once through onSuccess and never calls an error path.
     */
    override fun queryCloudSyncState(callBack: ICloudSyncSwitchCallBack<CloudSyncSwitchParam, Long>) {
        val (param, time) = getCloudSyncState()
        callBack.onSuccess(param, time)
    }

    override fun syncNoteRecord(callback: IResultCallback) {
        L.i(TAG, "syncNoteRecord")
        // Each call builds a new scope, so the method returns before any result arrives and
        // overlapping calls each start their own sync.
        val scope = ScopeFactory.create(DispatcherProvider.dispatcher())
        CoroutineLauncher.launch(
            scope = scope,
            block = {
                val flow = ExpiredRecordCleaner.sync()
                flow.collect(SyncResultCollector(callback))
            }
        )
    }

    /**
     * Forwards each sync result to the callback.
     */
    private class SyncResultCollector(private val callback: IResultCallback) : FlowCollector<SyncResult> {
        /**
         * Runs once per emitted value, so a flow that emits several results calls the callback
         * once for each of them.
         */
        override suspend fun emit(value: SyncResult) = onSyncResult(value)

        private suspend fun onSyncResult(result: SyncResult) {
            when (result) {
                SyncResult.SUCCESS -> {
                    callback.onSuccess()
                    // The caller's callback runs before the sync handler is told.
                    ServiceHolder.syncHandler().onSyncSuccess()
                }
                SyncResult.FAIL -> {
                    L.e(TAG, "syncNoteRecord failed: sync returned FAIL")
                    callback.onError(ErrorCode2.UNKNOWN.codeStr(), "Sync failed")
                }
                // A sync that is already running comes back to the caller as an error with the
                // restart-while-syncing code.
                SyncResult.SYNCING -> {
                    L.w(TAG, "syncNoteRecord: sync in progress")
                    val error = AudioSyncErrorCode.SYNC_ERROR_RESTART_WHEN_SYNCING
                    callback.onError(error.code.toString(), error.msg)
                }
                else -> {}
            }
        }
    }

    companion object {
        private const val TAG = "AIBUDS_CLOUD_SYNC_CloudSyncSwitchImpl"
    }
}
