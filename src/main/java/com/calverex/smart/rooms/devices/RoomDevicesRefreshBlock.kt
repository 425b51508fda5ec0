/*
 * Reloads a room page's rows when the home logic hub runs "room_page_refresh_event" for its room
 * (a pulled room page sends it with the room id; without one every room page reloads), or the name
 * it is given ("room_devices_refresh": the device list's data changed). It leaves the hub when the
 * page's fragment is destroyed.
 */
package com.calverex.smart.rooms.devices

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.calverex.smart.homepage.api.BaseLogicBlock
import com.calverex.smart.iternal.IRoomDevicesViewModel

class RoomDevicesRefreshBlock(
    fragment: Fragment,
    private val viewModel: IRoomDevicesViewModel,
    blockName: String = "room_page_refresh_event",
) : BaseLogicBlock(fragment, blockName) {

    override fun run(params: Bundle?) {
        val roomId = params?.getLong("roomId", -1L) ?: -1L
        if (roomId <= 0L || roomId == viewModel.getRoomId()) {
            viewModel.notifyDevicesChanged()
        }
    }
}
