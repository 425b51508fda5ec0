/*
 * Decides whether the IPC home menu entry is visible and reports the answer through a
 * MenuVisibilityListener. resolveVisibility reads two stored settings and short-circuits to false
 * when either rules the menu out. Only then does it use a lazily obtained IDeviceDataApi for the
 * value it compares against the threshold.
 */
package unnamed

import android.os.Bundle
import com.calverex.smart.android.base.database.StorageHelper
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.data.IDeviceDataApi
import com.calverex.smart.device.list.api.service.AbsDeviceDataService
import com.calverex.smart.homepage.menu.api.MenuVisibilityListener

/**
 * IPC menu visibility handler.
 *
 * The menu is shown only when the `ipc_switch` flag is on, the `ipc_threshold`
 * value is not 0 and the IPC device count reported by [IDeviceDataApi] reaches
 * that threshold.
 */
class IpcMenuVisibilityHandler : BaseMenuHandler() {

    /**
     * IDeviceDataApi for getting the IPC device count, created on first access
     */
    private val deviceDataApi by lazy {
        // Evaluated once, on first access. A null result is cached as well, so a missing service
        // is not looked up again.
        createDeviceDataApi()
    }

    companion object {
        /**
         * Creates IDeviceDataApi instance via DI service
         */
        private fun createDeviceDataApi(): IDeviceDataApi? {
            // Get IDeviceDataApi instance via AbsDeviceDataService
            val deviceDataService = serviceOf(AbsDeviceDataService::class) as AbsDeviceDataService?
            return deviceDataService?.getDeviceDataApi()
        }
    }

    /**
     * Every path calls the listener at most once, and with a null listener the result is dropped.
     * Any nonzero threshold, including a negative one, goes on to the comparison.
     */
    override fun resolveVisibility(homeId: Long, bundle: Bundle?, listener: MenuVisibilityListener?) {
        // 1. Check if IPC switch is enabled
        val isIpcSwitchEnabled = StorageHelper.getBooleanValue("ipc_switch")

        // 2. Get threshold
        val threshold = StorageHelper.getIntValue("ipc_threshold", 0)

        if (!isIpcSwitchEnabled) {
            // Switch is off, hide menu
            listener?.onVisibilityChanged(false)
            return
        }

        // 3. If threshold is 0, don't show menu
        if (threshold == 0) {
            listener?.onVisibilityChanged(false)
            return
        }

        // 4. Get IPC device count
        val ipcCount = deviceDataApi?.getIpcDeviceCount() ?: 0

        // 5. If ipcCount reaches the threshold, show menu, otherwise hide
        val shouldShow = ipcCount >= threshold

        // With threshold 3, a value of 3 gives true and 2 gives false. A null deviceDataApi counts
        // as 0, so any positive threshold then hides the menu.
        listener?.onVisibilityChanged(shouldShow)
    }
}
