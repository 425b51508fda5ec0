/*
 * The light home list's title rows of a room: the lamps' title and the other devices' title. Both
 * fold and unfold the room (RoomExpandStore).
 */
package com.calverex.smart.homepage.light.device.bean

import com.calverex.smart.device.list.api.bean.ui.IHomeUIItem

class HomeUILampTitle(val roomId: Long) : IHomeUIItem

class HomeUIOtherTitle(val roomId: Long) : IHomeUIItem
