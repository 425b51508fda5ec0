/*
 * Hears a tap on a room in the light home's room list.
 */
package com.calverex.smart.homepage.light.room.dpc.dialog

import com.calverex.smart.family.bean.RoomBean

interface RoomItemClickListener {
    fun onRoomClick(room: RoomBean)
}
