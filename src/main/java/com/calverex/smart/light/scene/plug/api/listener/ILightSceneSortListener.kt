/*
 * Told when the light scenes of a room are sorted anew.
 */
package com.calverex.smart.light.scene.plug.api.listener

interface ILightSceneSortListener {
    fun onSort(roomId: Long)
}
