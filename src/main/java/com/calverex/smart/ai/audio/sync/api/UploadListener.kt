/*
 * Told of the recordings' upload to the cloud: a run that can't set up (no bucket) or finds no
 * network, each record's result, the run's end, and a shutdown with an error.
 */
package com.calverex.smart.ai.audio.sync.api

import com.calverex.smart.ai.db.entity.RecordFile

interface UploadListener {
    fun onSetupFailed() {}

    fun onNoNetwork() {}

    fun onRecordUploadSuccess(record: RecordFile) {}

    fun onRecordUploadFailed(record: RecordFile) {}

    fun onRecordResult(record: RecordFile, success: Boolean) {}

    fun notifyFinished(successfulRecords: List<RecordFile>, failedRecords: List<RecordFile>) {}

    fun onShutdown(type: Int, msg: String) {}
}
