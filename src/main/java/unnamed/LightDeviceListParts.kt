/*
 * The parts that LightDeviceListLogics installs in a device list's config, and those that its
 * restore puts back. The light home's list shows each room's lamps and its other devices under
 * title rows that fold the room (RoomExpandStore); its item filter hides the devices of a folded
 * room. The restore parts give back the plain list: no rooms of its own, the empty row only, every
 * item shown.
 */
package unnamed

import android.content.Context
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.device.list.api.bean.DeviceListConfig
import com.calverex.smart.device.list.api.bean.RoomUIBean
import com.calverex.smart.device.list.api.data.IDeviceListDataSource
import com.calverex.smart.device.list.api.data.IRoomDataProvider2
import com.calverex.smart.device.list.api.dp.ui.IDpControllerProvider
import com.calverex.smart.device.list.api.ui.IDelegateProvider

/** The light home's item adapters: the empty row and the lamp and other-device title rows. */
class DelegateProvider : IDelegateProvider {
    override fun provideDelegates(context: Context): List<BaseHomeItemAdapter> =
        listOf(HomeEmptyAdapter(context), LampTitleAdapter(context), HomeTitleAdapter(context))
}

/** The plain list's item adapters: the empty row. */
class RestoreDelegateProvider : IDelegateProvider {
    override fun provideDelegates(context: Context): List<BaseHomeItemAdapter> = listOf(HomeEmptyAdapter(context))
}

/** The plain list's rooms: none of its own, and no room shown on the items. */
class RestoreMockRoomProvider : IRoomDataProvider2 {
    override fun showsDeviceRoom(): Boolean = false

    override fun provideRooms(dataSource: IDeviceListDataSource): List<RoomUIBean> = ArrayList()
}

/** Wraps a list's data-point controls for the light home, which keeps the list's own controls. */
object DpControllerFactory {
    fun wrap(original: IDpControllerProvider): IDpControllerProvider = LightDpControllerProvider(original)

    private class LightDpControllerProvider(original: IDpControllerProvider) : IDpControllerProvider by original
}

/** An item filter whose rule can be swapped in place. */
interface HomeUIItemFilterAware {
    fun setFilter(filter: DeviceListConfig.HomeUIItemFilter)
}

/** The light home's filter: an item shows unless the room that holds it is folded. */
class HomeUIItemFilter : DeviceListConfig.HomeUIItemFilter {
    override fun isShow(id: String): Boolean {
        val rooms = serviceOf<AbsFamilyService>()?.getRoomBeans().orEmpty()
        val room = rooms.firstOrNull { room ->
            room.devIds.any { "dev-$it" == id } || room.groupList.any { "group-${it.id}" == id }
        } ?: return true
        return RoomExpandStore.isExpanded(room.roomId)
    }
}

/** The plain list's filter: every item shows. */
class RestoreHomeUIItemFilter : DeviceListConfig.HomeUIItemFilter {
    override fun isShow(id: String): Boolean = true
}

/** Whether the light home's list shows rooms (feature switch light_home_show_room, on by default). */
object FeatureToggle {
    fun isEnabled(): Boolean = FeatureSwitch.getBoolean("light_home_show_room", true)
}
