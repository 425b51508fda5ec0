/*
 * Stand-in for the ASR cloud of the earphone SDK (the real one creates recognition tasks on the
 * server and streams audio to them). It numbers the tasks it creates, answers every call at once
 * on the caller's thread, refuses a transfer for a task it did not create, and keeps each record's
 * last status. It recognizes nothing: no text comes back.
 */
package com.calverex.smart.earphone.enhance.asr

import com.calverex.smart.earphone.enhance.api.listener.IRecordCallBack
import com.calverex.smart.sdk.api.IResultCallback
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import unnamed.AsrRecord

object CoreModuleApi {
    const val ASR_STATUS_STOP = 3

    private val nextId = AtomicLong()
    private val tasks = ConcurrentHashMap<Long, AsrRecord>()
    private val transfers = ConcurrentHashMap<String, Long>()
    val recordStatus = ConcurrentHashMap<String, Int>()

    fun createAsrTask(recordId: String, deviceId: String, callback: AsrTaskCallback) {
        val id = nextId.incrementAndGet()
        tasks[id] = AsrRecord(id, recordId, deviceId)
        callback.onSuccess(id)
    }

    fun getAsrTask(index: Int, callback: IRecordCallBack<AsrRecord>) {
        val record = tasks[index.toLong()]
        if (record == null) callback.onError("404", "no asr task $index") else callback.onSuccess(record)
    }

    fun startTransfer(recordId: String, deviceId: String, asrId: Int, requestId: String, offset: Int, callback: IResultCallback) {
        if (!tasks.containsKey(asrId.toLong())) {
            callback.onError("404", "no asr task $asrId")
            return
        }
        transfers[deviceId] = asrId.toLong()
        callback.onSuccess()
    }

    fun stopTransfer(recordId: String, deviceId: String, callback: IResultCallback) {
        if (transfers.remove(deviceId) == null) callback.onError("404", "no transfer on $deviceId") else callback.onSuccess()
    }

    fun updateRecord(deviceId: String, recordId: String, status: Int, callback: IResultCallback) {
        recordStatus[recordId] = status
        callback.onSuccess()
    }

    fun destroy(callback: IResultCallback) {
        transfers.clear()
        callback.onSuccess()
    }

    fun requestToken(deviceId: String, fromLang: String?, toLang: String?, callback: (String?, String?, String?) -> Unit) {
        callback("token-$deviceId-${nextId.incrementAndGet()}", null, null)
    }

    fun reportAsrConnectTimeEvent() {
    }
}
