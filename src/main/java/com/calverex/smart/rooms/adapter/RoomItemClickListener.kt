/*
 * Hears a tap on a room in the room groups list.
 */
package com.calverex.smart.rooms.adapter

import com.calverex.smart.family.bean.RoomBean

interface RoomItemClickListener {
    fun onItemClick(room: RoomBean)
}
