/*
 * The app's device list (AbsDeviceListService): its config, the screen that hosts it, its loads
 * (from the cloud or the local cache, through DeviceDataBusiness into the data layer) and the
 * requests to show its data again, which go to the config's data update listener (the home's
 * SimpleThrottleDataListener, which builds the home cards again) and to the listeners of the home
 * logic hub's "device_list_refresh" event. A room's items are the devices and groups the home SDK lists in it.
 * When it is made, it tells the app's routers "device_list_initialized" and hands a Builder of its
 * config to the home logic hub's "device_list_service_created" blocks (the light home's setup), then
 * hears the infrared sub-devices' display settings (DisplaySettingsListener, with the relation
 * manager those blocks left in the config).
 */
package com.calverex.smart.device.list.data

import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.bean.DeviceListConfig
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.device.list.api.bean.RoomUIBean
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean
import com.calverex.smart.device.list.api.ui.IDeviceListController
import com.calverex.smart.device.list.api.service.AbsDeviceDataService
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.device.list.data.business.DeviceDataBusiness
import com.calverex.smart.home.adv.IDeviceListControllerImpl
import com.calverex.smart.home.adv.SimpleThrottleDataListener
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import com.calverex.smart.thingsmart_device_detail.api.IPluginInfraredSubDevDisplayService
import unnamed.AppEventRouter
import unnamed.DisplaySettingsListener
import unnamed.DpTranslatorManagerImpl

class DeviceListService : AbsDeviceListService() {
    private val config = DeviceListConfig.Builder(DeviceListConfig()).setMinorDataRepositoryProvider(MinorDataRepositoryProvider())
        .setRoomFilter(RoomMembers)
        // the list's relation is the current home, enabled while there is one
        .setRelationManager(CurrentHome)
        // the room settings list every device and group that the home SDK puts in the room
        .setDeviceFilter { it }.setGroupFilter { it }
        .setDataUpdateListener(SimpleThrottleDataListener())
        // the list's data points read through the translate rules it is given
        .setDpTranslatorManager(DpTranslatorManagerImpl())
        // the home page hosts the list: its activity, adding a device, a long press
        .setDeviceListController(IDeviceListControllerImpl()).build()

    @Volatile
    private var currentRoom: RoomUIBean? = null

    override fun getDeviceListConfig(): DeviceListConfig = config

    override fun getDeviceListController(): IDeviceListController? = config.deviceListController

    private val business = DeviceDataBusiness()

    init {
        // the modules hear that the list is set up, then adjust its config through a Builder
        AppEventRouter.sendEvent("device_list_initialized", null)
        serviceOf<AbsHomeCommonLogicService>()?.dispatchEvent("device_list_service_created", DeviceListConfig.Builder(config))
        // the list loads again from the cache when the shown infrared sub-devices of its home change
        serviceOf<IPluginInfraredSubDevDisplayService>()
            ?.addDisplaySettingsListener(DisplaySettingsListener({ refreshCache() }, config.relationManager))
    }

    override fun refreshDeviceList() = load(false)

    override fun requestRefresh() = load(false)

    override fun notifyDataChanged() = post(false)

    override fun refreshCache() = load(true)

    override fun getCurrentRoom(): RoomUIBean? = currentRoom

    /** Loads the current home's list through the business; the data layer then shows it. */
    private fun load(fromLocalCache: Boolean) {
        business.requestDeviceList(serviceOf<AbsFamilyService>()?.getCurrentHomeId() ?: 0L, fromLocalCache, null)
    }

    private fun post(fromCloud: Boolean) {
        serviceOf<AbsDeviceDataService>()?.getDeviceDataApi()?.getDataContainer()?.let {
            config.dataUpdateListener?.onDataUpdate(it, fromCloud)
        }
        serviceOf<AbsHomeCommonLogicService>()?.postEventData("device_list_refresh", fromCloud)
    }

    /** The list's relation: the family service's current home. */
    private object CurrentHome : DeviceListConfig.RelationManager {
        override fun getCurrentRelationId() = serviceOf<AbsFamilyService>()?.getCurrentHomeId() ?: 0L

        override fun isRelationEnabled() = currentRelationId > 0
    }

    /** A room's items are the devices and groups that the home SDK lists in it, in its order. */
    private object RoomMembers : DeviceListConfig.RoomFilter {
        override fun filterByRoom(items: List<HomeItemUIBean>, room: RoomUIBean): List<HomeItemUIBean> {
            val order = memberIds(room)
            return items.filter { it.id in order }.sortedBy { order.indexOf(it.id) }
        }

        override fun sortByRoom(items: MutableList<HomeItemUIBean>, room: RoomUIBean) {
            val order = memberIds(room)
            items.sortBy { order.indexOf(it.id) }
        }

        private fun memberIds(room: RoomUIBean): List<String> {
            val homeId = serviceOf<AbsFamilyService>()?.getCurrentHomeId() ?: 0L
            val bean = ThingHomeSdk.getDataInstance().getHomeRoomList(homeId)?.find { it.roomId == room.id } ?: return emptyList()
            return bean.devIds.map { "dev-$it" } + bean.groupList.map { "group-${it.id}" }
        }
    }
}
