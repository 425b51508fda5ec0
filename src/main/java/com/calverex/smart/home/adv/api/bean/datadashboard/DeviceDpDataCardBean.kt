/*
 * One data point on a data dashboard card: the device and data point, and the value and unit to
 * show.
 */
package com.calverex.smart.home.adv.api.bean.datadashboard

import java.io.Serializable

class DeviceDpDataCardBean : Serializable {
    /** The card's own id on the dashboard. */
    var id: Long = 0
    var deviceId: String = ""
    var dpId: Int = 0
    var dpName: String? = null
    var roomName: String? = null
    /** The name the user gave, or "" for the default (room name + data point name). */
    var customName: String? = null
    var displayName: String? = null
    var deviceIcon: String? = null
    var dpValue: String? = null
    var dpValueUnit: String? = null

    /** The same data point of the same device. */
    fun isSameObject(other: DeviceDpDataCardBean): Boolean = deviceId == other.deviceId && dpId == other.dpId

    /** Shows the same: value, unit, names and icon. */
    fun hasSameContent(other: DeviceDpDataCardBean): Boolean =
        dpValue == other.dpValue && dpValueUnit == other.dpValueUnit && dpName == other.dpName &&
            customName == other.customName && roomName == other.roomName && deviceIcon == other.deviceIcon
}
