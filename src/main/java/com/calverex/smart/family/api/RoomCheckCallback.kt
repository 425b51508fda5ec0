/*
 * Gets the rooms that the user ticked in the family's room dialog (several may be chosen).
 */
package com.calverex.smart.family.api

interface RoomCheckCallback {
    fun onCompleteSelected(roomIds: List<Long>)
}
