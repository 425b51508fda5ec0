/*
 * Holds one pending result callback for each device and event pair until it is popped, wrapping
 * each callback so the monitor hears its result first. putCallback and popCallback are paired by
 * the same devId and event. put stores the wrapped callback, a start time and the audio source,
 * and starts a statistics event for the four record events. pop stops that event, records the
 * elapsed time and removes the entry. All state lives in maps on this singleton object.
 */
package com.calverex.smart.earphone.enhance.executor

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.sdk.api.IResultCallback
import unnamed.RecordAction
import unnamed.StatisticsReporter
import unnamed.TimingStats

/**
 * Keeps the callback of each devId-event pair, such as start/pause/resume/stop
 * record, until it is popped.
 */
object CallbackKeeper {

    /**
     * Monitor for callback operations
     */
    interface CallbackMonitor {
        fun onCallbackSuccess(devId: String, event: String)
        fun onCallbackError(devId: String, event: String, errorCode: String?, errorMsg: String?)
    }

    /**
     * Wrapper class that monitors callback operations
     */
    private class MonitoredCallback(
        private val devId: String,
        private val event: String,
        private val callback: IResultCallback
    ) : IResultCallback {
        override fun onError(code: String?, error: String?) {
            // The monitor is read when the result arrives, not when the callback is wrapped, so a
            // monitor set after putCallback still hears the result; it is told before the wrapped
            // callback.
            monitor?.onCallbackError(devId, event, code, error)
            callback.onError(code, error)
        }

        override fun onSuccess() {
            monitor?.onCallbackSuccess(devId, event)
            callback.onSuccess()
        }
    }

    // Monitor instance
    private var monitor: CallbackMonitor? = null

    /**
     * set CallbackMonitor
     */
    fun setMonitor(monitor: CallbackMonitor?) {
        this.monitor = monitor
    }

    /**
     * devId-event to callback
     */
    private val callbacks: HashMap<String, IResultCallback> = hashMapOf()

    /**
     * devId-event to start time
     */
    private val startTimes: HashMap<String, Long> = hashMapOf()
    // devId to audioSource
    private val audioSources: HashMap<String, Int> = hashMapOf()

    /**
     * Convert event string to RecordAction
     */
    private fun toRecordAction(event: String): RecordAction? {
        // Only these four event strings map to a RecordAction; any other event starts or stops no
        // statistics event but is still stored and timed.
        return when (event) {
            "start" -> RecordAction.START_RECORD
            "pause" -> RecordAction.PAUSE_RECORD
            "resume" -> RecordAction.RESUME_RECORD
            "stop" -> RecordAction.STOP_RECORD
            else -> null
        }
    }

    /**
     * pop the callback from map
     */
    fun popCallback(devId: String, event: String): IResultCallback? {
        // Stop time-consuming statistics
        val recordAction = toRecordAction(event)
        recordAction?.let {
            // The event name joins the action value and devId with '#', matching the one started
            // in putCallback.
            StatisticsReporter.stopEvent("${it.value}#${devId}", it.cookie)
        }

        // Uses the same key format as putCallback; for example, devId "d1" and event "start" give
        // "d1-start".
        val key = "${devId}-${event}"

        val callback = callbacks[key]
        L.i("AIBUDS_RECORD_CallbackKeeper", "pop callback: key=$key, existed=${callback != null}, mapSize=${callbacks.size}")

        // Calculate duration and record if startTime exists
        callback?.let {
            // A duration is recorded only when a callback was present; for example, a put at 1000
            // ms and a pop at 1250 ms records 250 under the key.
            startTimes[key]?.let { startTime ->
                val duration = System.currentTimeMillis() - startTime
                TimingStats.record("${devId}-${event}", duration)
            }
        }

        // After removal, a second pop for the same key returns null.
        callbacks.remove(key)
        return callback
    }

    /**
     * put the callback to map
     */
    fun putCallback(devId: String, audioSource: Int?, event: String, callback: IResultCallback?) {
        // A null callback stores nothing and starts no statistics event.
        callback?.let {
            // Start time-consuming statistics
            val recordAction = toRecordAction(event)
            recordAction?.let {
                StatisticsReporter.startEvent("${it.value}#${devId}", it.cookie)
            }
            // The audio source is kept per device, not per event; a null value leaves any earlier
            // one in place.
            audioSource?.let { audioSources[devId] = it }

            // Putting the same devId and event again replaces the earlier callback and restarts
            // its timer.
            val key = "${devId}-${event}"

            // Record start time
            startTimes[key] = System.currentTimeMillis()
            // Wrap callback with monitor
            callbacks[key] = MonitoredCallback(devId, event, callback)
            L.i("AIBUDS_RECORD_CallbackKeeper", "put callback: key=$key, mapSize=${callbacks.size}")
        }
    }
}
