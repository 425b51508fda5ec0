/*
 * Knows whether a whole-house home page (with its room pages) was created in this process, so the
 * device data updates go on to the room pages only when there are any.
 */
package com.calverex.smart.home.adv.api.data

object RoomDevicesDataManager {
    @Volatile
    private var homeCreated = false

    fun homeExists() {
        homeCreated = true
    }

    fun shouldNotifyRoomDevicePageUpdate(): Boolean = homeCreated
}
