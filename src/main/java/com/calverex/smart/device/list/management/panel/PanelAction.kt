/*
 * What the panel device management page asks of its view model: load a room's panel devices,
 * save their order, delete them, put them on the home page as cards, or move them to another room.
 */
package com.calverex.smart.device.list.management.panel

import com.calverex.smart.home.adv.api.bean.PanelDeviceItemUIBean

sealed class PanelAction(val groupId: Long) {
    class LoadList(groupId: Long, val roomId: Long) : PanelAction(groupId)

    /** isCallback: report SaveSuccess (the page closes) once the order is stored. */
    class SortItems(groupId: Long, val items: List<PanelDeviceItemUIBean>, val isCallback: Boolean) : PanelAction(groupId)

    class Delete(groupId: Long, val items: List<PanelDeviceItemUIBean>) : PanelAction(groupId)

    class AddToHome(groupId: Long, val items: List<PanelDeviceItemUIBean>) : PanelAction(groupId)

    /** roomId: the room picked in the room dialog, null for none. */
    class AddToRoom(groupId: Long, val items: List<PanelDeviceItemUIBean>, val roomId: Long?) : PanelAction(groupId)
}
