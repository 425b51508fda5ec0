/*
 * The mixed home screen's state shared within one activity: the room bar's tabs (the current
 * home's rooms, one page each after the home page), the room tag (tab id) shown now, and whether a
 * room page is refreshing.
 */
package com.calverex.smart.mix.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.mix.home.bean.IMixRoomTagTabBean
import com.calverex.smart.mix.home.bean.MixRoomTabBean

class MixHomeViewModel : ViewModel() {
    private var roomTagId = 0L

    val refreshing = MutableLiveData(false)

    /** The current home's rooms as room tabs, read from the family service (none without one). */
    fun roomTabs(): List<IMixRoomTagTabBean> =
        serviceOf<AbsFamilyService>()?.getRoomBeans().orEmpty().map { room ->
            MixRoomTabBean(roomId = room.roomId, roomName = room.name.orEmpty())
        }

    fun findRoomById(roomId: Long): MixRoomTabBean? =
        roomTabs().filterIsInstance<MixRoomTabBean>().find { it.roomId == roomId }

    fun currentRoomTagId(): Long = roomTagId

    fun setCurrentRoomTagId(tagId: Long) {
        roomTagId = tagId
    }
}
