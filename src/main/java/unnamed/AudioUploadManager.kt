/*
 * Uploads local recordings to a cloud bucket and reports progress to registered listeners. start
 * queries embedded records off the main thread, keeps those that have upload ids but none for the
 * current device, and hands them to uploadRecords. uploadRecords uploads each record under a path
 * built from device id, region code and module id. Every outcome is added to one of two lists
 * shared across the run, and checkSyncCompletion compares their combined size with the expected
 * count to mark FINISH. shutdown cancels the stored job, clears the task queue and returns the
 * status to IDLE.
 */
package unnamed

import android.annotation.SuppressLint
import com.calverex.smart.ai.audio.sync.api.UploadListener
import com.calverex.smart.ai.audio.sync.bean.SyncStatus
import com.calverex.smart.ai.audio.sync.bean.SyncStatusInfo
import com.calverex.smart.ai.db.entity.RecordFile
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.earphone.enhance.common.api.AbsEarphoneEventService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.UUID

private const val TAG = "AIBUDS_CLOUD_SYNC_AudioUploadManager"

/**
 * 音频上传管理器，负责录音的云端同步
 * */
object AudioUploadManager : CloudSyncBase() {

    // 上传进度监听器集合
    private val listeners: HashSet<UploadListener> by lazy {
        HashSet()
    }

    /**
     * Holds the job launched by start so that shutdown can cancel it and drop the reference.
     */
    private var syncJob: Job? = null

    init {
        // Runs once, when the object is first accessed, so registration happens before any method
        // of the manager executes.
        CloudSyncEventPublisher.register(this)
    }

    /**
     * Coroutines launched here resume on the main thread; the parent is a plain Job, so an
     * uncaught failure in one child cancels the whole scope.
     */
    private val scope = CoroutineScope(Dispatchers.Main + Job())
    /**
     * Each upload coroutine reads a result from this queue's resultQueue, not necessarily its own
     * record's, and reports it for the record it carries; shutdown clears the queue.
     */
    private var taskQueue = UploadTaskQueue()


    val syncStatusInfo = SyncStatusInfo(SyncStatus.IDLE)

    // 启动上传流程
    @SuppressLint("MissingPermission")
    fun start() {
        L.i(TAG, "start invoked,current status is ${syncStatusInfo.syncStatus}")

        // Only IN_PROGRESS and WAITING block a new run; IDLE and FINISH both allow start to
        // proceed.
        if (syncStatusInfo.syncStatus == SyncStatus.IN_PROGRESS || syncStatusInfo.syncStatus == SyncStatus.WAITING) {
            L.w(TAG, "Audio uploading, ignore duplicate start")
            return
        }

        syncStatusInfo.syncStatus = SyncStatus.WAITING
        syncJob = scope.launch {

            // The repository query runs on the IO dispatcher, and the rest of the block continues
            // on the main thread.
            val embedValidRecords = withContext(Dispatchers.IO) {
                RecordRepository.queryEmbedValidRecords()
            }

            L.i(TAG, "start 不能为空，上传开始了，embed 上传个数${embedValidRecords.size}")

            //记录需要上传的录音

            val validRecords =
                embedValidRecords.filter {
                    // Example: a record whose map holds only key A is kept when the current device
                    // is B; records whose map is null or empty are dropped.
                    !it.mUploadIds.isNullOrEmpty()
                            && !it.mUploadIds.containsKey(DeviceUtils.mDeviceId)
                }.toList()

            //同步开始，将状态置成 WAITING
            syncStatusInfo.syncStatus = SyncStatus.WAITING

            //同步失败的记录
            val recordFailed = arrayListOf<RecordFile>()
            //同步成功的记录
            val successfulRecords = arrayListOf<RecordFile>()

            // Both lists are shared by every callback of this run, and their combined size is what
            // decides completion.
            uploadRecords(validRecords, successfulRecords, recordFailed)
        }

    }

    // 遍历录音并逐个上传
    private fun uploadRecords(
        records: List<RecordFile>,
        successfulRecords: ArrayList<RecordFile>,
        recordFailed: ArrayList<RecordFile>
    ) {
        scope.launch {
            //同步记录任务个数
            val expectCount = records.size
            if (expectCount == 0) {
                checkSyncCompletion(successfulRecords, recordFailed, expectCount)
            }

            val country = AppUtil.readCountry(application)
            // The country read from the app maps to a region code: 东盟 gives ASEAN, 中国 gives CN,
            // and any other value gives EU.
            val countryCode = when (country) {
                "东盟" -> {
                    "ASEAN"
                }

                "中国" -> {
                    "CN"
                }

                else -> {
                    "EU"
                }
            }

            //遍历结果开始上传
            for ((index, inValidRecord) in records.withIndex()) {
                // Recordings with a size of zero or less are counted as failed without any upload
                // attempt.
                if (inValidRecord.mVoiceFileSize > 0) {

                    // The bucket is looked up once per record by user id and mobile; a null result
                    // means there is no bucket to upload into.
                    val mCloudRecordInfo = CloudRecordBucketRepository.findExistedCloudBucket(
                        AppContext.getUserId(),
                        UserUtils.mMobile
                    )

                    if (mCloudRecordInfo == null) {

                        recordFailed.add(inValidRecord)

                        updateRecordStatus(
                            inValidRecord.recordId.orEmpty(),
                            CLOUD_SYNC_STATUS_CHANGE_FAILED
                        )

                        notifyListeners {
                            onSetupFailed()
                        }

                        checkSyncCompletion(successfulRecords, recordFailed, expectCount)
                    } else {
                        //开始上传音频文件
                        val fileName = "${inValidRecord.mStartTime}_${inValidRecord.mEndTime}"

                        val taskId = UUID.randomUUID().toString()
                        // Example: device D, region CN and module M give the remote folder
                        // D/CN/M/hx_upload/.
                        val task = AudioUploadUtils.uploadAudioByTask(taskId, inValidRecord,
                            "${DeviceUtils.mDeviceId}/${countryCode}/${inValidRecord.mModuleId}/hx_upload/", fileName)

                        inValidRecord.mBucketId = mCloudRecordInfo.bucketId
                        inValidRecord.mRegionName = countryCode

                        // Both callbacks record the outcome, dispatch it to listeners in a
                        // separate coroutine, and then re-check completion.
                        task.callback = object : TaskCallback {
                            override fun onSuccess(record: RecordFile, path: String) {
                                successfulRecords.add(record)

                                // 启动分发任务
                                launchRecordDispatch(record) { listener, processedRecord ->
                                    listener.onRecordUploadSuccess(processedRecord)
                                }

                                checkSyncCompletion(successfulRecords, recordFailed, expectCount)
                            }

                            override fun onFailed(record: RecordFile, errorMessage: String?) {
                                recordFailed.add(record)

                                // 启动分发任务
                                launchRecordDispatch(record) { listener, failedRecord ->
                                    listener.onRecordUploadFailed(failedRecord)
                                    listener.onRecordResult(failedRecord, false)
                                }

                                checkSyncCompletion(successfulRecords, recordFailed, expectCount)
                            }
                        }

                        // When offline, the method returns from the whole launch, so the current
                        // record and those still left in the loop are counted as failed without upload.
                        if (!application.isNetWorkOk()) {
                            notifyListeners {
                                onNoNetwork()
                            }
                            recordFailed.addAll(records.subList(index, records.size))
                            checkSyncCompletion(successfulRecords, recordFailed, expectCount)
                            return@launch
                        }

                        // 启动监听任务
                        async(Dispatchers.IO) {
                            USUploader.startUpload(UploadManager.BizID.VOICE, task)
                            val taskResult = taskQueue.resultQueue.take()

                            withContext(Dispatchers.Main) {
                                taskResult.callback?.apply {
                                    if (taskResult.result as Boolean) {
                                        onSuccess(taskResult.task, taskResult.path)
                                    } else {
                                        onFailed(taskResult.task, taskResult.msg)
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // The record is marked as failed in the repository before being added to the
                    // failed list.
                    updateRecordStatus(
                        inValidRecord.recordId.orEmpty(),
                        CLOUD_SYNC_STATUS_CHANGE_FAILED
                    )

                    recordFailed.add(inValidRecord)
                    checkSyncCompletion(successfulRecords, recordFailed, expectCount)
                }
            }
        }
    }


    // 检查同步是否完成
    private fun checkSyncCompletion(
        successfulRecords: ArrayList<RecordFile>,
        failedRecords: ArrayList<RecordFile>,
        expectedCount: Int
    ) {
        // Completion fires only on an exact match; for example, with 3 expected records, 2
        // successes and 1 failure set FINISH.
        if (successfulRecords.size + failedRecords.size == expectedCount) {
            syncStatusInfo.syncStatus = SyncStatus.FINISH
            notifyListeners {
                notifyFinished(successfulRecords, failedRecords)
            }
            // If the event service or its cloudSyncEvent is null, this report is skipped while the
            // listeners have still been notified.
            serviceOf(AbsEarphoneEventService::class)?.getCloudSyncEvent()?.run {
                onSyncFinished(expectedCount, successfulRecords.size, failedRecords.size)
            }
            L.i(
                TAG,
                "success count: ${successfulRecords.size} failed count: ${failedRecords.size}  total: $expectedCount"
            )
        }
    }

    // 重置同步状态
    private fun resetStatus() {
        syncStatusInfo.syncStatus = SyncStatus.IDLE
    }


    /**
     * 更新录音文件的上传状态 mCloudSyncStatus
     * 参数：recordId - 录音文件ID status - 需要更新的状态值
     * */
    private suspend fun updateRecordStatus(recordId: String, status: Int) {
        // Only the status argument is supplied here; the other fields are passed as null.
        RecordRepository.updateRecord(recordId, null, status, null, null)
    }

    /**
     * 用户登出时处理本地上传/同步状态：
     * 取消上传任务并将状态重置为 IDLE，不擦除本地语音数据。
     */
    override fun onUserLogout() {
        L.i(TAG, "onUserLogout: cancelling upload tasks and clearing state")
        // Logout reuses shutdown, which changes in-memory state only and leaves the stored
        // recordings untouched.
        shutdown()
    }

    // 移除上传监听器
    fun removeListener(listener: UploadListener) {
        listeners.remove(listener)
    }


    fun addListener(listener: UploadListener) {
        listeners.add(listener)
    }

    /**
     * 关闭上传任务
     * */
    fun shutdown() {
        L.i(TAG, "shutdown invoked")
        syncJob?.cancel()
        scope.coroutineContext.cancelChildren()
        syncJob = null
        taskQueue.clear()
        resetStatus()
    }

    /**
     * 关闭上传任务并通知失败
     * */
    fun shutdownWithError(type: Int, msg: String) {
        L.w(TAG, "shutdownWithError: type=$type, msg=$msg")
        // Listeners hear the error type and message before shutdown resets the status to IDLE.
        notifyListeners {
            onShutdown(type, msg)
        }
        shutdown()
    }


    // 通知所有监听器
    private fun notifyListeners(block: UploadListener.() -> Unit) {
        // Iterates a copy of the set, so a listener that adds or removes listeners during this
        // loop does not change the set being iterated.
        listeners.toList().forEach(block)
    }

    /**
     * 在协程中向所有监听器分发录音结果
     * @param record 录音文件
     * @param notifyBlock 通知回调
     */
    private fun launchRecordDispatch(
        record: RecordFile,
        notifyBlock: (UploadListener, RecordFile) -> Unit
    ) {
        scope.launch {
            try {
                // 克隆listeners集合以避免并发修改异常
                val listenersCopy = HashSet(listeners)
                for (listener in listenersCopy) {
                    try {
                        // Each listener is guarded on its own, so one listener throwing does not
                        // stop delivery to the others.
                        notifyBlock(listener, record)
                    } catch (e: Exception) {
                        // 单个监听器的异常不应该影响整个分发过程
                        L.e(TAG, "Listener notification failed: ${e.message}", e)
                    }
                }
            } catch (e: Exception) {
                L.e(TAG, "Record dispatch failed for recordId=${record.recordId}: ${e.message}", e)
            }
        }
    }
}
