/*
 * A room group (tag) row of the room list popup.
 */
package com.calverex.smart.home.adv.pop

data class RoomTagTextBean(
    override val name: String?,
    override val roomTagId: Long,
) : ITextBean {
    override val roomId: Long get() = 0L
    override val isGroup: Boolean get() = true
}
