/*
 * The room name row (type 82) whose edit button opens the room's settings.
 */
package com.calverex.smart.home.adv.api.bean.room

data class RoomNameItemBean(
    val roomId: Long,
    val name: String?,
) : RoomItemBean(82) {
    override val key: Any? get() = roomId
}
