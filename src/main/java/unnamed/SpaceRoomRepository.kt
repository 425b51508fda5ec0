/*
 * The space page view model's source of room panels: the cloud requests of its data source.
 */
package unnamed

import com.calverex.smart.android.network.Business
import com.calverex.smart.space.api.bean.SpacePanelBean

class SpaceRoomRepository(private val dataSource: RoomDataSource) {
    fun fetchPanels(homeId: Long, roomId: Long, listener: Business.ResultListener<ArrayList<SpacePanelBean>>) =
        dataSource.requestPanels(homeId, roomId, listener)

    fun onDestroy() = dataSource.onDestroy()
}
