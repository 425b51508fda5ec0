/*
 * Keeps what the device list reports of itself (its last size info), and names the channel that
 * asks the home page to reload its device list.
 */
package com.calverex.smart.home.adv

object DeviceListInfoManager {
    const val REFRESH_HOME_MANAGER_LIST = "refresh_home_manager_list"

    @Volatile
    var lastInfo: String? = null
        private set

    @JvmStatic
    fun measureDeviceListInfo(info: String?) {
        lastInfo = info
        logHome("device list info: $info")
    }
}
