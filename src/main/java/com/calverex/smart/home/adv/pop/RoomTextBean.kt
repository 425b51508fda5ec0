/*
 * A room row of the room list popup, under the group (tag) it belongs to.
 */
package com.calverex.smart.home.adv.pop

data class RoomTextBean(
    override val name: String?,
    override val roomId: Long,
    override val roomTagId: Long = 0L,
) : ITextBean {
    override val isGroup: Boolean get() = false
}
