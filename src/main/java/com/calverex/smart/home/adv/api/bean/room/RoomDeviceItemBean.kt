/*
 * A device row of a room page; visible is false for a device the room hides (shown only while the
 * hidden devices are expanded).
 */
package com.calverex.smart.home.adv.api.bean.room

import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean

data class RoomDeviceItemBean(
    private val itemType: Int,
    val uiBean: HomeItemUIBean,
    val visible: Boolean,
) : RoomItemBean(itemType) {
    override val key: Any? get() = uiBean.id
}
