/*
 * A room provider of a device list that can say whether the list shows each device's room.
 */
package com.calverex.smart.device.list.api.data

interface IRoomDataProvider2 {
    /** Whether the list shows the room that each device belongs to. */
    fun a(): Boolean
}
