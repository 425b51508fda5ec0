/*
 * Lets the family single-room dialog report to a device-side callback by passing the chosen room
 * id through unchanged, including null.
 */
package com.calverex.smart.wholehouse

import com.calverex.smart.family.api.RoomSelectCallback
import com.calverex.smart.home.adv.api.interf.DevRoomSelectCallback

/**
 * 适配器：将 [DevRoomSelectCallback] 适配为 [RoomSelectCallback]，转发房间单选完成事件。
 */
class RoomSelectCallbackAdapter(
    private val callback: DevRoomSelectCallback,
) : RoomSelectCallback {

    override fun onCompleteSelected(roomId: Long?) {
        callback.onCompleteSelected(roomId)
    }
}
