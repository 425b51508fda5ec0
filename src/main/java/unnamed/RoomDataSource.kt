/*
 * The space page's cloud requests for one room: its space panels (the panel's abilities with
 * their values and how they are shown).
 */
package unnamed

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.ThingApiParams
import com.calverex.smart.space.api.bean.SpacePanelBean

class RoomDataSource : Business() {
    fun requestPanels(homeId: Long, roomId: Long, listener: ResultListener<ArrayList<SpacePanelBean>>) {
        val params = ThingApiParams(API_PANEL_LIST, "1.0")
        params.setGid(homeId)
        params.setSessionRequire(true)
        params.putPostData("roomId", roomId)
        asyncArrayList(params, SpacePanelBean::class.java, listener)
    }

    companion object {
        const val API_PANEL_LIST = "m.life.space.room.panel.list"
    }
}
