/*
 * Keeps the state for a device-list view-change listener: a lazily built Handler, a concurrent
 * String-to-Int map, and a Runnable that refreshes through the UI updater.
 */
package unnamed

import android.os.Handler

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.device.list.api.bean.DeviceListConfig
import com.calverex.smart.device.list.api.ui.IDevListViewChangeListener
import com.calverex.smart.device.list.api.ui.IUIUpdater

import java.util.concurrent.ConcurrentHashMap

class DevItemViewChangeListener(
    private val config: DeviceListConfig,
    private val dataContainer: DeviceRepository2,
    private val uiUpdater: IUIUpdater
) : IDevListViewChangeListener {
    /**
     * The looper is fetched only when the handler is first read. By default, lazy initialization
     * is synchronized, so only one Handler is created.
     */
    private val handler by lazy {
        Handler(Schedulers.getLooper("dev-list-data-update"))
    }

    private val pendingCounts = ConcurrentHashMap<String, Int>()

    companion object

    /**
     * Logs the event, then calls the UI updater with false.
     */
    private val infoUpdateTask = Runnable {
        L.i("DevItemViewChangeListener", "onItemViewAttached, infoUpdate")
        uiUpdater.updateUI(false)
    }
}
