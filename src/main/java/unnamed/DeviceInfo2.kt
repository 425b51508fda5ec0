/*
 * What the SDK-level filters know of a device: its Android SDK level.
 */
package unnamed

import android.os.Build

data class DeviceInfo2(val sdkInt: Int = Build.VERSION.SDK_INT)
