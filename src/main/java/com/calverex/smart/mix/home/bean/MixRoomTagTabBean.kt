/*
 * Holds one serializable room tag tab, its id, name and room list, and exposes them through the
 * IMixRoomTagTabBean id, name and isTag accessors; equality checks id, name, then rooms.
 */
package com.calverex.smart.mix.home.bean

import java.io.Serializable
import java.util.ArrayList

import unnamed.RoomTagTabListComparator

data class MixRoomTagTabBean(
    val roomTagId: Long = -1,
    val roomTagName: String = "",
    val roomList: ArrayList<MixRoomTabBean> = arrayListOf()
) : IMixRoomTagTabBean, Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MixRoomTagTabBean) return false

        if (roomTagId != other.roomTagId) return false
        if (roomTagName != other.roomTagName) return false
        // Room lists count as equal when RoomTagTabListComparator.sameModels accepts them, not by
        // list equality.
        if (!RoomTagTabListComparator.sameModels(roomList, other.roomList)) return false

        return true
    }

    override fun getId(): Long {
        return roomTagId
    }

    override fun getName(): String {
        return roomTagName
    }

    override fun hashCode(): Int {
        var result = roomTagId.hashCode()
        result = 31 * result + roomTagName.hashCode()
        // Combines fields with the usual multiply-by-31 step.
        result = 31 * result + roomList.hashCode()
        return result
    }

    /**
     * This type always reports true.
     */
    override fun isTag(): Boolean = true
}
