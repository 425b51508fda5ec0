/*
 * Lets the family room-check dialog report to a device-side callback by passing the selected room
 * ids through unchanged.
 */
package com.calverex.smart.wholehouse

import com.calverex.smart.family.api.RoomCheckCallback
import com.calverex.smart.home.adv.api.interf.DevRoomCheckCallback

/**
 * 适配器：将 [DevRoomCheckCallback] 适配为 [RoomCheckCallback]，转发房间多选完成事件。
 */
class RoomCheckCallbackAdapter(
    private val callback: DevRoomCheckCallback,
) : RoomCheckCallback {

    override fun onCompleteSelected(roomIds: List<Long>) {
        callback.onCompleteSelected(roomIds)
    }
}
