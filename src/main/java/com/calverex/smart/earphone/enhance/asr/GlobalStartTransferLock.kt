/*
 * The one lock under which the transcription creates and starts its ASR tasks, and the state it
 * guards: the devices with a start in progress (with their counts), the last creation time of each
 * device (seconds), which devices are creating a task now, the device and retry count of the last
 * task created, and the device whose session is being destroyed.
 */
package com.calverex.smart.earphone.enhance.asr

import com.calverex.smart.earphone.enhance.api.bean.RealTimeTransferStatus
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

object GlobalStartTransferLock {
    /** A device creates no second ASR task within this many seconds of the last one. */
    const val CREATE_ASR_RETRY_WINDOW_SECONDS = 10L

    private val lock = ReentrantLock()
    private val lockedDevices = ConcurrentHashMap<String, Int>()
    private val lastCreation = ConcurrentHashMap<String, Long>()
    private val creating = ConcurrentHashMap<String, Boolean>()
    @Volatile
    private var createdDeviceId: String? = null
    @Volatile
    private var createdRetryCount = 0
    @Volatile
    private var pendingDestroyDeviceId: String? = null

    fun <T> withLock(block: () -> T): T = lock.withLock(block)

    fun isLockRecord(deviceId: String): Boolean = lockedDevices.containsKey(deviceId)

    fun lockRecord(deviceId: String) {
        lockedDevices.merge(deviceId, 1, Int::plus)
        if (pendingDestroyDeviceId == deviceId) pendingDestroyDeviceId = null
    }

    fun getDeviceLockCount(deviceId: String): Int = lockedDevices[deviceId] ?: 0

    fun getConfigOnRequestDeviceCount(): Int = lockedDevices.size

    fun lockClose(reason: String, deviceId: String) {
        lockedDevices.remove(deviceId)
        creating.remove(deviceId)
    }

    fun getLastAsrCreationTime(deviceId: String): Long = lastCreation[deviceId] ?: 0L

    fun updateLastAsrCreationTime(deviceId: String, seconds: Long) {
        lastCreation[deviceId] = seconds
    }

    fun setIsCreating(deviceId: String, isCreating: Boolean) {
        if (isCreating) creating[deviceId] = true else creating.remove(deviceId)
    }

    fun markAsrTaskCreated(deviceId: String, created: Boolean, createdDeviceId: String, retryCount: Int, recordId: String) {
        if (!created) return
        this.createdDeviceId = createdDeviceId
        createdRetryCount = retryCount
    }

    fun getAsrTaskCreatedDeviceId(): String? = createdDeviceId

    fun getAsrTaskCreatedBuriedRetryCount(): Int = createdRetryCount

    fun setPendingDestroyDeviceId(deviceId: String) {
        pendingDestroyDeviceId = deviceId
    }

    /**
     * After a deferred start: when no device is creating a task any more, the start state of every
     * device is dropped, so that the next start of each begins afresh.
     */
    fun checkAndReleaseLockIfEmpty(
        start: (String, String, Int, String, Int, (RealTimeTransferStatus) -> Unit) -> Unit,
        recordId: String,
        requestId: String,
        offset: Int,
        onResult: (RealTimeTransferStatus) -> Unit,
    ) {
        withLock {
            if (creating.isEmpty()) {
                lockedDevices.clear()
                pendingDestroyDeviceId = null
            }
        }
    }
}
