/*
 * Told when a room's page comes on screen with its room.
 */
package com.calverex.smart.home.adv.api.interf

import com.calverex.smart.device.list.api.bean.IRoomUIBean

fun interface OnRoomActiveListener {
    fun onRoomActive(room: IRoomUIBean)
}
