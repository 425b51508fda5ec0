/*
 * Marks the stock sync with wearables as started for this process; the stock service is asked to
 * sync right after.
 */
package unnamed

import com.calverex.smart.android.common.utils.L

object StockInitializer {
    @Volatile
    var started = false
        private set

    fun start() {
        if (started) return
        started = true
        L.i("AIBUDS_MessagePush_TAG", "StockInitializer start")
    }
}
