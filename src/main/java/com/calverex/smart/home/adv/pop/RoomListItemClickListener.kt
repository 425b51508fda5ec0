/*
 * Told when a row of the room list popup is tapped.
 */
package com.calverex.smart.home.adv.pop

interface RoomListItemClickListener {
    fun onItemClick(item: ITextBean)
}
