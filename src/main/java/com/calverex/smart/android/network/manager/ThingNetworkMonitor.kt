/*
 * Estimates the network quality of the app's main OkHttp client and tells registered observers
 * when the level changes. Hooks called on each request feed RTT and error scores into batches of
 * eight, and each full batch is summed and mapped to a quality level. When a call ends and the
 * dispatcher has nothing running or queued, an active health-check probe is scheduled 30 seconds
 * later; any call that starts first cancels it. Connectivity events from the event bus reset
 * quality to UNKNOWN or OFFLINE, and OFFLINE stays until a NETWORK_AVAILABLE update arrives.
 * initialize must run first, because it stores the client the dispatcher checks and probes rely
 * on.
 */
package com.calverex.smart.android.network.manager

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import androidx.annotation.Keep
import androidx.annotation.RequiresPermission
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.base.event.NetWorkStatusEvent
import com.calverex.smart.android.base.event.NetWorkStatusEventModel
import com.calverex.smart.android.base.event.ThingEventBus
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.device.event.ForeGroundStatusEvent
import com.calverex.smart.android.device.event.ForeGroundStatusModel
import com.calverex.smart.android.network.ThingSmartNetWork
import com.calverex.smart.android.user.api.IBaseUser
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Dispatcher
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

@Keep
@SuppressLint("StaticFieldLeak")
object ThingNetworkMonitor : IThingNetworkMonitor, ForeGroundStatusEvent, NetWorkStatusEvent {

    private const val TAG = "Business_ThingNetworkMonitor"
    /**
     * Number of passive scores collected before they are summed into one quality decision.
     */
    private const val PASSIVE_BATCH_SIZE = 8
    private const val IDLE_PROBE_DELAY_MS = 30 * 1000L

    private var context: Context? = null
    private var mainOkHttpClient: OkHttpClient? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    private val observers = CopyOnWriteArraySet<ThingNetworkStateObserver>()
    private val currentQuality = AtomicReference(ThingSmartNetworkQuality.UNKNOWN)
    /**
     * Pending passive scores for the current batch; they are read and cleared only while locked.
     */
    private val passiveScores = ConcurrentLinkedQueue<Int>()
    private val idleProbeHandler = Handler(Looper.getMainLooper())
    /**
     * Shared runnable, so onCallStart can cancel every pending copy with a single removeCallbacks
     * call.
     */
    private val idleProbeRunnable = Runnable {
        triggerActiveProbe("IDLE_TIMEOUT")
    }

    /**
     * Schedules a probe only for a logged-in user and only when the client has no running or
     * queued calls.
     */
    private fun checkIdleAndScheduleProbe() {
        val user = PluginManager.service(IBaseUser::class.java)
        if (user == null || !user.isLogin) {
            L.i(TAG, "App is not login, should not start the check.")
            return
        }
        if (isNetworkAbsolutelyIdle()) {
            L.i(TAG, "Network is idle. Scheduling an active probe in ${IDLE_PROBE_DELAY_MS}ms.")
            // Each idle call end posts another copy of the runnable, and removeCallbacks in
            // onCallStart drops them all.
            idleProbeHandler.postDelayed(idleProbeRunnable, IDLE_PROBE_DELAY_MS)
        }
    }

    private fun getDispatcher(): Dispatcher? {
        return mainOkHttpClient?.dispatcher
    }

    /**
     * With no client set, the dispatcher is null and the network counts as idle.
     */
    private fun isNetworkAbsolutelyIdle(): Boolean {
        return getDispatcher()?.let { it.runningCallsCount() == 0 && it.queuedCallsCount() == 0 } ?: true
    }

    /**
     * True while fewer calls run than the dispatcher's maxRequests; for example, with 64 there is
     * capacity until 64 calls run.
     */
    override val hasNetworkCapacity: Boolean
        get() = getDispatcher()?.let { it.runningCallsCount() < it.maxRequests } ?: true

    /**
     * Idle here means at most half of maxRequests running and nothing queued; with maxRequests 64,
     * up to 32 running calls still count as idle.
     */
    override val isNetworkIdle: Boolean
        get() = getDispatcher()?.let { it.runningCallsCount() <= it.maxRequests / 2 && it.queuedCallsCount() == 0 } ?: true

    override fun initialize(context: Context?, client: OkHttpClient) {
        if (context == null) {
            L.w(TAG, "Context is null, cannot initialize ThingNetworkMonitor")
            return
        }
        // A second call is ignored, even if it passes a different client.
        if (this.context != null) {
            return
        }
        this.mainOkHttpClient = client
        this.context = context.applicationContext
        setInitialNetworkState(this.context!!)
        // Registers for foreground and network-status events, which arrive through the onEvent
        // overloads.
        ThingEventBus.getDefault()?.register(this)
    }

    override fun addObserver(observer: ThingNetworkStateObserver) {
        observers.add(observer)
    }

    override fun removeObserver(observer: ThingNetworkStateObserver) {
        observers.remove(observer)
    }

    @JvmStatic
    fun onCallStart(call: Call) {
        // Any new call means the client is busy, so a pending idle probe is cancelled.
        idleProbeHandler.removeCallbacks(idleProbeRunnable)
        L.i(TAG, "onCallStart: " + isNetworkIdle + " " + getDispatcher()?.runningCallsCount() + " " + getDispatcher()?.queuedCallsCount())
    }

    @JvmStatic
    fun onCallEnd(call: Call) {
        // The login and idle check run on the main looper rather than on the caller's thread.
        mainHandler.post { checkIdleAndScheduleProbe() }
    }

    @JvmStatic
    fun onResponseHeadersEnd(call: Call, startTimeNs: Long, response: Response) {
        // RTT is measured from the call start to the end of the response headers.
        val rttMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTimeNs)
        addScoreAndEvaluateBatch(calculateRttScore(rttMs))
    }

    @JvmStatic
    fun onCallFailed(call: Call, startTimeNs: Long, e: IOException) {
        // A DNS failure sets OFFLINE at once and skips both the batch and the idle check.
        if (e is UnknownHostException) {
            updateQuality(ThingSmartNetworkQuality.OFFLINE, UpdateSource.DNS_FAILURE)
            return
        }
        val rttMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTimeNs)
        val rttScore = calculateRttScore(rttMs)
        val errorScore = calculateErrorScore(e)
        // A failure adds its RTT score to its error score; for example, a 1200 ms timeout scores 5
        // + 10 = 15.
        addScoreAndEvaluateBatch(rttScore + errorScore)
        mainHandler.post { checkIdleAndScheduleProbe() }
    }

    /**
     * Sets the starting level directly without notifying observers: UNKNOWN if an active network
     * exists, otherwise OFFLINE.
     */
    @RequiresPermission
    private fun setInitialNetworkState(context: Context) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val isOnline = cm?.activeNetwork != null
        currentQuality.set(if (isOnline) ThingSmartNetworkQuality.UNKNOWN else ThingSmartNetworkQuality.OFFLINE)
    }

    private fun addScoreAndEvaluateBatch(score: Int) {
        // The lock makes add, size check, sum and clear one step, so two threads can't both score
        // the same full batch.
        synchronized(passiveScores) {
            passiveScores.add(score)
            // Example: eight calls at 200 ms score 1 each, total 8, which maps to GOOD, and the
            // queue is emptied.
            if (passiveScores.size >= PASSIVE_BATCH_SIZE) {
                val totalScore = passiveScores.sum()
                updateQuality(mapTotalScoreToQuality(totalScore), UpdateSource.PASSIVE_BATCH)
                passiveScores.clear()
            }
        }
    }

    /**
     * Scores RTT in ms: under 150 scores 0, under 400 scores 1, under 1000 scores 3, and anything
     * slower scores 5.
     */
    private fun calculateRttScore(rttMs: Long): Int = when {
        rttMs < 150 -> 0
        rttMs < 400 -> 1
        rttMs < 1000 -> 3
        else -> 5
    }

    /**
     * A timeout costs 10 points and any other I/O error costs 8, so a single failure in a batch
     * already rules out EXCELLENT.
     */
    private fun calculateErrorScore(e: IOException): Int = when (e) {
        is SocketTimeoutException -> 10
        else -> 8
    }

    /**
     * Thresholds apply to the sum of eight scores; for example, seven calls at 0 plus one 15-point
     * timeout total 15, which is GOOD.
     */
    private fun mapTotalScoreToQuality(totalScore: Int): ThingSmartNetworkQuality = when {
        totalScore <= 4 -> ThingSmartNetworkQuality.EXCELLENT
        totalScore <= 15 -> ThingSmartNetworkQuality.GOOD
        totalScore <= 30 -> ThingSmartNetworkQuality.MODERATE
        else -> ThingSmartNetworkQuality.POOR
    }

    /**
     * Sends a GET to a health-check path derived from the service host URL and maps the outcome
     * straight to a quality level, bypassing batching.
     */
    private fun triggerActiveProbe(reason: String) {
        if (mainOkHttpClient == null) {
            L.w(TAG, "Cannot trigger active probe: mainOkHttpClient is not initialized.")
            return
        }
        L.i(TAG, "Triggering active probe. Reason: $reason")
        val serviceHostUrl = ThingSmartNetWork.getServiceHostUrl()
        if (serviceHostUrl.isNullOrEmpty()) {
            L.w(TAG, "Service host URL is empty, cannot perform active probe.")
            return
        }
        // Replace /api.json with /hc.do?a=healthCheck
        val healthCheckUrl = serviceHostUrl.replace("/api.json", "/hc.do?a=healthCheck")
        if (healthCheckUrl.isEmpty()) {
            L.w(TAG, "Probe URL is empty, cannot perform active probe.")
            return
        }
        L.i(TAG, "Active probe URL: $healthCheckUrl")
        // Perform active probe to healthCheckUrl using mainOkHttpClient
        val request = Request.Builder().url(healthCheckUrl).get().build()
        val startTime = System.nanoTime()
        // The call is enqueued, so the callbacks run off the main thread; updateQuality posts
        // observer notifications to the main looper.
        mainOkHttpClient!!.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // Active probe failed, update quality accordingly
                    updateQuality(if (e is SocketTimeoutException) ThingSmartNetworkQuality.OFFLINE else ThingSmartNetworkQuality.POOR, UpdateSource.PROBE_FAILURE)
                }

                override fun onResponse(call: Call, response: Response) {
                    // Any HTTP response, whatever its status, counts as a successful probe; only
                    // elapsed time decides the level.
                    response.close()
                    val rttMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime)
                    // These thresholds differ from calculateRttScore; for example, a 300 ms probe
                    // gives GOOD.
                    val quality = when {
                        rttMs < 150 -> ThingSmartNetworkQuality.EXCELLENT
                        rttMs < 500 -> ThingSmartNetworkQuality.GOOD
                        rttMs < 1000 -> ThingSmartNetworkQuality.MODERATE
                        else -> ThingSmartNetworkQuality.POOR
                    }
                    updateQuality(quality, UpdateSource.PROBE_SUCCESS)
                }
            })
    }

    /**
     * Funnel for every quality change; observers are called only when the value actually differs.
     */
    private fun updateQuality(newQuality: ThingSmartNetworkQuality, source: UpdateSource) {
        var oldQuality: ThingSmartNetworkQuality
        do {
            val currentQualityValue = currentQuality.get()
            // While OFFLINE, only a NETWORK_AVAILABLE update can change the level; batches, probes and
            // NETWORK_UNAVAILABLE are ignored.
            if (currentQualityValue == ThingSmartNetworkQuality.OFFLINE && source != UpdateSource.NETWORK_AVAILABLE) return
            oldQuality = currentQualityValue
        } while (!currentQuality.compareAndSet(currentQualityValue, newQuality))
        if (newQuality != oldQuality) {
            L.i(TAG, "Network quality changed from $oldQuality to $newQuality (Source: ${source.name})")
            // Observers are notified on the main looper with the new and old levels.
            mainHandler.post {
                for (observer in observers) {
                    observer.onNetworkQualityChanged(newQuality, oldQuality)
                }
            }
        }
    }

    override fun onEvent(model: ForeGroundStatusModel?) {}

    override fun onEvent(model: NetWorkStatusEventModel?) {
        // A null model is treated as unavailable and sets OFFLINE.
        if (model?.isAvailable() == true) {
            L.i(TAG, "Network is available, resetting quality to UNKNOWN")
            // Resetting to UNKNOWN is the only way out of OFFLINE, after which batches and probes
            // can raise or lower quality again.
            updateQuality(ThingSmartNetworkQuality.UNKNOWN, UpdateSource.NETWORK_AVAILABLE)
        } else {
            L.i(TAG, "Network is unavailable, updating quality to OFFLINE")
            updateQuality(ThingSmartNetworkQuality.OFFLINE, UpdateSource.NETWORK_UNAVAILABLE)
        }
    }
}
