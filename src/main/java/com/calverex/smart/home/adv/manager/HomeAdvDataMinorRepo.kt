/*
 * Turns a list of home-page card configurations into display data. fusion walks the cards in order
 * and picks a data builder by card type. It stores each result on the card's data field, attaches
 * a style-change result, and then prunes the banner-like cards. The builders read a shared device
 * map keyed by "dev-" or "group-" plus an id, along with room maps from the device data container
 * and the family service. Registered card data sources may override the built-in builders. The
 * name and network state fields feed the home header card and ask the device list to refresh when
 * they change.
 */
package com.calverex.smart.home.adv.manager

import android.os.SystemClock
import android.text.TextUtils
import android.util.ArrayMap
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.AbsDeviceService
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.device.list.api.bean.RoomUIBean
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean
import com.calverex.smart.device.list.api.service.AbsDeviceDataService
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.dp.parser.api.INumDp
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.isDeviceOnline
import com.calverex.smart.home.adv.logDHome
import com.calverex.smart.home.adv.logHome
import com.calverex.smart.home.adv.api.bean.DeviceDpDataPageBean
import com.calverex.smart.home.adv.api.bean.DeviceHomeDiyCardStyle
import com.calverex.smart.home.adv.api.bean.DpDashBoardCardBean
import com.calverex.smart.home.adv.api.bean.HomeCardDataDiff
import com.calverex.smart.home.adv.api.bean.HomeDeviceCardUIBean
import com.calverex.smart.home.adv.api.bean.HomeDiyCardStyle
import com.calverex.smart.home.adv.api.bean.HomeDiyCardStyleResult
import com.calverex.smart.home.adv.api.bean.HomeHeadBean
import com.calverex.smart.home.adv.api.bean.RoomCardBean
import com.calverex.smart.home.adv.api.bean.RoomCardSubBean
import com.calverex.smart.home.adv.api.bean.SceneRuleInRoomBean
import com.calverex.smart.home.adv.api.bean.SimpleCardBean
import com.calverex.smart.home.adv.api.bean.datadashboard.DeviceDpDataCardBean
import com.calverex.smart.home.adv.api.service.AbsHomeAdvCardService
import com.calverex.smart.home.adv.api.service.AbsWholeHouseService
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.home.adv.card.CaloriesHomeDiyCardStyle
import com.calverex.smart.home.adv.card.DpDashBoardHomeDiyCardStyle
import com.calverex.smart.home.adv.card.MiniProgramHomeDiyCardStyle
import com.calverex.smart.home.adv.card.NoDisturbHomeDiyCardStyle
import com.calverex.smart.home.adv.card.PanelDeviceSwitchBinder
import com.calverex.smart.home.adv.card.WeatherHomeDiyCardStyle
import com.calverex.smart.homepage.getAppContext
import com.calverex.smart.homepage.getResString
import unnamed.NetworkUtils
import unnamed.ServiceLocator

internal class HomeAdvDataMinorRepo {

    /**
     * Header title. The setter notifies the device list only when the value actually differs, so
     * setting the same name again triggers no refresh.
     */
    var name: String? = null
        set(value) {
            if (field != value) {
                field = value
                serviceOf<AbsDeviceListService>()?.notifyDataChanged()
            }
        }

    /**
     * Card data source registry. The non-null assertion throws on first access if the service is
     * not registered, as do the other lazily asserted services below.
     */
    private val service by lazy {
        serviceOf<AbsHomeAdvCardService>()!!
    }

    private val dataApi by lazy {
        serviceOf<AbsDeviceDataService>()!!.getDeviceDataApi()
    }

    private val roomFilter by lazy {
        serviceOf<AbsDeviceListService>()!!.getDeviceListConfig().roomFilter
    }

    /**
     * May be null. In that case getDeviceCardInfo marks every device card as shown.
     */
    private val homeUIItemFilter by lazy {
        serviceOf<AbsDeviceListService>()?.getDeviceListConfig()?.homeUIItemFilter
    }

    /**
     * Looked up by class name and cast. A failed lookup throws on first access, which only happens
     * inside the per-data-point try block of the dashboard builder.
     */
    private val mAbsDeviceService by lazy {
        ServiceLocator.findService(AbsDeviceService::class.java.name) as AbsDeviceService
    }

    private val config by lazy {
        serviceOf<AbsDeviceListService>()!!.getDeviceListConfig()
    }

    /**
     * Read once at construction. Afterwards it changes only through the setter, which refreshes
     * the device list on a real change.
     */
    var networkAvailable = NetworkUtils.isNetworkAvailable(ServiceLocator.getContext())
        set(value) {
            if (field != value) {
                field = value
                serviceOf<AbsDeviceListService>()?.notifyDataChanged()
            }
        }

    /**
     * Fallback style for cards whose data sources supply none. Unlisted types get no style change.
     * For example, type 9, the dashboard card in fusion, yields the dashboard style.
     */
    private fun getCardStyleChangeData(cardType: Int): HomeDiyCardStyle? {
        return when (cardType) {
            1 -> WeatherHomeDiyCardStyle()
            5 -> MiniProgramHomeDiyCardStyle()
            9 -> DpDashBoardHomeDiyCardStyle()
            13 -> NoDisturbHomeDiyCardStyle()
            17 -> CaloriesHomeDiyCardStyle()
            else -> null
        }
    }

    /**
     * Suspending variant used for room and pid banner cards. Returns null when no data source is
     * registered for the card type and view style, or when the source returns nothing.
     */
    private suspend fun getCustomDataAsyncByService(data: HomeCardData): HomeCardDataDiff? {
        return service.getDataSource(data.cardType, data.viewStyle)?.queryContentDataAsync(data)
    }

    /**
     * Blocking content query against a registered data source. A null result lets callers fall
     * back to the built-in builders.
     */
    private fun getCustomDataByService(data: HomeCardData): HomeCardDataDiff? {
        return service.getDataSource(data.cardType, data.viewStyle)?.queryContentData(data)
    }

    /**
     * Counts cells, with a device taking one and any other entry two, then rounds up to groups of
     * four. For 3 devices and 2 scenes: 3 + 4 = 7 cells, 7 / 4 = 1 remainder 3, so 2.
     */
    private fun countPageSize(roomCardSubBeans: List<RoomCardSubBean>): Int {
        var deviceSize = 0
        roomCardSubBeans.forEach {
            if (it.type == RoomCardSubBean.TYPE_DEVICE) {
                deviceSize += 1
            } else {
                deviceSize += 2
            }
        }
        val quotient = deviceSize / 4
        val remainder = deviceSize % 4
        return quotient + if (remainder > 0) {
            1
        } else 0
    }

    // Keeps only one of plug & play (94), guide (101) and banner (95), in that priority
    private fun bannerCard(target: ArrayList<HomeCardData>) {
        // Plug & play and banner count only when their data is already filled, so this must run
        // after fusion has set item.data. Guide counts whenever it is present. Only the first card
        // of each losing type is removed.
        val plugAndPlayData =
            target.firstOrNull {
                it.cardType == 94 && it.data != null
            }
        val guideData = target.firstOrNull {
            it.cardType == 101
        }
        val bannerData = target.firstOrNull {
            it.cardType == 95 && it.data != null
        }
        // Example: a plug & play card with null data plus a banner with data keeps the banner, and
        // the first plug & play and guide cards are removed.
        if (plugAndPlayData != null) {
            target.firstOrNull { it.cardType == 95 }?.also {
                target.remove(it)
            }
            target.firstOrNull { it.cardType == 101 }?.also {
                target.remove(it)
            }
        } else if (guideData != null) {
            target.firstOrNull { it.cardType == 94 }?.also {
                target.remove(it)
            }
            target.firstOrNull { it.cardType == 95 }?.also {
                target.remove(it)
            }
        } else if (bannerData != null) {
            target.firstOrNull { it.cardType == 94 }?.also {
                target.remove(it)
            }
            target.firstOrNull { it.cardType == 101 }?.also {
                target.remove(it)
            }
        } else {
            // When none qualifies, the first card of each of the three types is dropped, including
            // cards whose data is null.
            logHome("fusion--plug&play,guide,banner all null ")
            target.firstOrNull { it.cardType == 94 }?.also {
                target.remove(it)
            }
            target.firstOrNull { it.cardType == 95 }?.also {
                target.remove(it)
            }
            target.firstOrNull { it.cardType == 101 }?.also {
                target.remove(it)
            }
        }
        logHome("fusion--plug&play >  guide > banner》actip ${plugAndPlayData == null},guide:${guideData == null},banner:${bannerData == null}")
    }

    /**
     * Fills each data point with its current display value and unit, then groups the points into
     * pages of three by their index. For example, 7 points give pages 0, 1 and 2 holding 3, 3 and
     * 1.
     */
    private fun getDpDashBoardInfo(data: HomeCardData): DpDashBoardCardBean {
        val dpDataPageList = arrayListOf<DeviceDpDataPageBean>()
        val data3DList = ArrayMap<Int, ArrayList<DeviceDpDataCardBean>>()
        data.cardInfo?.dataPointList?.let {
            for ((index, element) in it.withIndex()) {
                try {
                    val iPanelDeviceBean =
                        mAbsDeviceService.getDeviceDpParser(element.deviceId)
                    val panelDp = iPanelDeviceBean?.getDpParsers()?.firstOrNull() { dp ->
                        dp.dpId == element.dpId.toString()
                    }
                    val homeItemUIBean: HomeItemUIBean? =
                        dataApi?.getDataContainer()?.getMap()?.get("dev-${element.deviceId}")
                    // A device missing from the data map is treated as online.
                    val deviceOnline = homeItemUIBean?.isDeviceOnline() ?: true
                    // If there is no parser for the dp, or the device is offline, only the unit is
                    // cleared. The value already on the element stays, or becomes "--" below when
                    // it is null or empty.
                    if (panelDp == null || !deviceOnline) {
                        element.dpValueUnit = ""
                    } else {
                        // Value and unit start from the dp parser. They are replaced by the
                        // translator's output when a translate rule exists for this device and dp.
                        element.dpValue = panelDp.displayStatus
                        if (panelDp is INumDp) {
                            element.dpValueUnit = panelDp.getUnit()
                            // custom converter translations
                            val time = SystemClock.elapsedRealtimeNanos()
                            config.dpTranslatorManager?.findRule(
                                element.deviceId,
                                time,
                                panelDp
                            )?.also {
                                element.dpValue = it.translateNoUnit(
                                    element.deviceId,
                                    panelDp,
                                    panelDp.value.toInt()
                                )
                                element.dpValueUnit =
                                    it.getUnit(element.deviceId, panelDp)
                            }
                        }

                        // A percent sign inside the value with no unit makes "%" the unit. So
                        // "25%" ends as value "25" with unit "%" after the strip below.
                        if (element.dpValue != null && element.dpValue!!.contains('%') && TextUtils.isEmpty(
                                element.dpValueUnit
                            )
                        ) {
                            element.dpValueUnit = "%"
                        }

                        // Removes every occurrence of the unit text from the value, so the unit
                        // can be shown separately.
                        if (element.dpValueUnit != null && element.dpValueUnit!!.isNotEmpty()) {
                            element.dpValue =
                                element.dpValue!!.replace(element.dpValueUnit!!, "")
                        }
                    }
                } catch (e: Exception) {
                    // A failure while resolving a point is only printed. The point is still paged
                    // below with whatever value it holds.
                    e.printStackTrace()
                }

                if (element.dpValue == null || element.dpValue!!.isEmpty()) {
                    element.dpValue = "--"
                }
                val page = index / 3
                if (data3DList[page] == null) {
                    data3DList[page] = arrayListOf()
                }
                data3DList[page]?.add(element)
            }
        }
        if (data3DList.isNotEmpty()) {
            // Style 3 shows every page. Other styles take only the first three points and give
            // each its own single-item page, indexed 0 to 2.
            if (data.cardStyle == 3) {
                data3DList.forEach { (index, lists) ->
                    dpDataPageList.add(DeviceDpDataPageBean(data.cardId, index, lists))
                }
            } else {
                data3DList[0]?.let {
                    it.take(3).forEachIndexed { index, dpItem ->
                        val dataDimensionList = arrayListOf<DeviceDpDataCardBean>()
                        dataDimensionList.add(0, dpItem)
                        dpDataPageList.add(DeviceDpDataPageBean(data.cardId, index, dataDimensionList))
                    }
                }
            }
        }
        return DpDashBoardCardBean(data.cardId, dpDataPageList)
    }

    /**
     * Sets visibility from the item filter, then resolves the device or group bean by its prefixed
     * id. For an invalid card, a placeholder bean with the invalid icon and the unbound text is
     * built instead of reading the map.
     */
    private fun getDeviceCardInfo(
        dataMap: Map<String, HomeItemUIBean>,
        data: HomeCardData,
        tid: String
    ): HomeDeviceCardUIBean? {
        homeUIItemFilter?.also {
            data.show = it.isShow(tid)
        } ?: run {
            data.show = true
        }
        val itemUIBean: HomeItemUIBean? = if (data.isCardValid()) {
            dataMap[tid]
        } else {
            HomeItemUIBean().apply {
                id = tid
                title = data.cardName ?: data.invalidCardExt?.contentName
                defaultIconRes = R.drawable.home_adv_device_card_invalid_icon
                roomName = getResString(R.string.device_has_unbinded)
            }
        }
        // large style (3) without any dp or sensor falls back to medium style (2)
        if (data.cardStyle == 3 && itemUIBean != null &&
            itemUIBean.deviceUiBeanList?.isEmpty() == true &&
            itemUIBean?.sensorUIBeanList?.isEmpty() == true
        ) {
            // The downgrade happens only when both lists are non-null and empty. A null list
            // leaves style 3 in place.
            data.cardStyle = 2
            logDHome("check style :${data.cardContentId},change LARGE style to MEDIUM ")
        }
        // A valid card whose id is missing from the map is hidden and yields null, so fusion
        // stores null data for it.
        return if (itemUIBean == null) {
            data.show = false
            logHome("getDeviceCardInfo:${data.cardContentId},itemUIBean is Null")
            return null
        } else {
            HomeDeviceCardUIBean(itemUIBean)
        }
    }

    /**
     * Returns the device style only when the bean has at least one dp or sensor entry. A null
     * bean, or two lists that are each null or empty, gives null.
     */
    private fun getDeviceCardStyleChangeData(
        itemUIBean: HomeItemUIBean?,
        data: HomeCardData
    ): HomeDiyCardStyle? {
        if (itemUIBean?.deviceUiBeanList == null || itemUIBean.deviceUiBeanList?.isEmpty() == true) {
            if (itemUIBean?.sensorUIBeanList == null || itemUIBean?.sensorUIBeanList?.isEmpty() == true) {
                return null
            }
        }
        //重新计算卡片样式
        return DeviceHomeDiyCardStyle()
    }

    /**
     * Builds a room card whose 16 cells are shared by scene rules, taking two cells each, and
     * devices, taking one each.
     */
    private fun getRoomInfo(
        bean: HomeCardData, rooms: Map<String, RoomUIBean>,
        data: Map<String, HomeItemUIBean>
    ): RoomCardBean? {
        // Invalid cards and rooms absent from the container get a placeholder card with the
        // no-device hint rather than null.
        if (!bean.isCardValid() || rooms[bean.cardContentId] == null) {
            return RoomCardBean().apply {
                id = bean.cardContentId
                name = bean.cardName ?: bean.invalidCardExt?.contentName
                hint = getResString(R.string.home_adv_room_no_device)
            }
        }
        // Without the whole-house service the shortcut counts as unsupported. In that case all
        // three light-scene rule types are filtered out.
        val canSupportLightShortcut =
            serviceOf<AbsWholeHouseService>()?.isSupportRoomLightShortcut()
                ?: false
        val rules: List<SceneRuleInRoomBean> =
            (bean.rules ?: listOf()).filterNot { ruleBean ->
                !canSupportLightShortcut && (ruleBean.type == RoomCardSubBean.TYPE_LIGHT_SCENE_CLOSE
                        || ruleBean.type == RoomCardSubBean.TYPE_LIGHT_SCENE_OPEN || ruleBean.type == RoomCardSubBean.TYPE_LIGHT_SCENE)
            }.toList()
        val tempRoom = rooms[bean.cardContentId]
        if (tempRoom == null) {
            logHome("unable to find room ${bean.cardContentId}")
            return null
        }
        return RoomCardBean().apply {
            this.id = bean.cardContentId
            this.name = tempRoom.name
            // The devices are those the room filter assigns to this room, minus hidden ones. The
            // full count feeds the hint even when fewer are displayed.
            val deviceBeans =
                roomFilter.filterByRoom(ArrayList(data.values), tempRoom).filter {
                    !it.isHide()
                }
            // a page holds 16 cells
            if (rules.isEmpty()) {
                roomFilter.sortByRoom(deviceBeans, tempRoom)
                val displayDeviceBeans: List<HomeItemUIBean> =
                    if (deviceBeans.size > 16) {
                        deviceBeans.subList(0, 16)
                    } else {
                        deviceBeans
                    }

                this.roomCardSubBeans = displayDeviceBeans
                    .map {
                        RoomCardSubBean.simplify(it)
                    }

                this.hint = getAppContext()?.getString(
                    R.string.home_adv_room_hint_num,
                    0,
                    deviceBeans.size
                )

                // Devices only: more is shown when there are over 16. For example, 20 devices
                // display 16 with more shown.
                this.isShowMore = deviceBeans.size > 16
            } else {
                if (rules.size <= 8) {
                    // Example: 3 rules take 6 cells, leaving 10 for devices. With 12 devices, 6 +
                    // 12 = 18 > 16, so more is shown and 10 devices are listed after the scenes.
                    this.isShowMore =
                        rules.size * 2 + deviceBeans.size > 16
                    this.roomCardSubBeans = rules.map { scene ->
                        RoomCardSubBean.simplify(scene)
                    }

                    // each scene takes two cells, devices fill the remaining ones
                    val deviceDisplaySize =
                        16 - rules.size * 2
                    // With exactly 8 rules all 16 cells go to scenes, and no devices are added.
                    if (deviceDisplaySize > 0) {
                        roomFilter.sortByRoom(deviceBeans, tempRoom)
                        val displayDeviceBeans: List<HomeItemUIBean> =
                            if (deviceBeans.size > deviceDisplaySize) {
                                deviceBeans.subList(0, deviceDisplaySize)
                            } else {
                                deviceBeans
                            }
                        this.roomCardSubBeans.addAll(displayDeviceBeans
                            .map {
                                RoomCardSubBean.simplify(it)
                            })
                    }
                } else {
                    // With more than 8 rules, only the first 8 scenes appear, no devices are
                    // listed, and more is always shown.
                    this.isShowMore = true
                    val displayScenes: List<SceneRuleInRoomBean> =
                        if (rules.size > 8) {
                            rules.subList(0, 8)
                        } else {
                            rules
                        }
                    this.roomCardSubBeans = displayScenes.map { scene ->
                        RoomCardSubBean.simplify(scene)
                    }
                }

                // The hint reports the total rule and device counts, not the displayed ones.
                this.hint = getAppContext()?.getString(
                    R.string.home_adv_room_hint_num,
                    rules.size,
                    deviceBeans.size
                )
            }
            // The page count comes from the final sub-bean list, where scenes count two cells
            // each.
            this.pageSize = countPageSize(this.roomCardSubBeans)
            logHome("room card:${this.name}, roomCard pageSize:${this.pageSize},isShowMore${this.isShowMore}")
            logHome("room card:${this.name}, roomCardSubBeans count:${this.roomCardSubBeans.size}")
        }
    }

    /**
     * Snapshot of the current name and network state for the header card.
     */
    fun createHomeHeadBean(): HomeHeadBean {
        return HomeHeadBean(name, networkAvailable)
    }

    /**
     * Mutates each card in place. It sets data and visibility, may downgrade cardStyle, and sets
     * changeStyleResult once. It then removes the losing banner cards from target. Empty input is
     * a no-op.
     */
    suspend fun fusion(target: ArrayList<HomeCardData>) {
        if (target.isEmpty()) {
            return
        }
        // Device and group beans are keyed by prefixed id. Rooms are keyed by the string form of
        // their id, so card content ids match them directly.
        val dataMap = dataApi.getDataContainer().getMap()
        val roomsMap = dataApi.getDataContainer().getRooms().associate {
            it.id.toString() to it
        }
        // Room names from the family service, used first for panel devices. Empty when that
        // service is absent.
        val roomsFromWholeHouse =
            serviceOf<AbsFamilyService>()?.getRoomBeans()?.associate {
                it.roomId.toString() to it.name
            } ?: mapOf()
        logHome("fusion--》getDataContainer().getMap() ${dataMap.size},rooms:${roomsMap.size}")
        target.forEach { item ->
            var data: HomeCardDataDiff? = null
            when (item.cardType) {
                4 -> {
                    data = SimpleCardBean.createScene(item)
                }
                5 -> {
                    // Mini cards always get data, falling back to a simple card built from the
                    // item.
                    data = getCustomDataByService(item) ?: SimpleCardBean.createMiniCard(item)
                }
                // device
                7 -> {
                    // Custom data from a data source wins. Otherwise the bean keyed "dev-" plus
                    // the content id is used.
                    getCustomDataByService(item)?.also {
                        logDHome("fusion--》device:${item.cardContentId} queryContentData customData is not Null")
                        data = it
                    }
                    if (data == null) {
                        data = getDeviceCardInfo(dataMap, item, "dev-${item.cardContentId}")
                    }
                }

                // group
                8 -> {
                    data = getDeviceCardInfo(dataMap, item, "group-${item.cardContentId}")
                }
                // dp dashboard
                9 -> {
                    data = getDpDashBoardInfo(item)
                }

                // room
                6 -> {
                    // The run block executes only when the async query yields null, so the
                    // built-in room card is the fallback.
                    getCustomDataAsyncByService(item)?.also {
                        logDHome("fusion--》room:${item.cardContentId} queryContentData customData is not Null")
                        data = it
                    } ?: run {
                        data = getRoomInfo(item, roomsMap, dataMap)
                    }

                }

                // discover more, holds sub cards
                104 -> {
                    getCustomDataByService(item)?.also {
                        data = it
                    }
                    // Sub cards are fused recursively on a copied list. The card objects are
                    // shared, so their data and style get filled in. Banner pruning in the
                    // recursive call removes items from the copy only, not from subCardsData.
                    item.subCardsData?.also {
                        fusion(ArrayList(it))
                    }
                    logDHome("fusion--》Discover More: ${item.cardContentId} queryContentData, customData is ${data?.javaClass?.name}")
                }

                // home header
                96 -> {
                    data = createHomeHeadBean()
                }

                // pid banner
                92 -> {
                    getCustomDataAsyncByService(item)?.also {
                        logDHome("fusion--》pid banner:${item.cardContentId} queryContentData customData is not Null")
                        data = it
                    }
                }

                // panel device
                21 -> {
                    // The room name prefers the family service name over the data container's room
                    // name. Live state is filled only when a panel device was resolved.
                    data = PanelDeviceSwitchBinder.resolvePanelDevice(item)?.apply {
                        roomName =
                            roomsFromWholeHouse[roomId] ?: roomsMap[roomId]?.name
                    }?.also {
                        PanelDeviceSwitchBinder.fillLiveState(it)
                    }
                }
                else -> {
                    getCustomDataByService(item)?.also {
                        data = it
                    }
                }
            }
            // Assigned for every card, so a card whose builder gave nothing now has null data.
            // Both bannerCard and the UI see that null.
            item.data = data
            val cardStyleChangeData =
                when (item.cardType) {
                    // Device and group cards first ask a data source registered for view style 4,
                    // then one for the card's own view style. As a last resort, the decision comes
                    // from whether the device bean has a dp or sensor list.
                    7 -> {
                        service
                            .getDataSource(
                                item.cardType,
                                4
                            )
                            ?.queryStyleChangeData(item)
                            ?: service
                                .getDataSource(item.cardType, item.viewStyle)
                                ?.queryStyleChangeData(item)
                            ?: getDeviceCardStyleChangeData(
                                dataMap["dev-${item.cardContentId}"],
                                item
                            )
                    }
                    8 -> {
                        service
                            .getDataSource(
                                item.cardType,
                                4
                            )
                            ?.queryStyleChangeData(item)
                            ?: service
                                .getDataSource(item.cardType, item.viewStyle)
                                ?.queryStyleChangeData(item)
                            ?: getDeviceCardStyleChangeData(
                                dataMap["group-${item.cardContentId}"],
                                item
                            )
                    }
                    else -> {
                        service
                            .getDataSource(item.cardType, item.viewStyle)
                            ?.queryStyleChangeData(item)
                            ?: getCardStyleChangeData(item.cardType)
                    }
                }
            // An existing result is kept, so a card fused more than once keeps its first result.
            // The recorded style is cardStyle after any downgrade in getDeviceCardInfo.
            if (cardStyleChangeData != null && item.changeStyleResult == null) {
                item.changeStyleResult =
                    HomeDiyCardStyleResult(item.cardStyle, cardStyleChangeData)
            }
        }
        // Runs last because it depends on the data just assigned to each card.
        bannerCard(target)
    }
}
