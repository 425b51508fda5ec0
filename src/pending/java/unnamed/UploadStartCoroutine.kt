/*
 * Collects pending record files and stops early if the network check fails, the queue is empty or
 * the encryption key fetch returns nothing, reporting each case through AudioUploadManager
 * listeners and, for the key case, its sync status. Otherwise it maps record ids to keys, fails
 * files without a usable key, and adds one AudioUploadTask per remaining file to
 * AudioUploadManager.taskQueue. Task callbacks fill two shared result lists and count down a
 * shared counter. Each finish emits progress, and reaching zero hands both lists to
 * handleRecordResults.
 */
package unnamed

import com.calverex.smart.ai.audio.sync.bean.AudioSyncErrorCode
import com.calverex.smart.ai.audio.sync.bean.EncryptKey
import com.calverex.smart.ai.audio.sync.bean.SyncStatus
import com.calverex.smart.ai.db.entity.RecordFile
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.base.utils.ThingNetworkUtils

private const val TAG = "AIBUDS_CLOUD_SYNC_AudioUploadManager"

/**
 * 开始上传
 */
private class UploadStartCoroutine {
    /**
     * Every step runs inside one try, so a thrown exception skips whatever remains of the
     * queueing.
     */
    suspend fun start() {
        try {
            val recordFilesQueue = ArrayList<RecordFile>()
            recordFilesQueue.addAll(AudioFileRepository.getPendingFiles())
            // These two lists are shared with every task callback below and are what
            // handleRecordResults finally receives.
            val realUploadRecordFiles: ArrayList<RecordFile> = ArrayList<RecordFile>()
            val failedRecordFiles: ArrayList<RecordFile> = ArrayList<RecordFile>()
            // 检查网络
            if (!ThingNetworkUtils.g()){
                // Sync status is left unchanged here, and handleRecordResults gets every pending
                // file with both result lists still empty.
                L.w(TAG, "start: network unavailable, abort upload")
                AudioUploadManager.forEachListener { it.onReset() }
                AudioUploadManager.handleRecordResults(recordFilesQueue, realUploadRecordFiles, failedRecordFiles)
                return
            }
            // 检查文件
            if (recordFilesQueue.isEmpty()) {
                // Listeners receive onFinish with two empty lists, and the sync status is not
                // touched.
                L.i(TAG, "recordFilesQueue.isEmpty() true, abort upload")
                AudioUploadManager.forEachListener {
                    it.onFinish(
                        realUploadRecordFiles,
                        failedRecordFiles
                    )
                }
                return
            }
            AudioUploadManager.resetIdle()
            // Status becomes WAITING before the key fetch and IN_PROGRESS once keys are mapped.
            AudioUploadManager.syncStatusInfo.syncStatus = SyncStatus.WAITING

            // A null id becomes an empty string, so the request holds exactly one id per queued
            // file.
            val recordIds = recordFilesQueue.map { it.recordId ?: "" }
            val encryptKeys = EncryptKeyRepository.getEncryptKeys(recordIds)

            // A null or empty result fails the whole batch: status ERROR, the encrypt-key error
            // code, and all files passed on with empty result lists.
            if (encryptKeys.isNullOrEmpty()) {
                L.e(TAG, "start: getEncryptKey returned empty, abort upload")
                AudioUploadManager.forEachListener {
                    it.onError()
                }
                AudioUploadManager.syncStatusInfo.syncStatus = SyncStatus.ERROR
                AudioUploadManager.syncStatusInfo.errorCode =
                    AudioSyncErrorCode.UPLOAD_ERROR_GET_ENCRYPT_KEY_ERROR.code
                AudioUploadManager.handleRecordResults(recordFilesQueue, realUploadRecordFiles, failedRecordFiles)
                return
            }

            // 检查所有recordId是否都有对应的encryptKey
            val encryptKeyMap = HashMap<String, EncryptKey>()
            // Keys with a null or empty id are dropped. For a repeated id, the later key replaces
            // the earlier one.
            encryptKeys.forEach {
                val recordId = it.recordId
                if (recordId.isNullOrEmpty()) {
                    L.e(TAG, "EncryptKey has empty recordId: $it")
                } else if(encryptKeyMap.containsKey(recordId)) {
                    // 存在重复的recordId，这是不应该发生的
                    L.w(TAG, "Duplicate recordId in encryptKeys: $recordId, old key: ${encryptKeyMap[recordId]?.encryKey?.take(10)}..., new key: ${it.encryKey.take(10)}...")
                    encryptKeyMap[recordId] = it
                } else {
                    encryptKeyMap[recordId] = it
                }
            }

            // 找出缺少encryptKey的fileInfos
            val missingKeyFiles = recordFilesQueue.filter {
                val recordId = it.recordId
                recordId.isNullOrEmpty() || !encryptKeyMap.containsKey(recordId)
            }
            // Files found here are only reported; the loop below is what marks them failed.
            if (missingKeyFiles.isNotEmpty()) {
                L.e(TAG, "Missing encryptKeys for recordIds: ${missingKeyFiles.map { it.recordId }}")
            }

            AudioUploadManager.syncStatusInfo.syncStatus = SyncStatus.IN_PROGRESS
            AudioUploadManager.forEachListener { it.onInProgress() }
            // This starts at the number of files that get a task and drops by one in each task's onFinish.
            var totalPendingCount = recordFilesQueue.count { file ->
                val key = encryptKeyMap[file.recordId ?: ""]
                key != null && !key.encryKey.isNullOrEmpty() && !key.ivNonce.isNullOrEmpty()
            }.toLong()
            StatisticsReporter.report(UploadStatKey.PENDING_UPLOAD_AUDIO_NUM.value, recordFilesQueue.size.toLong())

            // A file with no key, or with an empty key or nonce, goes straight to
            // failedRecordFiles and gets no task.
            recordFilesQueue.forEach { recordFile ->
                val recordId = recordFile.recordId ?: ""
                val encryptKey = encryptKeyMap[recordId]
                if (encryptKey == null) {
                    L.e(TAG, "EncryptKey not found for recordId: $recordId")
                    failedRecordFiles.add(recordFile)
                    AudioUploadManager.forEachListener { it.onRecordUploadStateChange(recordFile, recordId) }
                    return@forEach
                }

                // 检查encryptKey和ivNonce是否为空
                if (encryptKey.encryKey.isNullOrEmpty() || encryptKey.ivNonce.isNullOrEmpty()) {
                    L.e(TAG, "EncryptKey or ivNonce is empty for recordId: $recordId")
                    failedRecordFiles.add(recordFile)
                    AudioUploadManager.forEachListener { it.onRecordUploadStateChange(recordFile) }
                    return@forEach
                }

                AudioUploadManager.taskQueue.add(
                    AudioUploadTask(recordFile, encryptKey, object : UploadTaskCallback {
                        override fun onSuccess() {
                            realUploadRecordFiles.add(recordFile)
                            // Successful files are also queued in PendingDeleteQueue.
                            PendingDeleteQueue.add(recordFile)
                            AudioUploadManager.forEachListener { it.onRecordUploadStateChange(recordFile) }
                        }

                        override fun onFail() {
                            failedRecordFiles.add(recordFile)
                            AudioUploadManager.forEachListener { it.onRecordUploadStateChange(recordFile) }
                        }

                        override fun onFinish() {
                            // With three files, the first finish leaves 2, giving current 2-2+1 =
                            // 1 of 3. The second leaves 1, giving 2 of 3. The third reaches 0,
                            // takes the else branch and sends the completion info.
                            val v = if (--totalPendingCount > 0) {
                                val taskId = AudioUploadManager.taskQueue.whoIsRunning().taskId
                                val current = (recordFilesQueue.lastIndex - totalPendingCount + 1).toInt()
                                val total = recordFilesQueue.size
                                L.i(TAG, "OnListener onProgress $taskId $current of $total")
                                Pair(recordFile, UploadStatInfo(taskId, current, total))
                            } else {
                                AudioUploadManager.handleRecordResults(
                                    recordFilesQueue,
                                    realUploadRecordFiles,
                                    failedRecordFiles
                                )
                                Pair(recordFile, UploadStatInfo(true))
                            }
                            AudioUploadManager.forEachListener { listener ->
                                listener.onRecordUploadStateChange(
                                    v.first,
                                    v.second
                                )
                            }
                        }
                    })
                )
            }
            if (totalPendingCount == 0L) {
                AudioUploadManager.handleRecordResults(recordFilesQueue, realUploadRecordFiles, failedRecordFiles)
            }
        } catch (e: Exception) {
            // Listeners get onError and the sync status becomes ERROR for an exception caught here.
            L.e(TAG, "start error: ${e.message}", e)
            AudioUploadManager.syncStatusInfo.syncStatus = SyncStatus.ERROR
            AudioUploadManager.forEachListener { it.onError() }
        }
    }
}
