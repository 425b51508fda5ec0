/*
 * What the SDK-level filters know of a device: its Android SDK level and maker.
 */
package unnamed

import android.os.Build

data class DeviceInfo2(val sdkInt: Int = Build.VERSION.SDK_INT, private val maker: String? = null) {
    /** The maker given, else this device's; read only when asked for. */
    val manufacturer: String
        get() = maker ?: Build.MANUFACTURER
}
