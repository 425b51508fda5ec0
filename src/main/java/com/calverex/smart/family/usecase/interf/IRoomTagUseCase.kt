/*
 * A home's room tags (named groups of rooms): loading them as room groups, the copy last loaded,
 * and creating, renaming, removing and ordering tags, and adding a room under tags.
 */
package com.calverex.smart.family.usecase.interf

import com.calverex.smart.family.base.IResponse
import com.calverex.smart.family.bean.RoomGroupBean

interface IRoomTagUseCase {
    fun loadRoomGroups(homeId: Long, callback: IResponse<ArrayList<RoomGroupBean>>)

    /** The groups last loaded for the home, empty before any load succeeded. */
    fun getLocalRoomGroups(homeId: Long): List<RoomGroupBean>

    fun removeRoomTag(homeId: Long, roomTagId: Long, callback: IResponse<Boolean>)

    /** Answers the new tag's id. */
    fun createRoomTag(homeId: Long, name: String, callback: IResponse<String>)

    fun renameRoomTag(homeId: Long, roomTagId: Long, name: String, callback: IResponse<String>)

    /** Orders the tags as [tags] (tag ids) and sets each tag's rooms from [data] (tag id to room ids). */
    fun sortRoomTags(homeId: Long, tags: List<String>, data: Map<String, List<String>>, callback: IResponse<String>)

    /** Adds a room of this name to the home, under the tags [roomTagIds]; answers the room's id. */
    fun addRoom(homeId: Long, name: String, roomTagIds: List<String>, callback: IResponse<String>)
}
