/*
 * What one load of the device list brings: the home's devices, groups and rooms.
 */
package com.calverex.smart.device.list.api.data

import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.device.list.api.bean.RoomUIBean
import com.calverex.smart.home.sdk.bean.RoomBean
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean

interface IDeviceListDataSource {
    fun getDeviceList(): List<DeviceBean>

    fun getGroupList(): List<GroupBean>

    fun getRoomList(): List<RoomBean>

    /** Whether this load holds the home's rooms. */
    fun hasRooms(): Boolean = getRoomList().isNotEmpty()

    /** The home's rooms as a list shows them, in the home's order. */
    fun getRoomUIList(): List<RoomUIBean> = getRoomList().mapIndexed { index, room ->
        RoomUIBean().apply {
            id = room.roomId
            name = room.name
            relationId = (serviceOf<AbsFamilyService>()?.getCurrentHomeId() ?: 0L).toString()
            sort = index
        }
    }
}
