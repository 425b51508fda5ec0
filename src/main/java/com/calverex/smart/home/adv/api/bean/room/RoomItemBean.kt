/*
 * One row of a room page: devices, scenes, hints, panel devices, the camera card, the room name,
 * loading and empty rows. The type is the row's view type. Lists diff rows by these two checks,
 * asked of the old row: the same row (type and key) and the same shown content.
 */
package com.calverex.smart.home.adv.api.bean.room

abstract class RoomItemBean(val type: Int) {
    /** What tells this row from the other rows of its type. */
    protected abstract val key: Any?

    fun isSameId(other: RoomItemBean): Boolean = type == other.type && key == other.key

    open fun isSameContent(other: RoomItemBean): Boolean = this == other
}
