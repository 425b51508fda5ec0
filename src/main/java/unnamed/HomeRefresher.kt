/*
 * The home page's shared light-home helpers: which home is current (and the id the light cloud keeps
 * its presets under), whether that home is a light (SMB) home, the request to show the home's
 * device list again, and running a hub entry's action with the context it starts pages from.
 */
package unnamed

import android.content.Context
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.device.list.api.service.AbsDeviceListService

object HomeRefresher {
    /** The home type of a business (SMB) home, whose lists are the light home's. */
    const val HOME_TYPE_SMB = 2

    /** Shows the device list's data again (its listeners hear "device_list_refresh"). */
    @JvmStatic
    fun refresh() {
        serviceOf<AbsDeviceListService>()?.notifyDataChanged()
    }

    /** The current home's id, 0 when there is none. */
    @JvmStatic
    fun currentHomeId(): Long = serviceOf<AbsFamilyService>()?.getCurrentHomeId() ?: 0L

    /** The id the light cloud keeps the current home's presets under: the home's own (the tree names no other). */
    @JvmStatic
    fun cloudId(): Long = currentHomeId()

    object SceneSessionProvider {
        /** Whether the current home is a business (SMB) home. */
        @JvmStatic
        fun isSmbHome(): Boolean {
            val family = serviceOf<AbsFamilyService>() ?: return false
            return family.getHomeType(family.getCurrentHomeId()) == HOME_TYPE_SMB
        }

        /** Runs the action with the context it is to start pages from. */
        @JvmStatic
        fun runWithContext(context: Context, action: () -> Unit) = action()
    }
}
