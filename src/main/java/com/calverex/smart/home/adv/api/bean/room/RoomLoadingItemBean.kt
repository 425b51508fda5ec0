/*
 * The loading row shown while a room page loads for the first time.
 */
package com.calverex.smart.home.adv.api.bean.room

data class RoomLoadingItemBean(
    private val itemType: Int,
    val roomId: Long,
) : RoomItemBean(itemType) {
    override val key: Any? get() = roomId
}
