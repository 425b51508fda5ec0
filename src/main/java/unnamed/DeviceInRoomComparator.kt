/*
 * Orders a room's devices and groups by their place in the room's list.
 */
package unnamed

import com.calverex.smart.family.bean.DeviceInRoomBean

class DeviceInRoomComparator : Comparator<DeviceInRoomBean> {
    override fun compare(a: DeviceInRoomBean, b: DeviceInRoomBean): Int = a.displayOrder.compareTo(b.displayOrder)
}
