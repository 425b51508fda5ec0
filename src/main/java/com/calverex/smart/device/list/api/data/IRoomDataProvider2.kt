/*
 * A room provider of a device list: the rooms it shows and whether the list shows each device's
 * room.
 */
package com.calverex.smart.device.list.api.data

import com.calverex.smart.device.list.api.bean.RoomUIBean

interface IRoomDataProvider2 {
    /** Whether the list shows the room that each device belongs to. */
    fun showsDeviceRoom(): Boolean

    /** The rooms the list shows for this load of its data. */
    fun provideRooms(dataSource: IDeviceListDataSource): List<RoomUIBean>
}
