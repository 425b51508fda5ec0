/*
 * The device list's log lines.
 */
@file:JvmName("DeviceListLogKt")

package unnamed

import com.calverex.smart.android.common.utils.L

fun logDeviceList(message: String) = L.i("DeviceList", message)
