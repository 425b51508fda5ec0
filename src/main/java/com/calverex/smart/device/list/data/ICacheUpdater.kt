/*
 * Asks the device list to load its data again from the local cache (AbsDeviceListService.refreshCache).
 */
package com.calverex.smart.device.list.data

fun interface ICacheUpdater {
    fun refreshCache()
}
