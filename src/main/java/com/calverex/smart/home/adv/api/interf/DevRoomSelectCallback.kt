/*
 * Gets the room that the user chose in the room dialog (null for none).
 */
package com.calverex.smart.home.adv.api.interf

interface DevRoomSelectCallback {
    fun onCompleteSelected(roomId: Long?)
}
