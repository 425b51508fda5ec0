/*
 * Hears the current home's rooms change: their order, or a room's scenes.
 */
package com.calverex.smart.home.adv

interface IRoomChangeListener {
    fun onRoomSortChanged() {}

    fun onRoomSceneChanged(roomId: Long) {}
}
