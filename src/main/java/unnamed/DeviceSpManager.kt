/*
 * Hands out each device's own preferences (one file per device id), where the device's stored
 * settings and capabilities, such as the camera's localStorage bits, are kept.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences

class DeviceSpManager private constructor() {

    /** The preferences of [devId]; null for a device without an id. */
    fun getDeviceSp(devId: String?): SharedPreferences? =
        if (devId.isNullOrEmpty()) null
        else ServiceLocator.getApplication().getSharedPreferences(devId, Context.MODE_PRIVATE)

    companion object {
        private val instance = DeviceSpManager()

        @JvmStatic
        fun getInstance(): DeviceSpManager = instance
    }
}
