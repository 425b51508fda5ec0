/*
 * A blank row: a spacer between blocks (type 80), or the empty room row (type 3) that names the
 * room and tells whether room relations may be set.
 */
package com.calverex.smart.home.adv.api.bean.room

class RoomEmptyItemBean private constructor(
    itemType: Int,
    val relationEnabled: Boolean,
    val roomId: Long,
    val roomName: String?,
) : RoomItemBean(itemType) {

    /** A spacer of the given type. */
    constructor(type: Int) : this(type, false, 0L, null)

    /** The empty room row. */
    constructor(relationEnabled: Boolean, roomId: Long, roomName: String?) : this(3, relationEnabled, roomId, roomName)

    override val key: Any? get() = roomId

    override fun isSameContent(other: RoomItemBean): Boolean =
        other is RoomEmptyItemBean && other.type == type && other.relationEnabled == relationEnabled &&
            other.roomId == roomId && other.roomName == roomName
}
