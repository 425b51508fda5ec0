/*
 * One device or group row of the home device lists (search, choose, manage): what it shows and
 * which room it belongs to.
 */
package com.calverex.smart.home.adv.api.bean

data class DeviceItemUIBean(
    val index: Int = 0,
    val id: String? = null,
    val name: String? = null,
    val iconUrl: String? = null,
    val isOnline: Boolean = false,
    val isBle: Boolean = false,
    val isUpdating: Boolean = false,
    val isLocal: Boolean = false,
    val isShare: Boolean = false,
    val isGroup: Boolean = false,
    val roomId: Long = 0L,
    val roomName: String = "",
) {
    /** Chosen in edit mode. */
    var isSelect: Boolean = false

    /** Whether the device is a home-assistant device. */
    var isHA: Boolean = false
        private set

    fun setHA(ha: Boolean) {
        isHA = ha
    }
}
