/*
 * A panel (split-screen switch) device card of a room page.
 */
package com.calverex.smart.home.adv.api.bean.room

import com.calverex.smart.home.adv.api.bean.PanelDeviceBean

data class RoomPanelDeviceItemBean(
    private val itemType: Int,
    val panelDevice: PanelDeviceBean,
) : RoomItemBean(itemType) {
    override val key: Any? get() = panelDevice.panelDeviceId
}
