/*
 * The camera card of a room page (type 99) with the ids of the room's cameras.
 */
package com.calverex.smart.home.adv.api.bean.room

data class RoomIpcCardItemBean(
    val roomId: Long,
    val devIds: List<String>,
) : RoomItemBean(99) {
    override val key: Any? get() = roomId
}
