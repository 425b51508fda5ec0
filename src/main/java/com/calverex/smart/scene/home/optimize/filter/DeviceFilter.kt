/*
 * Declares operations to select, reorder and unlink devices, with the resulting list observed as
 * state.
 */
package com.calverex.smart.scene.home.optimize.filter

import kotlinx.coroutines.flow.StateFlow
import unnamed.DeviceBean2

interface DeviceFilter {
    fun setSelectedDevices(deviceIds: Set<String>)
    fun clearSelection()
    fun moveDevice(deviceId: String, position: Int)
    fun removeRelation(relationId: Long)
    /**
     * A StateFlow always holds a current list.
     */
    val devices: StateFlow<List<DeviceBean2>>
}
