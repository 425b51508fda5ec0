/*
 * Gets the rooms that the user checked in the room dialog.
 */
package com.calverex.smart.home.adv.api.interf

interface DevRoomCheckCallback {
    fun onCompleteSelected(roomIds: List<Long>)
}
