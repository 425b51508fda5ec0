/*
 * Told when a home's rooms were added, removed or changed: for the current home, the device list
 * shows its rooms again from the home's cached record.
 */
package unnamed

import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.device.list.api.service.AbsDeviceListService

class RoomCache {
    fun onRoomAdded(homeId: Long, name: String) = onRoomsChanged(homeId)

    fun onRoomRemoved(homeId: Long, roomId: Long) = onRoomsChanged(homeId)

    fun onRoomsChanged(homeId: Long) {
        val family = ServiceLocator.getService(AbsFamilyService::class.java.name) as AbsFamilyService?
        if (family != null && family.currentHomeId == homeId) {
            (ServiceLocator.getService(AbsDeviceListService::class.java.name) as AbsDeviceListService?)?.refreshCache()
        }
    }
}
