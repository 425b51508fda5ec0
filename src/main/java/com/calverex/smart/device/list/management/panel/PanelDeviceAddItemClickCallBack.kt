/*
 * The add tile at the end of the panel device grid: it opens the room's settings, where devices
 * are added to the room's panel.
 */
package com.calverex.smart.device.list.management.panel

interface PanelDeviceAddItemClickCallBack {
    fun openRoomSettings()
}
