/*
 * The open/close hint under a room's scenes (type 4) or hidden devices (type 5, and 10); isOpen
 * tells whether the block it folds is expanded.
 */
package com.calverex.smart.home.adv.api.bean.room

data class RoomHintItemBean(
    private val itemType: Int,
    val text: String?,
    val isOpen: Boolean,
    val isDeviceHint: Boolean,
) : RoomItemBean(itemType) {
    override val key: Any? get() = itemType
}
