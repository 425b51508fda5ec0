/*
 * The room tag use case over the family SDK's room tag requests; it keeps each home's groups as
 * last loaded, for a screen to show when a reload fails.
 */
package com.calverex.smart.family.usecase

import com.calverex.smart.family.base.IResponse
import com.calverex.smart.family.bean.RoomGroupBean
import com.calverex.smart.family.sdk.RoomTagRequests
import com.calverex.smart.family.usecase.interf.IRoomTagUseCase
import java.util.concurrent.ConcurrentHashMap

class RoomTagUseCase : IRoomTagUseCase {
    /**
     * Each home's groups from its last successful load, keyed by home id; a ConcurrentHashMap, so
     * getLocalRoomGroups can read while a load callback writes, with no lock.
     */
    private val localGroups = ConcurrentHashMap<Long, List<RoomGroupBean>>()

    override fun loadRoomGroups(homeId: Long, callback: IResponse<ArrayList<RoomGroupBean>>) {
        RoomTagRequests.getRoomGroups(homeId, object : IResponse<ArrayList<RoomGroupBean>> {
            override fun onSuccess(data: ArrayList<RoomGroupBean>) {
                // Keeps a new ArrayList before answering, so changes the caller later makes to its
                // own list do not change the kept groups; the RoomGroupBean objects inside are
                // still shared.
                localGroups[homeId] = ArrayList(data)
                callback.onSuccess(data)
            }

            // A failed load passes the error on and leaves the home's earlier groups in place, so
            // a screen can still show them.
            override fun onError(errorCode: String?, error: String?) {
                callback.onError(errorCode, error)
            }
        })
    }

    /**
     * A home that never loaded successfully gives an empty list, never null.
     */
    override fun getLocalRoomGroups(homeId: Long): List<RoomGroupBean> = localGroups[homeId] ?: emptyList()

    /**
     * This method and the ones below go straight to RoomTagRequests and do not touch localGroups,
     * so the kept groups stay as last loaded until loadRoomGroups succeeds again.
     */
    override fun removeRoomTag(homeId: Long, roomTagId: Long, callback: IResponse<Boolean>) =
        RoomTagRequests.removeTag(homeId, roomTagId, callback)

    override fun createRoomTag(homeId: Long, name: String, callback: IResponse<String>) =
        RoomTagRequests.createTag(homeId, name, callback)

    override fun renameRoomTag(homeId: Long, roomTagId: Long, name: String, callback: IResponse<String>) =
        RoomTagRequests.renameTag(homeId, roomTagId, name, callback)

    override fun sortRoomTags(homeId: Long, tags: List<String>, data: Map<String, List<String>>, callback: IResponse<String>) =
        RoomTagRequests.sortTags(homeId, tags, data, callback)

    override fun addRoom(homeId: Long, name: String, roomTagIds: List<String>, callback: IResponse<String>) =
        RoomTagRequests.addRoom(homeId, name, roomTagIds, callback)
}
