/*
 * Gets the room that the user picked in the family's room dialog (one at most; null for none).
 */
package com.calverex.smart.family.api

interface RoomSelectCallback {
    fun onCompleteSelected(roomId: Long?)
}
