/*
 * Told which room the space page's view model selected (the default one once the room list is
 * known).
 */
package com.calverex.smart.home.adv.api.interf

fun interface SpaceRoomSelectCallback {
    fun onRoomSelect(roomId: Long)
}
