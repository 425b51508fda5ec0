/*
 * The mixed home screen's state shared within one activity: the current home's rooms (one page
 * each after the home page) and the room tag (page id) shown now.
 */
package com.calverex.smart.mix.home

import androidx.lifecycle.ViewModel
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.family.bean.RoomBean

class MixHomeViewModel : ViewModel() {
    private var roomTagId = 0L

    /** The current home's rooms, read from the family service (none without one). */
    fun rooms(): List<RoomBean> =
        serviceOf<AbsFamilyService>()?.getRoomBeans().orEmpty().map { room ->
            RoomBean().apply {
                roomId = room.roomId
                roomName = room.name
            }
        }

    fun currentRoomTagId(): Long = roomTagId

    fun setCurrentRoomTagId(tagId: Long) {
        roomTagId = tagId
    }
}
