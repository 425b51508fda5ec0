/*
 * A device row of a room page; visible is false for a device the room hides (shown only while the
 * hidden devices are expanded). The device list keeps one item per device and fills it again in
 * place, so a row also keeps what its card shows (name, icon, online) as it was when the row was
 * made: a row made after a change differs from one made before it.
 */
package com.calverex.smart.home.adv.api.bean.room

import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean

data class RoomDeviceItemBean(
    private val itemType: Int,
    val uiBean: HomeItemUIBean,
    val visible: Boolean,
) : RoomItemBean(itemType) {
    private val shown = listOf(uiBean.title, uiBean.iconUrl, uiBean.isOnline)

    override val key: Any? get() = uiBean.id

    override fun isSameContent(other: RoomItemBean): Boolean =
        other is RoomDeviceItemBean && this == other && shown == other.shown
}
