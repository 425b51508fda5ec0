/*
 * Turns a room id into the ordered RoomItemBean rows that a room page displays, and delivers them
 * through a SimpleCallback from a work thread. loadRoomData is the entry point. It may first emit
 * a loading row. It then takes room info from the first of these that has it: the in-memory cache,
 * the batch loader, preferences storage, or an empty RoomInfoBean. The chosen data goes to
 * cacheRoomAndNotify, which refreshes the shared scene list, lays the rows out through
 * buildRoomItems, stores the data in roomCache and reports the list. The setters only change flags
 * that the next build reads, and roomCache and sceneList are each guarded by their own monitor.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.LongSparseArray
import androidx.lifecycle.LifecycleOwner
import com.alibaba.fastjson.JSON
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.bean.RoomUIBean
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean
import com.calverex.smart.device.list.api.data.IDeviceDataApi
import com.calverex.smart.device.list.api.service.AbsDeviceDataService
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.device.list.api.bean.DeviceListConfig
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.SimpleCallback
import com.calverex.smart.home.adv.deepCopy
import com.calverex.smart.home.adv.logHomeMix
import com.calverex.smart.home.adv.runOnWorkThread
import com.calverex.smart.home.adv.api.bean.room.RoomDeviceItemBean
import com.calverex.smart.home.adv.api.bean.room.RoomEmptyItemBean
import com.calverex.smart.home.adv.api.bean.room.RoomHintItemBean
import com.calverex.smart.home.adv.api.bean.room.RoomIpcCardItemBean
import com.calverex.smart.home.adv.api.bean.room.RoomItemBean
import com.calverex.smart.home.adv.api.bean.room.RoomLoadingItemBean
import com.calverex.smart.home.adv.api.bean.room.RoomNameItemBean
import com.calverex.smart.home.adv.api.bean.room.RoomPanelDeviceItemBean
import com.calverex.smart.home.adv.api.bean.room.RoomSceneItemBean
import com.calverex.smart.home.adv.api.service.AbsRoomLightModuleService
import com.calverex.smart.home.adv.card.PanelDeviceSwitchBinder
import com.calverex.smart.home.sdk.bean.RoomInfoBean
import com.calverex.smart.homepage.resText
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.ipc.panel.api.AbsCameraBizService
import java.lang.ref.WeakReference

/**
 * doNotAutoScroll is passed unchanged to the room light module's transform. The context is held
 * weakly, so the module is no longer notified after the context has been collected.
 */
class RoomDeviceModel2(
    context: Context?,
    lifecycleOwner: LifecycleOwner?,
    private val doNotAutoScroll: Boolean
) {
    private val contextRef: WeakReference<Context?> = WeakReference<Context?>(context)
    private var pendingRefresh = false
    /**
     * When true, hidden devices follow the visible ones together with a collapse hint. The flag is
     * read only while rows are built.
     */
    private var showHiddenDevices = false
    /**
     * When true, every scene is listed instead of at most four.
     */
    private var expandScenes = false

    /**
     * Each lazy lookup runs on first access, and a missing service becomes null, which callers
     * tolerate.
     */
    val devicePlugin: IThingDevicePlugin? by lazy { createDevicePlugin() }
    val cameraService: AbsCameraBizService? by lazy { createCameraBizService() }
    private val deviceDataApi: IDeviceDataApi? by lazy { createDeviceDataApi() }
    private val roomCache: LongSparseArray<RoomInfoBean> by lazy { createRoomCache() }
    private val sceneList: ArrayList<RoomInfoBean.SceneInRoom> by lazy { createSceneList() }
    private val deviceListService: AbsDeviceListService? by lazy { createDeviceListService() }
    /**
     * createRoomFilter uses !!, so the first access throws if AbsDeviceListService is not
     * registered. Every build and the last failure fallback reach this field.
     */
    private val roomFilter: DeviceListConfig.RoomFilter by lazy { createRoomFilter() }
    /**
     * Created on the first request and captures the lifecycle owner given to the constructor.
     */
    private val batchLoader: RoomBatchLoader by lazy { createBatchLoader(lifecycleOwner) }

    private fun getContext(): Context? = contextRef.get()

    /**
     * Picks at most one camera id for the room card. Ids listed in the room's room_video_dev JSON
     * array take priority, in the order the room's devices appear. Otherwise the first device
     * accepted by findFirstIpcDevice is used. Example: room_video_dev ["a1","b2"] with devices
     * dev-b2 and dev-a1 gives matches [b2, a1] and the result [b2]. Unparseable JSON returns an
     * empty list before the fallback is tried, and so do a disabled feature switch and isShowVideo
     * set to false.
     */
    fun getRoomVideoDevIds(data: RoomInfoBean, roomDevices: List<HomeItemUIBean>): List<String> {
        val logRoomVideoBindDevList =
            data.roomConfigInfo?.roomConfig?.room_video_dev
        logHomeMix("MixRoomDeviceModel getRoomVideoBindDevList: $logRoomVideoBindDevList")
        val roomVideoBindDevList = logRoomVideoBindDevList
        val bindDevListSnapshot: MutableList<String>
        try {
            // A null parse result is treated the same as an empty binding list.
            bindDevListSnapshot =
                JSON.parseArray(roomVideoBindDevList, String::class.java) ?: mutableListOf()
        } catch (e: Exception) {
            return arrayListOf()
        }
        val ipcDevIds = arrayListOf<String>()
        val supportIpc = FeatureSwitch.isEnabled("camera_card_support", false)
        // Only an explicit false hides the camera card. A missing config or a null flag counts as
        // shown.
        val showIpcCard = !(data.roomConfigInfo?.roomConfig?.isShowVideo == false)
        if (supportIpc && showIpcCard) {
            // 优先使用room_video_dev中绑定的IPC摄像头
            if (bindDevListSnapshot.isNotEmpty()) {
                for (device in roomDevices) {
                    // List ids carry a dev- or group- prefix while the bound ids are compared
                    // without it, so the prefix is stripped first.
                    val rawId = stripIdPrefix(device.id)
                    val matched =
                        bindDevListSnapshot.firstOrNull { TextUtils.equals(it, rawId) }
                    if (matched != null) {
                        ipcDevIds.add(rawId)
                    }
                }
            }
            if (ipcDevIds.isEmpty()) {
                findFirstIpcDevice(roomDevices)?.let {
                    ipcDevIds.add(stripIdPrefix(it.id))
                }
            }
        }
        return if (ipcDevIds.isNotEmpty()) arrayListOf(ipcDevIds[0]) else arrayListOf()
    }

    /**
     * Callers receive a copy taken under the lock, so later clears and refills by
     * cacheRoomAndNotify and clearScenes do not change it.
     */
    fun getScenes(): ArrayList<RoomInfoBean.SceneInRoom> = synchronized(sceneList) {
        ArrayList(sceneList)
    }

    /**
     * The callback can fire more than once per call: a loading row first when firstLoad is true,
     * then the real list. panelEntry is invoked only at build time, so panel rows reflect the
     * moment of building.
     */
    fun loadRoomData(
        roomId: Long,
        cache: Boolean,
        batch: Boolean,
        firstLoad: Boolean,
        panelEntry: () -> PanelEntry,
        callback: SimpleCallback<List<RoomItemBean>>
    ) {
        runOnWorkThread {
            loadRoomDataInternal(roomId, cache, batch, firstLoad, panelEntry, callback)
        }
    }

    private fun loadRoomDataInternal(
        roomId: Long,
        useCache: Boolean,
        batchLoad: Boolean,
        isFirstLoad: Boolean,
        panelProvider: () -> PanelEntry,
        callback: SimpleCallback<List<RoomItemBean>>
    ) {
        // The loading row goes out before anything is fetched, so the page can show progress at
        // once.
        if (isFirstLoad) {
            callback.onSuccess(
                listOf(RoomLoadingItemBean(8, roomId))
            )
        }
        // -100 selects the unassigned-device list. This path never touches roomCache, storage or
        // the batch loader.
        if (roomId == -100L) {
            logHomeMix("MixRoomDeviceModel => load unassigned devices. batch:$batchLoad")
            callback.onSuccess(buildUnassignedRoomItems(roomId))
            if (batchLoad) {
                startBatchLoad(roomId)
            }
            return
        }
        logHomeMix("MixRoomDeviceModel => get data internal with cache:$useCache batch:$batchLoad")
        // A cache hit rebuilds the rows without a request and without notifying the room light
        // module, because fromRequest is false.
        if (useCache) {
            synchronized(roomCache) {
                roomCache[roomId]?.let { cached ->
                    logHomeMix("MixRoomDeviceModel => use cache: $roomId")
                    // cacheRoomAndNotify re-enters the roomCache monitor on the same thread, which
                    // JVM monitors allow.
                    cacheRoomAndNotify(roomId, cached, panelProvider, false, callback)
                    return  // 同步块内 return 是安全的，锁会正常释放
                }
            }
        }
        // 使用批量加载器获取房间数据
        batchLoader.requestRoomInfo(roomId, object : SimpleCallback<RoomInfoBean> {
            override fun onSuccess(data: RoomInfoBean) {
                logHomeMix("MixRoomDeviceModel => request success")
                // Only successful responses are persisted, so storage keeps the last good copy for
                // the failure fallback below.
                saveRoomToStorage(roomId, data)
                cacheRoomAndNotify(roomId, data, panelProvider, true, callback)
                // The batch reload is triggered only after the list has been delivered.
                if (batchLoad) {
                    startBatchLoad(roomId)
                }
            }

            override fun onFailure(code: String?, msg: String?) {
                logHomeMix("MixRoomDeviceModel => request error:" + code + ":" + msg)
                // 尝试使用缓存
                synchronized(roomCache) {
                    val cached = roomCache[roomId]
                    if (cached != null) {
                        cacheRoomAndNotify(roomId, cached, panelProvider, true, callback)
                    } else {
                        // 尝试从上次存储中恢复数据
                        val storedCache = readRoomFromStorage(roomId)
                        if (storedCache != null) {
                            // Restored data is put back into memory, so later cached loads skip
                            // the storage read.
                            roomCache.put(roomId, storedCache)

                            cacheRoomAndNotify(roomId, storedCache, panelProvider, true, callback)
                        } else {
                            // 请求失败且无缓存
                            val deviceUIBeans =
                                deviceDataApi?.dataContainer?.map?.values?.toList()
                                    ?: emptyMap<String, HomeItemUIBean>().values.toList()
                            val roomUIBean = RoomUIBean()
                            roomUIBean.id = roomId
                            val deviceUIBeans2 = roomFilter.filterByRoom(deviceUIBeans, roomUIBean)
                            if (deviceUIBeans2.isNotEmpty()) {
                                val roomInfoBean = RoomInfoBean()
                                cacheRoomAndNotify(roomId, roomInfoBean, panelProvider, true, callback)
                            } else {
                                // buildDefaultRoomItems also builds from an empty RoomInfoBean,
                                // but it skips the scene list update, caching and the module
                                // notification.
                                var items = buildDefaultRoomItems(roomId, panelProvider)
                                callback.onSuccess(items)
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * 加载内存缓存中的房间数据, 并更新列表
     */
    fun loadCachedRoom(
        roomId: Long,
        panelEntry: () -> PanelEntry,
        callback: SimpleCallback<List<RoomItemBean>>
    ) {
        // 从内存缓存中获取已请求成功的房间数据
        runOnWorkThread {
            // If nothing is cached for roomId, the callback is never invoked.
            loadRoomFromCache(roomId, panelEntry, callback)
        }
    }

    /**
     * 通知首页数据服务以缓存方式重新加载
     */
    fun startBatchLoad(roomId: Long) {
        // Does nothing when AbsHomeCommonLogicService is absent. It does not wait for the reload
        // it requests.
        logHomeMix("MixRoomDeviceModel => start load batch. roomId:$roomId")
        val service = serviceOf<AbsHomeCommonLogicService>(AbsHomeCommonLogicService::class)
        if (service != null) {
            val bundle = Bundle()
            bundle.putString("action", "load")
            bundle.putBoolean("useCache", true)
            service.runLogicBlock("home_data", bundle)
        }
    }

    private fun buildDefaultRoomItems(
        roomId: Long,
        panelProvider: () -> PanelEntry
    ): List<RoomItemBean> {
        val entry = panelProvider.invoke()
        return buildRoomItems(
            RoomPageSnapshot(
                roomId = roomId,
                roomInfo = RoomInfoBean(),
                panelDevices = entry.devices,
                panelState = entry.state
            )
        )
    }

    /**
     * Row order: the camera card; then scenes with their hint and a type-80 row; then panel
     * devices with a type-80 row; then visible devices, hidden devices when shown, and the device
     * hint; then the name row when relations are enabled and a closing type-80 row. The list then
     * passes through transformItems. A room with no devices, no panel devices and no scenes stops
     * early with a single empty row after any camera card.
     */
    private fun buildRoomItems(snapshot: RoomPageSnapshot): List<RoomItemBean> {
        val items = arrayListOf<RoomItemBean>()
        val data = snapshot.roomInfo
        val supportIpc = FeatureSwitch.isEnabled("camera_card_support", false)
        val showIpcCard = !(data.roomConfigInfo?.roomConfig?.isShowVideo == false)
        logHomeMix("MixRoomDeviceModel RoomInfoBean shown ipc :$supportIpc ,$showIpcCard")
        val model = RoomUIBean()
        model.setId(snapshot.roomId)
        val deviceUIBeans = getRoomDevices(model)
        // roomFilter.a receives the same list and RoomUIBean before the camera ids are derived
        // from that list.
        roomFilter.sortByRoom(deviceUIBeans, model)
        // 构建IPC摄像头卡片信息
        if (supportIpc && showIpcCard) {
            val ipcDevList = getRoomVideoDevIds(data, deviceUIBeans)
            logHomeMix("MixRoomDeviceModel RoomInfoBean ipc-devList :" + ipcDevList.size)
            if (ipcDevList.isNotEmpty()) {
                items.add(RoomIpcCardItemBean(snapshot.roomId, ipcDevList))
            }
        }
        // 房间内场景数据
        val sceneData = data.ruleList
        if (sceneData != null) {
            // The collapsed view caps scenes at four. Example: 6 scenes give 4 rows plus the open
            // hint when collapsed, and 6 rows plus the close hint when expanded. Exactly 4 scenes
            // give no hint in either state.
            val end = if (this.expandScenes) sceneData.size else 4.coerceAtMost(sceneData.size)
            for (index in 0..<end) {
                items.add(RoomSceneItemBean(2, sceneData.get(index)))
            }
            if (sceneData.size > 4) {
                if (this.expandScenes) {
                    items.add(
                        RoomHintItemBean(
                            4,
                            resText(R.string.home_adv_close_scene_hint),
                            true,
                            false
                        )
                    )
                } else {
                    items.add(
                        RoomHintItemBean(
                            4,

                            resText(R.string.home_adv_open_scene_hint),
                            false,
                            false
                        )
                    )
                }
            }
            // This type-80 row follows the scene block even when ruleList is an empty list.
            items.add(RoomEmptyItemBean(80))
        }
        // 房间内面板设备
        val panelDeviceRawList = snapshot.panelDevices.toList()
        panelDeviceRawList.forEach { device ->
            device.let {
                val panelDeviceData = it
                // fillLiveState runs on every panel device before rows are built. The rows
                // reference the same objects held by snapshot.panelDevices, because toList copies
                // only the list.
                PanelDeviceSwitchBinder.fillLiveState(panelDeviceData)
            }
        }
        logHomeMix("MixRoomDeviceModel => build snapshot, roomId:" + snapshot.roomId + ", panelState:" + snapshot.panelState + ", panelSize:" + panelDeviceRawList.size)
        // Scenes alone are enough to keep the normal layout. The empty row takes its name from the
        // room list entry whose id matches, or null if none does.
        if (deviceUIBeans.isEmpty() && panelDeviceRawList.isEmpty()) {
            // 房间内无设备和面板设备时, 判断是否有场景
            if (data.ruleList == null || data.ruleList.isEmpty()) {
                var roomName: String? = null
                val deviceUIBeans2 =
                    deviceDataApi?.dataContainer?.rooms
                deviceUIBeans2?.find { it.id == snapshot.roomId }?.let {
                    roomName = it.name
                }
                items.add(RoomEmptyItemBean(isRelationEnabled(), snapshot.roomId, roomName))
                val transformedItems = transformItems(items, snapshot.roomId)
                return transformedItems
            }
        }
        logHomeMix("MixRoomDeviceModel => have devices in room:" + model.id)
        if (!panelDeviceRawList.isEmpty()) {
            // 添加面板类型设备卡片
            for (index in 0..<panelDeviceRawList.size) {
                items.add(
                    RoomPanelDeviceItemBean(
                        9,
                        panelDeviceRawList.get(index)
                    )
                )
            }
            items.add(RoomEmptyItemBean(80))
        }
        val devices = arrayListOf<HomeItemUIBean>()
        // Visible rows come from devices whose isHide is false. haveHiddenDevice records whether any
        // device was left out, and that decides whether any device hint is added.
        for (device in deviceUIBeans) {
            if (!device.isHide) {
                devices.add(device)
            }
        }
        val rowItems = devices.map { deviceData ->
            RoomDeviceItemBean(1, deviceData, true)
        }
        items.addAll(rowItems)
        var displayItems = rowItems
        val haveHiddenDevice = displayItems.size != deviceUIBeans.size
        logHomeMix("MixRoomDeviceModel haveHiddenDevice:" + haveHiddenDevice + " ")
        // Example: 5 devices with 2 hidden. Collapsed gives 3 rows plus the open hint. Expanded
        // gives 3 rows, then 2 rows flagged false, then the close hint. With nothing hidden,
        // neither hint appears.
        if (this.showHiddenDevices) {
            // 显示隐藏部分
            val hiddenRowData = arrayListOf<HomeItemUIBean>()
            for (device in deviceUIBeans) {
                if (device.isHide) {
                    hiddenRowData.add(device)
                }
            }
            val hiddenItems = hiddenRowData.map { deviceData ->
                RoomDeviceItemBean(1, deviceData, false)
            }
            items.addAll(hiddenItems)
            if (haveHiddenDevice) {
                items.add(
                    RoomHintItemBean(
                        5,
                        resText(R.string.home_adv_close_device_hint),
                        true,
                        true
                    )
                )
            }
        } else if (haveHiddenDevice) {
            items.add(
                RoomHintItemBean(
                    5,
                    resText(R.string.home_adv_open_device_hint),
                    false,
                    true
                )
            )
        }
        // The name stays null when no room in the list matches snapshot.roomId.
        var roomInfo: String? = null
        val deviceUIBeans2 =
            deviceDataApi?.dataContainer?.rooms
        deviceUIBeans2?.find { it.id == snapshot.roomId }?.let { dynamicRoom ->

            roomInfo = dynamicRoom.name
        }
        if (isRelationEnabled()) {
            // 房间名称item
            items.add(RoomNameItemBean(snapshot.roomId, roomInfo))
        }
        items.add(RoomEmptyItemBean(80))
        val transformedItems = transformItems(items, snapshot.roomId)
        return transformedItems
    }

    /**
     * 构建未分配到房间的设备列表
     */
    private fun buildUnassignedRoomItems(roomId: Long): List<RoomItemBean> {
        // 获取未分配房间且非共享的设备
        val deviceUIBeans =
            deviceDataApi?.dataContainer?.map?.values?.toList() ?: emptyMap<String, HomeItemUIBean>().values.toList()
        // Unassigned means the device has no room and is not shared. roomFilter.a then receives
        // this list with a RoomUIBean id of -1, not the -100 passed in.
        val deviceUIBeans2 = ArrayList<HomeItemUIBean>()
        for (o in deviceUIBeans) {
            val device = o
            if (!device.hasRoom() && !device.isShared) {
                deviceUIBeans2.add(device)
            }
        }
        val filter = roomFilter
        val roomUIBean = RoomUIBean()
        roomUIBean.id = -1L
        filter.sortByRoom(deviceUIBeans2, roomUIBean)
        val items: MutableList<RoomItemBean> = java.util.ArrayList<RoomItemBean>()
        // An empty result is a single empty row with relations off and a blank name, with no hints
        // and no trailing row.
        if (deviceUIBeans2.isEmpty()) {
            items.add(RoomEmptyItemBean(false, roomId, ""))
            return items.deepCopy() as List<RoomItemBean>
        }
        // 添加未隐藏设备
        val rowData2 = deviceUIBeans2
            .filter { record ->
                return@filter !record.isHide
            }
        val dataSet = rowData2
            .map { deviceData ->
                return@map RoomDeviceItemBean(1, deviceData, true)
            }
        items.addAll(dataSet)
        var displayItems = dataSet

        // Uses the same hidden-device layout as buildRoomItems. This list never goes through
        // transformItems, though, and has no camera card, scenes, panel rows or name row.
        val haveHiddenDevice = displayItems.size != deviceUIBeans2.size
        if (this.showHiddenDevices) {
            // 显示隐藏部分
            val rowData = deviceUIBeans2
                .filter { record ->
                    return@filter record.isHide
                }
            items.addAll(
                rowData
                    .map { deviceData ->
                        return@map RoomDeviceItemBean(1, deviceData, false)
                    }
            )
            if (haveHiddenDevice) {
                items.add(
                    RoomHintItemBean(
                        5,
                        resText(R.string.home_adv_close_device_hint),
                        true,
                        true
                    )
                )
            }
        } else if (haveHiddenDevice) {
            items.add(
                RoomHintItemBean(
                    5,
                    resText(R.string.home_adv_open_device_hint),
                    false,
                    true
                )
            )
        }
        items.add(RoomEmptyItemBean(80))
        return items.deepCopy() as List<RoomItemBean>
    }

    /**
     * transform 后若面板设备被丢弃, 从原始数据中恢复面板设备项
     * @param original 原始数据
     */
    private fun restoreDroppedItems(
        original: List<RoomItemBean>,
        newItems: List<RoomItemBean>
    ): List<RoomItemBean> {
        // Acts only when the transformed list has fewer type-9 rows than the original. A transform
        // that keeps or adds type-9 rows is returned as is.
        val originalPanelCount = original.count { item -> item.type == 9 }
        val newPanelCount =
            newItems.count { item -> item.type == 9 }
        if (originalPanelCount == 0 || newPanelCount >= originalPanelCount) {
            return newItems
        } else {
            val dropPanelItem: MutableList<RoomItemBean> = java.util.ArrayList<RoomItemBean>()
            var isPanelSection = false
            // Collects the first contiguous run of type-9 and type-10 rows, plus one type-80 row
            // directly after it, and stops at anything else. Example: original types [2, 80, 9, 9,
            // 80, 1] collect [9, 9, 80].
            for (roomItemBean in original) {
                if (roomItemBean.type == 9) {
                    isPanelSection = true
                }
                if (!isPanelSection) {
                    continue
                }
                if (roomItemBean.type == 9 || roomItemBean.type == 10) {
                    dropPanelItem.add(roomItemBean)
                    continue
                } else if (!dropPanelItem.isEmpty() && roomItemBean.type == 80) {
                    dropPanelItem.add(roomItemBean)
                    break
                } else if (dropPanelItem.isEmpty()) {
                    continue
                }
                break
            }
            if (dropPanelItem.isEmpty()) {
                return newItems
            }
            logHomeMix("MixRoomDeviceModel => restore panel device items after transform dropped them")
            // Any type-9 and type-10 rows left in the transformed list are removed first, so the
            // block is not duplicated. The block goes before the first row of type 1, 5, 101 or
            // 82, or at the end if there is none. Example: [4, 80, 1, 1] becomes [4, 80, 9, 9, 80,
            // 1, 1].
            val baseItem = newItems.filter { item -> (item.type != 9) && (item.type != 10) }
                .toMutableList()
            val anchorIndex =
                baseItem.indexOfFirst { item ->
                    return@indexOfFirst item.type == 1 ||
                            item.type == 5 || item.type == 101 || item.type == 82
                }.takeIf { it >= 0 }
            baseItem.addAll(anchorIndex ?: baseItem.size, dropPanelItem)
            return baseItem
        }
    }

    /**
     * Works on the deepCopy of the rows. With AbsRoomLightModuleService registered, its transform
     * output is repaired by restoreDroppedItems, and the first camera card moves to the top while
     * any other camera cards are dropped. Without the service, the copy is returned in its
     * original order.
     */
    private fun transformItems(
        rowItems: List<RoomItemBean>,
        roomId: Long
    ): MutableList<RoomItemBean> {
        val originalItems = rowItems.deepCopy() as List<RoomItemBean>
        val pinnedItems: MutableList<RoomItemBean> = java.util.ArrayList()
        if (serviceOf<AbsRoomLightModuleService>(AbsRoomLightModuleService::class) != null) {
            val relationService =
                serviceOf<AbsRoomLightModuleService>(AbsRoomLightModuleService::class)
            if (relationService != null) {
                val transformItems = relationService.transform(originalItems, this.doNotAutoScroll, roomId)
                // 恢复被转换去掉的面板类设备
                val runningItems = restoreDroppedItems(originalItems, transformItems)
                val maybeIpcItem =
                    runningItems.firstOrNull { item -> item is RoomIpcCardItemBean }
                if (maybeIpcItem != null) {
                    pinnedItems.add(maybeIpcItem)
                }
                pinnedItems.addAll(
                    runningItems.filter { item -> item !is RoomIpcCardItemBean })
            }
        } else {
            pinnedItems.addAll(originalItems)
        }
        return pinnedItems
    }

    /**
     * 从内存缓存读取房间数据并构建列表
     */
    private fun loadRoomFromCache(
        roomId: Long,
        panelProvider: () -> PanelEntry,
        callback: SimpleCallback<List<RoomItemBean>>
    ) {
        // Reads under the lock but builds outside it.
        val cached = synchronized(this.roomCache) {
            roomCache.get(roomId)
        }
        if (cached == null) {
            return
        }
        cacheRoomAndNotify(roomId, cached, panelProvider, false, callback)
    }

    /**
     * 存储来自任意源的房间数据
     */
    private fun cacheRoomAndNotify(
        roomId: Long,
        data: RoomInfoBean,
        panelProvider: () -> PanelEntry,
        fromRequest: Boolean,
        callback: SimpleCallback<List<RoomItemBean>>
    ) {
        // sceneList is replaced before building, so getScenes matches the data about to be
        // delivered.
        logHomeMix("MixRoomDeviceModel => card list success: $roomId")
        synchronized(sceneList) {
            sceneList.clear()
            if (data.ruleList != null) {
                sceneList.addAll(data.ruleList)
            }
        }
        // 构建视图数据
        val snapshot = panelProvider.invoke()
        val items = buildRoomItems(
            RoomPageSnapshot(
                roomId = roomId,
                roomInfo = data,
                panelDevices = snapshot.devices,
                panelState = snapshot.state
            )
        )
        // Data is cached after the build and before the callback. A cache hit stores the same
        // entry again.
        synchronized(roomCache) {
            roomCache.put(roomId, data)
        }
        callback.onSuccess(items)
        // Only requested or fallback data notify the room light module, and only while the context
        // is still reachable.
        if (fromRequest) {
            getContext()?.let { context ->
                val relationService =
                    serviceOf<AbsRoomLightModuleService>(AbsRoomLightModuleService::class)
                relationService?.onRequestSuccess(context, roomId)
            }
        }
    }

    /**
     * Reads the JSON that saveRoomToStorage wrote under room_devices_ plus the room id. A missing
     * or empty value gives null.
     */
    private fun readRoomFromStorage(roomId: Long): RoomInfoBean? {
        val cachedJson = PreferencesUtil.getString("room_devices_$roomId")
        if (!cachedJson.isNullOrEmpty()) {
            return JSON.parseObject(cachedJson, RoomInfoBean::class.java)
        }
        return null
    }

    /**
     * One preferences entry per room id, overwritten on every successful request.
     */
    private fun saveRoomToStorage(roomId: Long, data: RoomInfoBean) {
        val json = JSON.toJSONString(data)
        PreferencesUtil.set("room_devices_$roomId", json)
    }

    /**
     * All entries of m().map are passed to roomFilter.b together with the room, and an empty map
     * is used when there is no data api. Its return value becomes the room's device list.
     */
    private fun getRoomDevices(room: RoomUIBean): List<HomeItemUIBean> {
        val devicesMap = deviceDataApi?.dataContainer?.map ?: LinkedHashMap<String, HomeItemUIBean>()
        return roomFilter.filterByRoom(devicesMap.values.toList(), room)
    }

    /**
     * Any null along the chain counts as disabled.
     */
    private fun isRelationEnabled(): Boolean {
        return deviceListService?.deviceListConfig?.relationManager?.isRelationEnabled() == true
    }

    /**
     * 去掉设备/群组id的前缀
     */
    private fun stripIdPrefix(id: String): String {
        // Example: dev-abc123 becomes abc123 and group-42 becomes 42. Other ids pass through
        // unchanged, and at most one prefix is removed.
        if (id.startsWith("dev-")) {
            return id.substring(4)
        }
        if (id.startsWith("group-")) {
            return id.substring(6)
        }
        return id
    }

    private fun createDevicePlugin(): IThingDevicePlugin? =
        PluginManager.service(IThingDevicePlugin::class.java)

    private fun createCameraBizService(): AbsCameraBizService? =
        serviceOf<AbsCameraBizService>(AbsCameraBizService::class)

    private fun createDeviceDataApi(): IDeviceDataApi? =
        serviceOf<AbsDeviceDataService>(AbsDeviceDataService::class)?.deviceDataApi

    private fun createDeviceListService(): AbsDeviceListService? =
        serviceOf<AbsDeviceListService>(AbsDeviceListService::class)

    private fun createRoomFilter(): DeviceListConfig.RoomFilter =
        serviceOf<AbsDeviceListService>(AbsDeviceListService::class)!!.deviceListConfig.roomFilter

    /**
     * Each model gets its own Handler on the home_adv_business looper.
     */
    private fun createBatchLoader(owner: LifecycleOwner?): RoomBatchLoader =
        RoomBatchLoader(owner, Handler(Schedulers.getLooper("home_adv_business")))

    /**
     * 房间缓存
     */
    private fun createRoomCache(): LongSparseArray<RoomInfoBean> = LongSparseArray()

    private fun createSceneList(): ArrayList<RoomInfoBean.SceneInRoom> = ArrayList()

    fun setPendingRefresh(pendingRefresh: Boolean) {
        this.pendingRefresh = pendingRefresh
    }

    /**
     * Takes effect on the next build. No reload is triggered here.
     */
    fun setShowHiddenDevices(showHiddenDevices: Boolean) {
        this.showHiddenDevices = showHiddenDevices
    }

    /**
     * 返回房间内第一个可用的IPC单设备
     */
    private fun findFirstIpcDevice(roomDevices: List<HomeItemUIBean>): HomeItemUIBean? {
        // Group ids are skipped. A device qualifies only if the device plugin returns a bean for
        // the stripped id and the camera service reports it as an IPC or as having IPC capacity.
        // With either service missing, nothing qualifies.
        return roomDevices.firstOrNull { deviceUIBean ->
            if (!deviceUIBean.id.startsWith("dev-")) {
                return@firstOrNull false
            }
            val realDeviceId: String = stripIdPrefix(deviceUIBean.id)
            val deviceBean =
                devicePlugin?.thingDeviceDataInstance?.getDeviceBean(realDeviceId)
            if (deviceBean == null) {
                return@firstOrNull false
            }
            return@firstOrNull cameraService?.isIpcDevice(realDeviceId) == true ||
                    cameraService?.hasIpcCapacity(realDeviceId) == true
        }
    }

    /**
     * Like setShowHiddenDevices, this changes only the flag read by the next build.
     */
    fun setExpandScenes(expandScenes: Boolean) {
        this.expandScenes = expandScenes
    }

    /**
     * 清空场景数据
     */
    fun clearScenes() {
        // Clears the shared list itself. A copy returned earlier by getScenes keeps its contents.
        synchronized(sceneList) {
            sceneList.clear()
        }
    }

    companion object
}
