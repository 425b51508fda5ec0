/*
 * Supplies rooms for a device list. The list is empty when the data source's hasRooms() check
 * fails, and holds the rooms from getRoomUIList() only while FeatureToggle, the same flag
 * showsDeviceRoom() reports, is enabled.
 */
package unnamed

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.device.list.api.bean.RoomUIBean
import com.calverex.smart.device.list.api.data.IDeviceListDataSource
import com.calverex.smart.device.list.api.data.IRoomDataProvider2

class LightRoomDataProvider: IRoomDataProvider2 {
    override fun showsDeviceRoom(): Boolean {
        return FeatureToggle.isEnabled()
    }

    override fun provideRooms(dataSource: IDeviceListDataSource): List<RoomUIBean> {
        L.e("LightDevicePipeLine", "LightRoomDataProvider provideMockRoom")
        if (!dataSource.hasRooms()) return ArrayList()
        val result = ArrayList<RoomUIBean>()
        // With the toggle off, the result stays empty even though hasRooms() passed.
        if (FeatureToggle.isEnabled()) {
            result += dataSource.getRoomUIList()
        }
        return result
    }
}
