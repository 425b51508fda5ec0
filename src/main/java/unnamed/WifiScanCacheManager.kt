/*
 * Caches Wi-Fi scan results as WifiItem lists for a short window and folds overlapping requests
 * into one scan. A request either gets the cached list posted to the main thread or is queued, and
 * only the first queued request registers the single listener and starts a scan. On success the
 * results are built into items, stored with a timestamp and handed to every queued callback on the
 * main thread. On error, or when no application context is stored, the queued callbacks get the
 * current cache instead. The scanning flag and callback queue are reset on every delivery.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.calverex.smart.activator.ui.kit.bean.WifiPopItem.WifiItem
import com.calverex.smart.android.common.scanhelper.SmartWifiScanManager
import com.calverex.smart.android.common.scanhelper.bean.WifiScanBean
import com.calverex.smart.sdk.api.IThingDataCallback
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

object WifiScanCacheManager {

    private val mainHandler = Handler(Looper.getMainLooper())
    private val pendingCallbacks = CopyOnWriteArrayList<(List<WifiItem>) -> Unit>()
    private val scanning = AtomicBoolean(false)
    private val scanCallback = WifiScanCallback()

    @Volatile
    private var appContext: Context? = null

    @Volatile
    private var cachedItems: List<WifiItem> = emptyList()

    @Volatile
    private var lastScanTime: Long = 0L

    fun requestWifiItems(
        activity: Activity,
        forceRefresh: Boolean,
        callback: (List<WifiItem>) -> Unit
    ) {
        appContext = activity.applicationContext

        val now = System.currentTimeMillis()
        // A cache hit never joins the queue, but the callback is still posted, so it always runs
        // later on the main thread.
        if (!forceRefresh && isCacheValid(now)) {
            val cachedResult = cachedItems
            mainHandler.post { invokeWithCache(callback, cachedResult) }
            return
        }

        pendingCallbacks += callback
        // Only the caller that flips the flag from false starts a scan; later callers wait for
        // that same result.
        if (!scanning.compareAndSet(false, true)) {
            return
        }

        // Removing before adding keeps the listener registered once across repeated scans.
        SmartWifiScanManager.removeWifiScanListener(scanCallback)
        SmartWifiScanManager.addWifiScanListener(scanCallback)
        AppLogger.i("WifiScanCacheManager startScan(forceRefresh=$forceRefresh)")
        SmartWifiScanManager.startScan(activity)
    }

    fun clearCache() {
        cachedItems = emptyList()
        lastScanTime = 0L
    }

    fun getCachedItems(): List<WifiItem> = cachedItems

    /**
     * A scan stored at 10000 ms is valid up to 13000 and stale at 13001; an empty list never
     * counts as a hit.
     */
    fun isCacheValid(now: Long): Boolean = cachedItems.isNotEmpty() && now - lastScanTime <= CACHE_WINDOW_MS

    private fun notifyCallbacks(items: List<WifiItem>) {
        // The flag is reset before the queue is copied and only the copied callbacks are removed,
        // so a request arriving meanwhile is either in the copy or starts a fresh scan.
        scanning.set(false)
        val callbacks = pendingCallbacks.toList()
        callbacks.forEach { pendingCallbacks.remove(it) }
        mainHandler.post {
            invokeCallbacks(callbacks, items)
        }
    }

    private fun invokeCallbacks(callbacks: List<(List<WifiItem>) -> Unit>, items: List<WifiItem>) {
        // runCatching stops one throwing callback from skipping the rest.
        callbacks.forEach { callback ->
            runCatching { callback(items) }
        }
    }

    private fun invokeWithCache(callback: (List<WifiItem>) -> Unit, cachedResult: List<WifiItem>) {
        callback(cachedResult)
    }

    private fun updateCache(items: List<WifiItem>) {
        cachedItems = items
        lastScanTime = System.currentTimeMillis()
        notifyCallbacks(items)
    }

    private class WifiScanCallback : IThingDataCallback<List<WifiScanBean>> {
        override fun onSuccess(result: List<WifiScanBean>?) {
            AppLogger.d("WifiScanCacheManager onSuccess result size = ${result?.size}", "WifiScanCacheManager")
            // Items cannot be built without a context, so waiting callbacks get the old cache.
            val context = getAppContext() ?: run {
                deliverItems(getCachedItems())
                return
            }
            val items = WifiPopListBuilder.buildWifiItems(context, result)
            storeItems(items)
        }

        override fun onError(errorCode: String?, errorMessage: String?) {
            AppLogger.d(
                "WifiScanCacheManager onError errorCode=$errorCode, errorMessage=$errorMessage",
                "WifiScanCacheManager"
            )
            // On error the cache and its timestamp stay unchanged.
            deliverItems(getCachedItems())
        }
    }

    private fun getAppContext(): Context? = appContext

    private fun deliverItems(items: List<WifiItem>) {
        notifyCallbacks(items)
    }

    private fun storeItems(items: List<WifiItem>) {
        updateCache(items)
    }

    private const val CACHE_WINDOW_MS = 3_000L
}
