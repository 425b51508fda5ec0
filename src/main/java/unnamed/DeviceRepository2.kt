/*
 * The device list's data container: one list item per device and group of the current home
 * ("dev-<id>", "group-<id>"), kept between reads, and the home's rooms. Each read of the map brings
 * the items in line with the home's devices and groups in the SDK's cache: new ones are added,
 * gone ones dropped, and each is filled again from its SDK bean; the rooms are the home's rooms in
 * the SDK's order. A load of the list (DataManager.updateDataSource) does the same with the loaded
 * data on the data-update thread, then runs its follow-up on the main thread and shows the list's
 * data again. While a device has an item, its
 * SDK status (information, data points, online state) goes to a DeviceGroupStatusListener, which
 * updates the item on the data-update thread and asks the list to show its data again; so does a
 * group's (information, data points), through a ThingGroupPresenter per group, which builds the
 * group's SDK handle again when the group's device count has changed.
 * The companion (ShortcutStatsReporter) holds the app's one repository: ofType(DeviceBean or
 * GroupBean) gives the mapper that finds and updates that kind of item, post runs a task on the
 * main thread, getDataManager gives the repository's data manager, and getDeviceBean reads a device
 * from the SDK's cache.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.device.list.api.bean.RoomUIBean
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean
import com.calverex.smart.device.list.api.data.IDeviceListDataSource
import com.calverex.smart.device.list.api.data.IDeviceUIDataContainer
import com.calverex.smart.device.list.api.service.AbsDeviceDataService
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.device.list.api.ui.IUIUpdater
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.RoomBean
import com.calverex.smart.sdk.api.IDevListener
import com.calverex.smart.sdk.api.IThingDevice
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class DeviceRepository2 : IDeviceUIDataContainer {
    private val items: MutableMap<String, HomeItemUIBean> = Collections.synchronizedMap(LinkedHashMap())

    val rooms = CopyOnWriteArrayList<RoomUIBean>()

    /** Shows the list's data again: from the cloud, or as the container holds it now. */
    val uiUpdater = IUIUpdater { fromCloud ->
        serviceOf<AbsDeviceListService>()?.let { if (fromCloud) it.refreshDeviceList() else it.notifyDataChanged() }
    }

    val statusListener = DeviceGroupStatusListener(Schedulers.getLooper(UpdateDispatcher.LOOPER_NAME), uiUpdater)

    /** The SDK handles of the devices whose status is followed, by device id. */
    private val followed = ConcurrentHashMap<String, IThingDevice>()

    /** The presenters of the groups whose status is followed, by group id. */
    private val followedGroups = ConcurrentHashMap<Long, ThingGroupPresenter>()

    override fun getMap(): MutableMap<String, HomeItemUIBean> {
        sync()
        return items
    }

    override fun getRooms(): List<RoomUIBean> = synchronized(items) { rooms.toList() }

    private fun sync() {
        val homeId = serviceOf<AbsFamilyService>()?.getCurrentHomeId() ?: 0L
        val data = ThingHomeSdk.getDataInstance()
        update(data.getHomeDeviceList(homeId), data.getHomeBean(homeId)?.groupList.orEmpty(), data.getHomeRoomList(homeId).orEmpty(), homeId)
    }

    private fun update(devices: List<DeviceBean>, groups: List<GroupBean>, homeRooms: List<RoomBean>, homeId: Long) {
        synchronized(items) {
            val ids = HashSet<String>()
            devices.forEach { ids += DEVICES.fillItem(it) }
            groups.forEach { ids += GROUPS.fillItem(it) }
            items.keys.retainAll(ids)
            rooms.clear()
            rooms.addAll(homeRooms.mapIndexed { index, room -> RoomUIBean().apply { id = room.roomId; name = room.name; relationId = homeId.toString(); sort = index } })
        }
        devices.forEach { device -> followed.computeIfAbsent(device.devId) { follow(it) } }
        val kept = devices.map { it.devId }.toSet()
        followed.keys.filter { it !in kept }.forEach { followed.remove(it)?.unRegisterDevListener() }
        groups.forEach { group ->
            val id = group.id.toString()
            followedGroups.compute(group.id) { _, old -> old?.apply { refreshGroup(id) } ?: ThingGroupPresenter(id, statusListener) }
        }
        val keptGroups = groups.map { it.id }.toSet()
        followedGroups.keys.filter { it !in keptGroups }.forEach { followedGroups.remove(it)?.release() }
    }

    /** The rooms the list knows, and the loads it takes in (on the data-update thread). */
    val dataManager = object : AbsDeviceDataService.DataManager {
        private val roomManager = object : AbsDeviceDataService.RoomManager {
            override fun getRoomList(): List<RoomUIBean> = synchronized(items) { rooms.toList() }

            override fun getMap(): Map<String, RoomUIBean> = synchronized(items) { rooms.associateBy { it.id.toString() } }
        }

        override fun getRoomManager(): AbsDeviceDataService.RoomManager = roomManager

        override fun updateDataSource(dataSource: IDeviceListDataSource, fromRequest: Boolean, onUpdated: Runnable) {
            UpdateDispatcher.dispatch {
                update(dataSource.getDeviceList(), dataSource.getGroupList(), dataSource.getRoomList(), serviceOf<AbsFamilyService>()?.getCurrentHomeId() ?: 0L)
                logDeviceList("data source in: ${items.size} items, ${rooms.size} rooms, from request: $fromRequest")
                post(onUpdated)
                uiUpdater.updateUI(false)
            }
        }
    }

    private fun follow(devId: String): IThingDevice = ThingHomeSdk.newDeviceInstance(devId).apply {
        registerDevListener(object : IDevListener {
            override fun onDpUpdate(devId: String?, dpStr: String?) = statusListener.onDpUpdate(devId, dpStr)

            override fun onRemoved(devId: String?) {}

            override fun onStatusChanged(devId: String?, online: Boolean) = statusListener.onStatusChanged(devId, online)

            override fun onNetworkStatusChanged(devId: String?, status: Boolean) {}

            override fun onDevInfoUpdate(devId: String?) = statusListener.onDevInfoUpdate(devId)
        })
    }

    /** Finds one kind of SDK bean by its id and keeps its list item up to date. */
    class ItemMapper<T> internal constructor(
        private val prefix: String,
        private val lookup: (Any) -> T?,
        private val idOf: (T) -> Any,
        private val fill: (HomeItemUIBean, T) -> Unit,
    ) {
        /** The SDK's bean for the id (a device's String id, a group's Long id), or null. */
        fun find(id: Any?): T? = id?.let(lookup)

        /** Fills the bean's item from the SDK's bean again; nothing when either is missing. */
        fun updateInformation(id: Any?) {
            val bean = find(id) ?: return
            repository.items[prefix + idOf(bean)]?.let { fill(it, bean) }
        }

        fun updateOnlineStatus(bean: T, online: Boolean) {
            repository.items[prefix + idOf(bean)]?.isOnline = online
        }

        internal fun fillItem(bean: T): String {
            val id = prefix + idOf(bean)
            val item = repository.items.getOrPut(id) { HomeItemUIBean().also { it.id = id } }
            fill(item, bean)
            return id
        }
    }

    companion object ShortcutStatsReporter {
        private val mainHandler = Handler(Looper.getMainLooper())

        @JvmStatic
        val repository by lazy { DeviceRepository2() }

        private val DEVICES = ItemMapper<DeviceBean>("dev-", { ThingHomeSdk.getDataInstance().getDeviceBean(it as? String) }, { it.devId }) { item, device ->
            item.title = device.name
            item.iconUrl = device.iconUrl
            item.isOnline = device.isOnline != false
            if (device.isSigMesh || device.isBleMesh) {
                // a mesh device's status is asked for: its switches are its on/off data points
                item.extras = arrayListOf("_need_query_dp_status_", true)
                item.switchDpIds = device.dps?.filterValues { it is Boolean }?.keys?.toList()
            }
        }

        private val GROUPS = ItemMapper<GroupBean>("group-", { id -> (id as? Long)?.let { ThingHomeSdk.getDataInstance().getGroupBean(it) } }, { it.id }) { item, group ->
            item.title = group.name
        }

        @Suppress("UNCHECKED_CAST")
        fun <T> ofType(type: Class<T>): ItemMapper<T> = when (type) {
            DeviceBean::class.java -> DEVICES as ItemMapper<T>
            GroupBean::class.java -> GROUPS as ItemMapper<T>
            else -> throw IllegalArgumentException("no list items of $type")
        }

        fun post(runnable: Runnable) {
            mainHandler.post(runnable)
        }

        fun getDataManager(): AbsDeviceDataService.DataManager = repository.dataManager

        @JvmStatic
        fun getDeviceBean(devId: String?): DeviceBean? = ThingHomeSdk.getDataInstance().getDeviceBean(devId)
    }
}
