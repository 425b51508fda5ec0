/*
 * Manages per-device ASR sessions. startTransfer either creates an ASR task for a device and
 * caches its id, or starts transfer with an id that is already cached. Create and start decisions
 * run inside GlobalStartTransferLock. Each remote call through CoreModuleApi becomes blocking
 * because the caller waits on a CountDownLatch that the matching callback releases. A device that
 * already has a deferred entry is served on a single-thread executor instead of the caller's
 * thread. stopTransfer and destroy tear this state down, and the callback classes at the end only
 * log, report or release latches.
 */
package com.calverex.smart.earphone.enhance.asr

import android.annotation.SuppressLint
import android.content.Context
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.earphone.enhance.api.bean.AudioOutputType
import com.calverex.smart.earphone.enhance.api.bean.RealTimeTransferStatus
import com.calverex.smart.earphone.enhance.api.bean.RecordParamsV2
import com.calverex.smart.earphone.enhance.manager.bean.AsrParam
import com.calverex.smart.earphone.enhance.api.listener.IRecordCallBack
import com.calverex.smart.sdk.api.IResultCallback
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import unnamed.AsrRecord
import unnamed.FailedTransferDataHandler

@SuppressLint("RestrictedApi")
class RealTimeTransferImplV2(
    private val ttsListener: TTSListener? = null,
    private val textListener: TextListener? = null,
    private val businessType: Int? = null,
    private val onFirstResponse: ((Long, Long) -> Unit)? = null,
) : RealTimeTransfer {

    /** Hears the synthesized speech of a session: its start, its end and each chunk. */
    interface TTSListener {
        fun onTTSStart(requestId: String, tag: Int)

        fun onTTSEnd(requestId: String, tag: Int)

        fun onTTSUpdate(requestId: String, tag: Int, ttsData: ByteArray)
    }

    /** Hears every transcription status of a session. */
    interface TextListener {
        fun onTextStatus(realTimeTransferStatus: RealTimeTransferStatus)
    }

    /**
     * The record and device of each segment request started through startSegmentTransfer, by
     * request id.
     */
    private val requests = ConcurrentHashMap<String, Pair<String, String>>()
    @Volatile
    private var firstResponseSent = false

    private companion object {
        /**
         * Shared by every log line, including those in the nested callback classes.
         */
        const val TAG = "AIBUDS_ASR_RealTimeTransferImpl"

        // 安全地获取当前时间戳（秒），处理可能的异常情况
        private fun getCurrentTimestamp(): Long {
            // Returns whole seconds by integer division, so 12,345 ms becomes 12. On any exception
            // it logs and returns 0 instead of throwing.
            return try {
                System.currentTimeMillis() / 1000
            } catch (e: Exception) {
                L.e(TAG, "getCurrentTimestamp error: ${e.message}")
                e.printStackTrace()
                // 异常时返回 0
                0
            }
        }
    }

    /**
     * Set only by init; reading it before init throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    /**
     * Created on first access, which init triggers when it passes the same context and config on.
     */
    private val audioTransfer: AudioTransfer by lazy {
        AudioTransferImpl()
    }
    /**
     * Maps deviceId to the ASR task id from createAsrTask. A value of 0 records a failed creation,
     * and both startTransfer and the deferred job treat null and 0 alike as no task; 5 is only the
     * initial capacity.
     */
    private val asrTaskMap by lazy { ConcurrentHashMap<String, Int>(5) }
    // 按索引保存 getAsrTask 返回的记录
    private val asrRecordMap = ConcurrentHashMap<Int, AsrRecord>()
    /**
     * Read by CreateAsrTaskCallback to choose the asrRecordMap slot for the fetched record.
     */
    private val asrTaskIndex = AtomicInteger()
    /**
     * Maps deviceId to the second-based time of its latest deferred request. Whether
     * checkAndStartTransfer defers depends only on the key being present, not on the value.
     */
    private val deferredCreateTaskMap by lazy { ConcurrentHashMap<String, Long>() }
    // 专用线程池执行器，用于延迟创建任务，避免阻塞普通任务（大小为1）
    // 注意：单线程可以确保所有延迟任务串行执行，避免并发问题，但可能会有延迟累积
    private val deferredCreateExecutor by lazy {
        // A single daemon thread, so deferred jobs run one after another in submission order and
        // never keep the process alive. A slow realStartTransfer delays every job queued behind
        // it.
        Executors.newSingleThreadExecutor { r ->
            Thread(r, "RealTimeTransfer-DeferredCreate").apply {
                isDaemon = true
            }
        }
    }

    /**
     * The superclass init runs first, then the context is stored, then audioTransfer receives the
     * same context and config.
     */
    override fun init(context: Context, customConfigInfo: CustomConfigInfo?) {
        super.init(context, customConfigInfo)
        this.context = context
        L.i(TAG, "init")
        audioTransfer.init(context, customConfigInfo)
    }

    /**
     * RecordCallback2 stores the result under index and releases the latch on success and on error
     * alike, so a caller waiting on the latch resumes either way.
     */
    private fun getAsrTask(index: Int, latch: CountDownLatch) {
        CoreModuleApi.getAsrTask(
            index = index,
            callback = RecordCallback2(latch, this, index)
        )
    }

    /**
     * Blocks the calling thread until StartTransferCallback counts down the latch. On error the
     * callback reports a status through onResult before releasing; on success onResult is not
     * called here.
     */
    private fun realStartTransfer(recordId: String, deviceId: String, asrId: Int, requestId: String, offset: Int, onResult: (RealTimeTransferStatus) -> Unit) {
        val latch = CountDownLatch(1)
        CoreModuleApi.startTransfer(
            recordId = recordId,
            deviceId = deviceId,
            asrId = asrId,
            requestId = requestId,
            offset = offset,
            callback = StartTransferCallback(recordId, deviceId, asrId, requestId, offset, onResult, latch)
        )
        latch.await()
    }

    /**
     * Removing the entry ends deferral for that device, so its next checkAndStartTransfer starts
     * directly. The map size before and after, and whether an entry existed, are logged; any
     * exception is logged and swallowed.
     */
    private fun removeDeferredCreateTask(deviceId: String) {
        try {
            val taskCountBefore = deferredCreateTaskMap.size
            L.i(
                TAG,
                "removeDeferredCreateTask start, deviceId=$deviceId, " +
                        "taskCountBefore=$taskCountBefore, " +
                        "containsDeviceId=${deferredCreateTaskMap.containsKey(deviceId)}"
            )
            val scheduledTime = deferredCreateTaskMap.remove(deviceId)
            val taskCountAfter = deferredCreateTaskMap.size
            L.i(
                TAG,
                "removeDeferredCreateTask end, deviceId=$deviceId, " +
                        "taskCountAfter=$taskCountAfter, " +
                        "wasRemoved=${scheduledTime != null}"
            )
        } catch (e: Exception) {
            L.e(TAG, "removeDeferredCreateTask error: ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * Chooses between starting on the caller's thread and queueing on deferredCreateExecutor,
     * based only on whether deviceId already has a deferred entry. This method only refreshes
     * existing entries and never adds new ones.
     */
    private fun checkAndStartTransfer(recordId: String, deviceId: String, requestId: String, asrId: Int, offset: Int, onResult: (RealTimeTransferStatus) -> Unit) {
        if (deferredCreateTaskMap.containsKey(deviceId)) {
            L.i(
                TAG,
                "waitManagerIdQueue $deviceId config start."
            )
            val timeBeforeIn = deferredCreateTaskMap[deviceId]
            L.i(
                TAG,
                "createTaskMap in, deviceId=$deviceId, " +
                        "timeBeforeIn=${timeBeforeIn ?: 0L}, "
            )
            // The timestamp is refreshed before submitting, so the entry is still present when the
            // job later reads the map.
            deferredCreateTaskMap[deviceId] = getCurrentTimestamp()
            val taskCountAfter = deferredCreateTaskMap.size
            val timeAfterIn = deferredCreateTaskMap[deviceId]
            L.i(
                TAG,
                "createTaskMap in success, deviceId=$deviceId, " +
                        "timeAfterIn=${timeAfterIn ?: 0L}, "
            )
            // Runs later on the executor thread; the caller returns at once without waiting for
            // the job.
            deferredCreateExecutor.submit {
                try {
                    // 在异步线程中获取锁（阻塞操作）
                    GlobalStartTransferLock.withLock {
                        try {
                            L.i(TAG, "checkAndStartTransfer start processing deferred tasks, deviceId=$deviceId, taskCountAfter=$taskCountAfter, ConfigDeviceIdCount=${GlobalStartTransferLock.getConfigOnRequestDeviceCount()}")
                            
                            // This call's deviceId, or null once its deferred entry is gone.
                            val deviceId = deviceId.takeIf { deferredCreateTaskMap.containsKey(it) }
                            if (deviceId == null) {
                                L.e(TAG, "checkAndStartTransfer deferredCreateTaskMap size is 0.")
                                return@withLock
                            }
                            
                            L.i(TAG, "checkAndStartTransfer processing deferred task, deviceId=$deviceId")
                            // 在正式创建之前，校验该deviceId的asrId是否还存在，如果不存在则跳过补偿创建
                            val asrId = asrTaskMap[deviceId]
                            // A null or 0 id means no task exists for that device, so the entry is
                            // dropped instead of starting with an invalid id.
                            if (asrId == null || asrId == 0) {
                                // 之前创建失败，asrId不存在，跳过补偿创建
                                L.w(TAG, "checkAndStartTransfer deviceId=$deviceId, asrId not exists (previous creation failed), skip deferred creation")
                                // 移除延迟创建任务
                                removeDeferredCreateTask(deviceId)
                                return@withLock
                            }
                            
                            // Runs while still holding GlobalStartTransferLock and holds it until
                            // the start callback fires, so other startTransfer calls wait
                            // meanwhile.
                            realStartTransfer(recordId, deviceId, asrId, requestId, offset, onResult)
                            // 补偿创建成功后，移除延迟创建任务
                            L.i(TAG, "removeDeferredCreateTask after success,deviceId=$deviceId, offset=$offset simple_record_id=${recordId.take(6)}")
                            // The entry is removed only after a start attempt returns. If
                            // realStartTransfer throws, the catch below logs and the entry stays.
                            removeDeferredCreateTask(deviceId)
                        } catch (e: Exception) {
                            L.i(TAG, "checkAndStartTransfer deferred task error, deviceId=$deviceId, error=${e.message}, removing task, simple_record_id=${recordId.take(6)}")
                        }
                    }
                    // 延迟创建任务执行完成后，检查当前队列是否为空，如果为空则清空所有锁状态
                    GlobalStartTransferLock.checkAndReleaseLockIfEmpty(::realStartTransfer, recordId, requestId, offset, onResult)
                } catch (e: Exception) {
                    // If taking the lock or the release check throws, every deferred entry is
                    // cleared, not only this device's.
                    deferredCreateTaskMap.clear()
                    L.e(TAG, "checkAndStartTransfer submit deferred task error, deviceId=$deviceId, error=${e.message}, removing task, simple_record_id=${recordId.take(6)}")
                }
            }
        } else {
            // No deferred entry: start on the caller's thread, which blocks until the start
            // callback fires.
            realStartTransfer(recordId, deviceId, asrId, requestId, offset, onResult)
        }
    }

    /**
     * Works in two phases. Under GlobalStartTransferLock it records the device and checks for a
     * cached ASR id; outside the lock it either starts transfer with that id or creates a new
     * task. Creating a task does not start transfer in the same call: the new id is cached, so the
     * next startTransfer for this device takes the start path. Exceptions are logged and
     * swallowed, and onResult is never called on the create path.
     */
    override fun startTransfer(
        recordId: String,
        deviceId: String,
        requestId: String,
        offset: Int,
        onResult: (RealTimeTransferStatus) -> Unit
    ) {
        TimeRecordManager.recordNativeApi("VibroWave startTransfer_start")
        L.i(TAG, "startTransfer_start, recordId: $recordId, deviceId: $deviceId, requestId: $requestId, offset: $offset")
        // 临时创建安全状态变量，步骤1仍需使用
        val safeRecordId = recordId
        val safeDeviceId = deviceId
        val safeRequestId = requestId
        try {
            //step1:创建ASR任务
            TimeRecordManager.recordNativeApi("VibroWave transferManager_create")
            // The lambda yields 2 when an id is cached and -1 otherwise; no other code is
            // produced.
            val updateAsrId = GlobalStartTransferLock.withLock {
                // 1. 按 deviceId 维度串行化 create/destroy 操作
                if (GlobalStartTransferLock.isLockRecord(safeDeviceId)) {
                    L.i(TAG, "startTransfer_device_operation_in_progress, deviceId=$safeDeviceId, " +
                        "deviceLockCount=${GlobalStartTransferLock.getDeviceLockCount(safeDeviceId)}, " +
                        "ConfigDeviceIdCount=${GlobalStartTransferLock.getConfigOnRequestDeviceCount()}, " +
                        "asrId=${asrTaskMap[safeDeviceId]}")
                } else {
                    // The first call for a device records it in the lock; later calls only log the
                    // existing count.
                    GlobalStartTransferLock.lockRecord(safeDeviceId)
                    L.i(TAG, "startTransfer_device_operation_done, deviceId=$safeDeviceId, configRecordIdCount=${GlobalStartTransferLock.getConfigOnRequestDeviceCount()}")
                }
                
                val asrId = asrTaskMap[safeDeviceId]
                // Null and 0 are both treated as missing, because 0 is what a failed creation
                // stores.
                if (asrId == null || asrId == 0) {
                    L.i(TAG, "startTransfer_create_record_id: -1")
                    return@withLock -1
                }
                L.i(TAG, "startTransfer_create_record_id: $asrId")
                return@withLock 2
            }
            //step2:使用asrId开启编码传输
            when(updateAsrId) {
                2 -> {
                    // Read again outside the lock, since the map may have changed after the check.
                    // A missing value becomes -1 and is skipped by the positive test below.
                    val asrId = asrTaskMap[safeDeviceId] ?: -1
                    if (asrId > 0) {
                        L.i(TAG, "update_asrId：：$asrId, simple_record_id=${safeRecordId.take(6)}, recordId: $safeRecordId, deviceId: $safeDeviceId, asrId: $asrId, requestId: $safeRequestId, offset: $offset")
                        checkAndStartTransfer(safeRecordId, safeDeviceId, safeRequestId,asrId, offset, onResult)
                    }
                }
                else -> {
                    //step1:创建ASR任务
                    // 2. 设备某次 create_start 操作已完成，检查是否在重试间并发内
                    val currentTimestamp = getCurrentTimestamp()
                    // Seconds, and 0 when no creation time was recorded for this device.
                    val lastCreationTime = GlobalStartTransferLock.getLastAsrCreationTime(safeDeviceId)
                    val timeSinceLastCreation = currentTimestamp - lastCreationTime

                    // With a window of W seconds, a creation recorded at 100 and a current time of
                    // 100+W-1 skips creation entirely. At 100+W or later, or with no record,
                    // creation proceeds; a skipped request is not retried by this path.
                    if (lastCreationTime > 0 && timeSinceLastCreation < GlobalStartTransferLock.CREATE_ASR_RETRY_WINDOW_SECONDS) {
                        // 在重试窗口内，不允许重试，避免阻塞
                        L.w(TAG, "checkAndStartTransfer create_asr_retry_cooldown, deviceId=$safeDeviceId, " +
                                "timeSinceLastCreation=${timeSinceLastCreation}s, " +
                                "retryWindow=${GlobalStartTransferLock.CREATE_ASR_RETRY_WINDOW_SECONDS}s, " +
                                "lastCreationTime=$lastCreationTime")
                    } else {
                        if (lastCreationTime > 0) {
                            L.i(TAG, "checkAndStartTransfer retry_after_window, deviceId=$safeDeviceId, " +
                                    "timeSinceLastCreation=${timeSinceLastCreation}s, " +
                                    "retryWindow=${GlobalStartTransferLock.CREATE_ASR_RETRY_WINDOW_SECONDS}s, " +
                                    "lastCreationTime=$lastCreationTime, " +
                                    "currentTimestamp=$currentTimestamp")
                        }

                        L.i(TAG, "update_asrId fail,re-create $updateAsrId, simple_record_id=${safeRecordId.take(6)}, recordId: $safeRecordId, deviceId: $safeDeviceId, requestId: $safeRequestId, offset: $offset")
                        // 2. 记录当前时间戳作为ASR创建时间，用于后续判断
                        // 注意：必须在所有重试逻辑之前记录，确保即使重试失败也能记录时间
                        GlobalStartTransferLock.updateLastAsrCreationTime(safeDeviceId, currentTimestamp)
                        // 3. 重试逻辑（错误码为 101 时等待1秒后再次重试）
                        var createRetryCount = 0
                        // At most two createAsrTask calls per startTransfer.
                        val maxCreateRetries = 2
                        var createSuccess = false
                        var lastErrorCode: String? = null
                        
                        // Trace of the loop. If attempt 0 fails with code "101", it sleeps one
                        // second and tries attempt 1. If attempt 0 fails with any other code,
                        // attempt 1 follows at once. Attempt 1 never sleeps because 1 < 1 is
                        // false, and a success on either attempt breaks out early.
                        while (createRetryCount < maxCreateRetries && !createSuccess) {
                            // A fresh latch per attempt, since a CountDownLatch cannot be reset
                            // once it reaches zero.
                            val createLatch = CountDownLatch(1)
                            // 在调用 createAsrTask 之前，设置设备为创建中状态（线程安全，无需额外同步）
                            GlobalStartTransferLock.setIsCreating(safeDeviceId, true)
                            L.i(TAG, "checkAndStartTransfer create_before,simple_record_id=${safeRecordId.take(6)},deviceId=$safeDeviceId,createLatch=true")
                            // Declared inside the loop so each attempt starts with null. The
                            // callback's writes to it and to createSuccess are visible after
                            // createLatch.await(), because countDown happens-before await returns.
                            var errorCode: String? = null // 临时变量用于在 callback 中设置错误代码
                            // The call is made outside GlobalStartTransferLock, so other devices
                            // can take the lock while this thread waits.
                            CoreModuleApi.createAsrTask(
                                recordId = safeRecordId,
                                deviceId = safeDeviceId,
                                callback = object : AsrTaskCallback {
                                    override fun onSuccess(asrId: Long) {
                                        // 在 callback 回调时，立即清除设备创建中状态（线程安全，无需额外同步）
                                        GlobalStartTransferLock.setIsCreating(safeDeviceId, false)
                                        //未进入主线程打印日志
                                        L.i(TAG, "checkAndStartTransfer create_after: $createRetryCount,simple_record_id=${safeRecordId.take(6)}, deviceId=$safeDeviceId, asrId:$asrId,errorCode=null，createSuccess=true，createRetryCount=$createRetryCount")
                                        // Caches the new id as an Int keyed by device; later
                                        // startTransfer calls and the deferred job read this
                                        // entry.
                                        asrTaskMap[safeDeviceId] = asrId.toInt()
                                        TimeRecordManager.recordNativeApi("VibroWave transferManager_create_success")
                                        createSuccess = true // 标记创建成功
                                        errorCode = null // 成功时不设置错误代码
                                        GlobalStartTransferLock.markAsrTaskCreated(safeDeviceId, true,safeDeviceId, createRetryCount, recordId)
                                        L.i(TAG, "checkAndStartTransfer create_after404_flag：$createRetryCount,simple_record_id=${safeRecordId.take(6)},createSuccess=true,getAsrTaskCreatedDeviceId=${GlobalStartTransferLock.getAsrTaskCreatedDeviceId()},BuriedRetryCount=${GlobalStartTransferLock.getAsrTaskCreatedBuriedRetryCount()}")
                                        // Released last, after the id and flags are stored, so the
                                        // waiting thread sees all of them.
                                        createLatch.countDown()
                                    }

                                    // isCreating is cleared first, and errorCode is set before
                                    // countDown so the loop can test it for "101".
                                    override fun onError(code: String, error: String) {
                                        // 在 callback 回调时，立即清除设备创建中状态（线程安全，无需额外同步）
                                        GlobalStartTransferLock.setIsCreating(safeDeviceId, false)
                                        // 未进入主线程打印日志
                                        L.e(TAG, "checkAndStartTransfer create_asr_error,createRetryCount: $createRetryCount , simple_record_id=${safeRecordId.take(6)}, code=$code, error=$error, retryCount=$createRetryCount")
                                        LogManager.uploadErrorLog("create_asr_error=$code, error=$error, createRetryCount=$createRetryCount", System.currentTimeMillis())
                                        // 设置错误代码到临时变量
                                        errorCode = code
                                        // 无论第一次还是第二次失败，都记录 create_asr_error，包括错误代码
                                        LogManager.uploadBusinessLog(deviceId = safeDeviceId, buriedPoint = "create_asr_error=$errorCode, simple_record_id=${safeRecordId.take(6)}, error=$error, retryCount=$createRetryCount", businessResult = OTA_CHANNEL)
                                        createLatch.countDown()
                                    }
                                }
                            )
                            createLatch.await()
                            
                            // 如果创建成功，跳出循环
                            if (createSuccess) {
                                break
                            }
                            // 检查是否需要重试
                            lastErrorCode = errorCode
                            // 如果第一次失败（createRetryCount == 0），记录 111-first-failure，包括错误代码
                            if (createRetryCount == 0) {
                                // Only the first failed attempt is reported here; the final
                                // outcome is reported after the loop.
                                LogManager.uploadBusinessLog(deviceId = safeDeviceId, buriedPoint = "111-first-failure=$safeDeviceId-$safeRecordId-${System.currentTimeMillis()}", businessResult = "create_asr_error=$lastErrorCode, 111-first-failure=${System.currentTimeMillis()}")
                            }
                            if (errorCode == "101" && createRetryCount < maxCreateRetries - 1) {
                                // 第一次失败或第二次重试失败后，如果不是最后一次，等待 1 秒后再次重试
                                L.w(TAG, "checkAndStartTransfer ${errorCode} error, retryCount=$createRetryCount, waiting 1 second before retry")
                                Thread.sleep(1000)
                            }
                            L.w(TAG, "checkAndStartTransfer create_asr_error_retry,createRetryCount: $createRetryCount , simple_record_id=${safeRecordId.take(6)}")
                            // Incremented only after a failure; a success leaves through break, so
                            // createRetryCount then equals the successful attempt's index, 0 or 1.
                            createRetryCount++
                        }
                        
                        // 如果两次都失败，清除 ASR 任务映射
                        if (!createSuccess) {
                            val errorMsg = "createAsrTask failed after $maxCreateRetries attempts, code=$lastErrorCode"
                            L.e(TAG, errorMsg)
                            // Stores 0 rather than removing the key, so the next startTransfer
                            // still yields -1 and passes through the cooldown check before trying
                            // again.
                            asrTaskMap[safeDeviceId] = 0
                            // 无论第一次还是第二次失败，都记录 create_asr_error_finally，包括错误代码
                            LogManager.uploadBusinessLog(deviceId = safeDeviceId, buriedPoint = "create_asr_error_finally=$lastErrorCode, simple_record_id=${safeRecordId.take(6)}, retryCount=$maxCreateRetries", businessResult = OTA_CHANNEL)
                            LogManager.uploadErrorLog("create_asr_error_finally=$lastErrorCode, createRetryCount=$maxCreateRetries", System.currentTimeMillis())
                        } else {
                            L.i(TAG, "checkAndStartTransfer create_asr_success_sendTransferData,createRetryCount: $createRetryCount , simple_record_id=${safeRecordId.take(6)}")
                            // 记录 111-success，包括错误代码（如果有）
                            val successMessage = "create_asr_success=$lastErrorCode, createRetryCount=$createRetryCount, 111-success=${System.currentTimeMillis()}"
                            // The retry count recorded by markAsrTaskCreated, logged under the
                            // name speed.
                            val speed = GlobalStartTransferLock.getAsrTaskCreatedBuriedRetryCount()
                            LogManager.uploadBusinessLog(deviceId = GlobalStartTransferLock.getAsrTaskCreatedDeviceId()?:safeDeviceId, buriedPoint = "111-success=speed=$speed,$safeDeviceId-$safeRecordId-${System.currentTimeMillis()}", businessResult = "$successMessage")
                        }
                    }
                }
            }
            return
        } catch (e: Exception) {
            L.e(TAG, "checkAndStartTransfer error: ${e.message}")
        }
    }

    /**
     * Drops the data with an error log when recordId is empty or audioTransfer has not started;
     * otherwise forwards it unchanged.
     */
    override fun sendTransferData(recordId: String, dpId: Int, buffer: ByteBuffer) {
        if (recordId.isEmpty() || !audioTransfer.isStarted()) {
            L.e(TAG, "audioTransfer not start or not inited")
            return
        }

        audioTransfer.sendTransferData(recordId, dpId, buffer)
    }

    /**
     * onResult runs right after the stop request is issued, without waiting for
     * StopTransferCallback. Then the device's lock is closed, its deferred entry removed and it is
     * marked for pending destroy before the record is set to the stop status. This method leaves
     * the device's asrTaskMap entry in place.
     */
    override fun stopTransfer(recordId: String, deviceId: String, onResult: () -> Unit) {
        CoreModuleApi.stopTransfer(
            recordId = recordId,
            deviceId = deviceId,
            callback = StopTransferCallback()
        )
        onResult.invoke()
        GlobalStartTransferLock.lockClose(reason = "stopTransfer", deviceId)
        // Captured once and logged in both lines, so the end log shows the same count as the
        // start.
        val size = asrTaskMap.size
        L.i(TAG, "stopTransfer start, recordId:$recordId, deviceId:$deviceId, asrId:${asrTaskMap[deviceId]}. size=$size")
        // 停止传输后移除「延迟创建任务」，避免之后错误地 destroy 已下一次 start_transfer 的会话
        removeDeferredCreateTask(deviceId)
        // 设置 pendingDestroyDeviceId，通知 create_start 当前 destroy_start 操作已在同步代码块中执行，该deviceId需被销毁
        GlobalStartTransferLock.setPendingDestroyDeviceId(deviceId)
        CoreModuleApi.updateRecord(
            deviceId = deviceId,
            recordId = recordId,
            status = CoreModuleApi.ASR_STATUS_STOP,
            callback = UpdateRecordAsrCallback()
        )
        L.i(TAG, "stopTransfer end, recordId:$recordId, deviceId:$deviceId, asrId:${asrTaskMap[deviceId]}. size=$size")
        CoreModuleApi.reportAsrConnectTimeEvent()
    }

    /**
     * Starts the transcription of one VAD segment of a record: its status reaches the text
     * listener and onStatus, the first one also the first-response report. The callback hears
     * whether the device now has an ASR task and no start error came.
     */
    fun startSegmentTransfer(
        deviceId: String,
        recordId: String,
        requestId: String,
        params: RecordParamsV2,
        sampleRate: Int,
        channels: Int,
        taskId: String,
        offset: Int,
        audioLength: Int,
        outputType: AudioOutputType,
        asrParam: AsrParam,
        fromLang: String?,
        toLang: String?,
        callback: IResultCallback,
        onStatus: (RealTimeTransferStatus) -> Unit,
    ) {
        val begin = System.currentTimeMillis()
        var failed: RealTimeTransferStatus? = null
        requests[requestId] = recordId to deviceId
        val hadTask = (asrTaskMap[deviceId] ?: 0) > 0
        val onResult: (RealTimeTransferStatus) -> Unit = { status ->
            if (status.errorCode != 0) failed = status
            if (!firstResponseSent) {
                firstResponseSent = true
                onFirstResponse?.invoke(System.currentTimeMillis() - begin, 0L)
            }
            textListener?.onTextStatus(status)
            onStatus(status)
        }
        startTransfer(recordId, deviceId, requestId, offset, onResult)
        // A task created by this call is started here for the same segment.
        if (!hadTask && (asrTaskMap[deviceId] ?: 0) > 0) startTransfer(recordId, deviceId, requestId, offset, onResult)
        val error = failed
        when {
            error != null -> callback.onError(error.errorCode.toString(), error.errorMessage)
            (asrTaskMap[deviceId] ?: 0) > 0 -> callback.onSuccess()
            else -> callback.onError("-1", "no asr task for $deviceId")
        }
    }

    /** The ASR task id of the device that the request was started on; 0 when it has none. */
    fun getAsrTaskId(requestId: String): Int = requests[requestId]?.let { asrTaskMap[it.second] } ?: 0

    /**
     * Stops every transfer started through startSegmentTransfer, which writes each record's stop
     * status.
     */
    fun stopSegmentTransfers() {
        val started = requests.values.toSet()
        requests.clear()
        started.forEach { (recordId, deviceId) -> stopTransfer(recordId, deviceId) {} }
    }

    override fun destroy(reason: String?) {
        L.i(TAG, "destroy start")

        // The remote destroy is issued first, then local audio is closed for each cached device
        // before the map is cleared. With an empty map no audioTransfer call happens.
        CoreModuleApi.destroy(DestroyCallback())

        asrTaskMap.forEach {
            LogManager.uploadBusinessLog(deviceId = it.key, buriedPoint = "onDestroy=stopTransfer=reason=$reason",
                businessResult = "asrId=${it.key}")
            L.w(TAG, "onDestroy stop, asrId:${it.key}")
            // Passes the map key, which is the deviceId string, as asrId; forceClose then runs
            // once per entry.
            audioTransfer.stopTransfer(asrId =  it.key)
            audioTransfer.forceClose()
        }
        // After clearing, every device looks task-less, so its next startTransfer goes down the
        // create path.
        asrTaskMap.clear()
    }

    /**
     * Stores the fetched record in the owning transfer's asrRecordMap under index. Both outcomes
     * release the latch, and an error leaves the slot unchanged.
     */
    class RecordCallback2(private val latch: CountDownLatch, private val transfer: RealTimeTransferImplV2, private val index: Int) : IRecordCallBack<AsrRecord> {
        override fun onSuccess(record: AsrRecord) {
            transfer.asrRecordMap.put(index, record)
            latch.countDown()
        }

        override fun onError(code: String?, error: String?) {
            L.e(TAG, "getAsrTask onError: code=$code, error=$error")
            latch.countDown()
        }
    }

    /**
     * On error it releases the latch at once. On success it chains into getAsrTask with the same
     * latch, so the waiter resumes only after the record fetch also finishes.
     */
    class CreateAsrTaskCallback(private val latch: CountDownLatch, private val transfer: RealTimeTransferImplV2): IResultCallback{
        override fun onError(code: String?, error: String?) {
            L.e(TAG, "createAsrTask onError: code=$code, error=$error")
            latch.countDown()
        }

        override fun onSuccess() {
            transfer.getAsrTask(transfer.asrTaskIndex.get(), latch)
        }

    }
    /**
     * Carries the request fields so that an error can be reported as a complete
     * RealTimeTransferStatus.
     */
    class StartTransferCallback(private val recordId: String?, private val deviceId: String?, private val asrId: Int?, private val requestId: String?, private val offset: Int, private val onResult: (RealTimeTransferStatus) -> Unit, private val latch: CountDownLatch): IResultCallback{
        override fun onError(code: String?, error: String?) {
            L.e(TAG, "startTransfer onError: code=$code, error=$error")
            // status 4 and phase 0 are fixed values, text is empty, and begin and end offset both
            // equal the requested offset.
            onResult.invoke(RealTimeTransferStatus().apply {
                this.recordId = recordId
                this.deviceId = deviceId
                // asrId must be non-null, since !! throws otherwise; realStartTransfer always
                // passes a non-null Int.
                this.asrId = asrId!!.toLong()
                this.requestId = requestId
                this.status = 4
                this.phase = 0
                this.text = ""
                this.beginOffset = offset.toLong()
                this.endOffset = offset.toLong()
                // A null code becomes -1; any other code is parsed as a decimal Int.
                this.errorCode = code?.toInt() ?: -1
                this.errorMessage = error
            })
            L.i("${TAG}_asr_mes", "waitManagerIdQueue remove:$asrId")
            // Released after onResult returns, so realStartTransfer's caller resumes only once the
            // error has been delivered.
            latch.countDown()
        }

        /**
         * Success only releases the latch; no status reaches onResult.
         */
        override fun onSuccess() {
            latch.countDown()
        }

    }
    /**
     * On failure, hands the raw bytes to FailedTransferDataHandler.instance; success does nothing.
     */
    class SendTransferDataCallback(private val bytes: ByteArray):IResultCallback{

        override fun onError(code: String?, error: String?) {
            L.e(TAG, "sendTransferData onError: code=$code, error=$error")
            FailedTransferDataHandler.instance.handle(this.bytes)
        }

        override fun onSuccess() {

        }

    }
    /**
     * Stop failures are only logged as warnings; stopTransfer does not wait for this callback
     * before calling onResult.
     */
    class StopTransferCallback(): IResultCallback{
        override fun onError(code: String?, error: String?) {
            L.w(TAG, "stopTransfer onError:$code $error")
        }

        override fun onSuccess() {

        }

    }
    /**
     * Log-only: the destroy outcome changes no state.
     */
    class DestroyCallback(): IResultCallback{
        override fun onError(code: String?, error: String?) {
            L.e(TAG, "onDestroy onError: code=$code, error=$error")
        }

        override fun onSuccess() {
            L.i(TAG, "onDestroy onSuccess")
        }

    }
    /**
     * Log-only: the outcome of the stop-status update changes no state.
     */
    class UpdateRecordAsrCallback(): IResultCallback{
        override fun onError(code: String?, error: String?) {
            L.e(TAG, "updateRecordAsr code:$code, error:$error")
        }

        override fun onSuccess() {
            L.i(TAG, "updateRecordAsr success")
        }

    }
}
