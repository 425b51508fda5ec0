/*
 * What the rows of a room page ask of the page's view model: item clicks and secondary actions,
 * the room's settings and device management pages, and a refresh when the room's devices change.
 */
package com.calverex.smart.iternal

import android.content.Context
import android.view.View
import com.calverex.smart.home.adv.api.bean.room.RoomItemBean

interface IRoomDevicesViewModel {
    fun onItemClick(view: View, data: RoomItemBean)

    fun onItemAction(position: Int, data: RoomItemBean)

    fun goToRoomSettingPage(context: Context, roomId: Long)

    /** The room name row's edit button: the room's settings page. */
    fun editRoom(context: Context, roomId: Long) = goToRoomSettingPage(context, roomId)

    fun getRoomId(): Long

    fun notifyDevicesChanged()

    fun onDeviceManagementClick(uiBeanId: String?)
}
