/*
 * Connects one room's item list on the home screen to its data sources and to user clicks.
 * getRoomData stores the target list and hands the request to RoomUiController, which is built
 * around consumeUpdate. consumeUpdate starts a panel-device load in the repository and a room load
 * in RoomDeviceModel2, then submits the results to the stored list on the UI thread. Device
 * listeners, bus events, scene observers and the family-info event all post messages to
 * delayedHandler, which asks the fragment to reload. Registrations follow the fragment's view
 * lifecycle, and onDestroy clears pending messages and the list reference.
 */
package com.calverex.smart.mix.rooms

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.AbsDeviceService
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.SceneObserver
import com.calverex.smart.home.adv.SimpleCallback
import com.calverex.smart.home.adv.UICallbackWrapper2
import com.calverex.smart.home.adv.adminWithRestrictionCheck
import com.calverex.smart.home.adv.api.InteractionType
import com.calverex.smart.home.adv.api.bean.room.RoomDeviceItemBean
import com.calverex.smart.home.adv.api.bean.room.RoomHintItemBean
import com.calverex.smart.home.adv.api.bean.room.RoomItemBean
import com.calverex.smart.home.adv.api.bean.room.RoomPanelDeviceItemBean
import com.calverex.smart.home.adv.api.bean.room.RoomSceneItemBean
import com.calverex.smart.home.adv.api.event.HomeOnlyCardRefreshEvent
import com.calverex.smart.home.adv.api.event.RoomDeviceRefreshEvent
import com.calverex.smart.home.adv.api.service.AbsSplitDeviceService
import com.calverex.smart.home.adv.api.service.AbsWholeHouseService
import com.calverex.smart.home.adv.api.service.DeviceListStyle
import com.calverex.smart.home.adv.logHomeMix
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import com.calverex.smart.homepage.simple.SimpleLifecycleWrapper
import com.calverex.smart.iternal.IRoomDevicesViewModel
import com.calverex.smart.mix.home.MixHomeViewModel
import com.calverex.smart.rooms.devices.RoomDevicesRefreshBlock
import com.calverex.smart.rooms.devices.SceneManagementActivity
import com.calverex.smart.scene.business.service.SceneHomeService
import com.calverex.smart.sdk.ThingSdk
import java.lang.ref.WeakReference
import unnamed.AsyncDiffSimpleList
import unnamed.ActivityLauncher
import unnamed.PanelDeviceRoomRepository
import unnamed.PanelEntry
import unnamed.RefreshCollector
import unnamed.RoomDeviceModel2
import unnamed.RoomUiController
import unnamed.RouteBuilder
import unnamed.Router2
import unnamed.IdConverter
import unnamed.AppExtKt.postToUiThread
import unnamed.VisibilityTracker

/**
 * The fragment must already have a view when this is constructed, because init reads
 * viewLifecycleOwner, and Android throws if the view is null. scrollAction is set to false by the
 * first filterRoomItems call that runs while it is true.
 */
class MixRoomDevicesViewModel(
    fragment: MixHomeRoomFragment,
    selectedRoomId: Long,
    private var scrollAction: Boolean
) : IRoomDevicesViewModel {
    /**
     * Fixed for the life of this object, so every load, click and callback works on the room
     * chosen at construction.
     */
    private val roomId = selectedRoomId
    /**
     * Every access goes through getFragment or isFragmentReady, so work silently stops once the
     * fragment is gone.
     */
    private val fragmentRef = WeakReference(fragment)
    /**
     * Target list for submitted items. It is set in getRoomData and cleared in onDestroy, so
     * callbacks that finish afterwards submit nothing.
     */
    private var listCallback: AsyncDiffSimpleList<RoomItemBean>? = null

    /**
     * Created on first use with the scrollAction value at that moment. Since a Boolean is passed
     * by value, later changes to scrollAction do not reach the controller.
     */
    private val roomDeviceController by lazy(::createRoomDeviceController)

    /**
     * Holds per-room panel-device states. clearStates is called before forced refreshes so that
     * stale entries are not reused.
     */
    private val roomDataRepository by lazy(::createRoomDataRepository)

    /**
     * Looked up against the activity, so its refreshing value is shared with anything else scoped
     * to the same activity.
     */
    private val homeViewModel by lazy {
        createHomeViewModel(fragment)
    }

    /**
     * Set to true 1.5 s after a successful room load
     */
    val refreshingFlag by lazy {
        createRefreshingFlag()
    }

    /**
     * Main thread handler
     */
    private val mainHandler by lazy {
        createMainHandler()
    }

    /**
     * Set when a scene change or a room refresh event arrives
     */
    var refreshPending = false

    /**
     * Wraps consumeUpdate, so requests made through it run this class's load path.
     */
    private val uiController by lazy {
        createUiController(this)
    }

    /**
     * Device change listener registered while the fragment view is alive
     */
    private val refreshCollector by lazy {
        // Calls onDeviceGroupAddedOrRemoved when a device change arrives. It is added and removed
        // with the fragment view's lifecycle.
        createRefreshCollector(this)
    }

    /**
     * Null when no whole-house service is registered. onDeviceManagementClick then falls back to
     * the grid style.
     */
    val wholeHouseService by lazy {
        createWholeHouseService()
    }

    /**
     * Handles delayed "batch" messages by reloading the fragment's room data
     */
    private val delayedHandler by lazy {
        createDelayedHandler(this)
    }

    /**
     * Used by onRoomTypeClick to dispatch the open-page interaction for a device item.
     */
    val actionDispatcher by lazy {
        createActionDispatcher()
    }

    init {
        // These registrations happen once per instance and are not undone in onDestroy. Only the
        // observers added below follow the view lifecycle.
        serviceOf<AbsHomeCommonLogicService>()?.let { service ->
            fragmentRef.get()?.let { fragment ->
                service.registerLogicBlock(RoomDevicesRefreshBlock(fragment, this))
                // the device list's data updates, which the home's throttled listener passes on
                service.registerLogicBlock(RoomDevicesRefreshBlock(fragment, this, "room_devices_refresh"))
            }
            /**
             * Refreshes the room list once the family info is complete
             */
            service.observeEvent("home_family_info_complete", true) { _: Any? ->
                logHomeMix("MixRoomDevicesViewModel HOME_FAMILY_INFO_COMPLETE->refreshRoomlist")
                // Batch reload with no delay as soon as the family info is reported complete.
                postBatchRefresh(true, 0)
            }
        }

        fragment.viewLifecycleOwner.lifecycle.addObserver(object : SimpleLifecycleWrapper() {
            override fun onCreate(owner: LifecycleOwner) {
                // The same refreshCollector instance is added here and removed in onDestroy, so
                // removal matches the registration.
                serviceOf<AbsDeviceService>()?.addDeviceListener(refreshCollector)
                // Registers for the onEventMainThread handlers further down this class.
                ThingSdk.getEventBus().register(this@MixRoomDevicesViewModel)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                serviceOf<AbsDeviceService>()?.removeDeviceListener(refreshCollector)
                ThingSdk.getEventBus().unregister(this@MixRoomDevicesViewModel)
                // Drops queued reload messages so that no reload reaches a fragment whose view is
                // gone.
                delayedHandler.removeCallbacksAndMessages(null)
                // Also cancels a pending refreshingFlag update from scheduleRefreshingReset.
                mainHandler.removeCallbacksAndMessages(null)
                listCallback = null
            }
        })
        // Scene edits and refreshes both lead to a delayed non-batch reload through the two
        // handlers below.
        fragment.viewLifecycleOwner.lifecycle.addObserver(
            SceneObserver(
                SceneChangedHandler(this),
                SceneAddedHandler(this)
            )
        )
    }

    /**
     * Every refresh path ends here. The batch flag travels in the message bundle and is read back
     * in createDelayedHandler. Messages are not merged, so several triggers inside the delay
     * window each cause one reload.
     */
    private fun postBatchRefresh(batch: Boolean, delayMillis: Long) {
        delayedHandler.sendMessageDelayed(Message().apply {
            data.putBoolean("batch", batch)
        }, delayMillis)
    }

    private fun loadRoomDevices(roomId: Long, cache: Boolean) {
        // The home id becomes 0 when no family service exists. That fails the positive check, as
        // does a negative room id such as -100.
        val homeId = serviceOf<AbsFamilyService>()?.getCurrentHomeId() ?: 0
        if (homeId > 0 && roomId > 0) {
            // The inverse of cache is passed both to needsLoad and to loadRoom. For example,
            // cache=false asks the repository with true, and the repository decides whether a load
            // is needed.
            if (roomDataRepository.needsLoad(roomId, cache.not())) {
                roomDataRepository.loadRoom(
                    homeId,
                    roomId,
                    cache.not()
                ) { fetchedRoomId, panelEntry ->
                    onRoomDevicesLoaded(fetchedRoomId, panelEntry)
                }
            }
        }
    }

    private fun onRoomDevicesLoaded(fetchedRoomId: Long, panelEntry: PanelEntry) {
        // Results for any other room are ignored. This happens before posting to the UI thread.
        if (fetchedRoomId != roomId) return
        postToUiThread {
            handlePanelUpdate(panelEntry)
        }
    }

    private fun handlePanelUpdate(panelEntry: PanelEntry) {
        // The callback may arrive after the fragment is detached, so readiness is checked again on
        // the UI thread.
        if (isFragmentReady()) {
            val roomId = panelEntry.roomId
            val state = panelEntry.state
            val size = panelEntry.devices.size
            logHomeMix("MixRoomDevicesViewModel => panel devices updated, roomId:$roomId, state:$state, size:$size")
            // Panel-device data changed, so the room items are rebuilt from the cached room and
            // the repository's current state.
            refreshPanelDevices()
        }
    }

    private fun getFragment(): MixHomeRoomFragment? = fragmentRef.get()

    private fun getRoomName(): String {
        // Returns an empty string when the shared home view model has no room with this id.
        return homeViewModel.findRoomById(roomId)?.roomName ?: ""
    }

    fun getSelectedRoomId() = roomId

    private fun isFragmentReady(): Boolean {
        val fragment = getFragment() ?: return false
        // Ready means the fragment is still referenced, not detached, and still has a context.
        // Every UI-touching step checks this.
        return !fragment.isDetached && fragment.context != null
    }

    fun onDeviceGroupAddedOrRemoved() {
        logHomeMix("MixRoomDevicesViewModel => device(group) added(removed)")
        // States are cleared first so that the reload 1.2 s later starts from fresh panel data
        // after a device or group is added or removed.
        roomDataRepository.clearStates()
        postBatchRefresh(true, 1200)
    }

    fun sceneChanged(sceneId: String) {
        logHomeMix("MixRoomDevicesViewModel => scene $sceneId changed, refresh room")
        // Shares its body with sceneAdded. Both request a non-batch reload after 1200 ms.
        refreshPending = true
        postBatchRefresh(false, 1200)
    }

    fun sceneAdded(sceneId: String) {
        logHomeMix("MixRoomDevicesViewModel => scene $sceneId changed, refresh room")
        refreshPending = true
        postBatchRefresh(false, 1200)
    }

    private fun refreshPanelDevices() {
        if (isFragmentReady().not()) return
        val selectedRoomId = roomId
        // Rebuilds from the cached room using the repository state for the same room id.
        roomDeviceController.loadCachedRoom(
            selectedRoomId,
            { fetchPanelData(selectedRoomId) },
            UICallbackWrapper2(object : SimpleCallback<List<RoomItemBean>> {
                override fun onSuccess(data: List<RoomItemBean>) {
                    // The success payload is cast without a check, so the controller must deliver
                    // a List of RoomItemBean.
                    onLoaded(data as List<RoomItemBean>)
                }

                override fun onFailure(errorCode: String?, errorMessage: String?) {
                    // ignore
                }

                fun onLoaded(data: List<RoomItemBean>) {
                    if (isFragmentReady()) {
                        // Submitted without filterRoomItems, so type-6 items and the scroll
                        // trimming are not applied on this path. A failure leaves the list
                        // unchanged.
                        listCallback?.submitList(data)
                    }
                }
            }))
    }

    private fun openSceneDetail(data: RoomSceneItemBean) {
        val fragment = getFragment() ?: return
        val service = serviceOf<SceneHomeService>() ?: return
        // Opens the scene's ruleId with the source "home". It does nothing when there is no
        // fragment or no scene service.
        service.showSceneOperateFromSource(
            fragment.requireActivity(),
            data.sceneInRoom.ruleId ?: return,
            "home"
        )
    }

    /**
     * Runs two loads in order. The repository load may later call handlePanelUpdate on its own,
     * and the controller load fills the list through the callback below. Both succeed and fail
     * paths reset refreshing and finish the UI controller.
     */
    fun consumeUpdate(cache: Boolean, batch: Boolean, firstLoad: Boolean) {
        logHomeMix("MixRoomDevicesViewModel => consume update:$roomId, ${getRoomName()}, cache:$cache batch:$batch firstLoad:$firstLoad")
        if (isFragmentReady()) {
            loadRoomDevices(roomId, cache)

            val selectedRoomId = roomId
            roomDeviceController.loadRoomData(
                roomId,
                cache,
                batch,
                firstLoad,
                { fetchRoomPanel(selectedRoomId) },
                UICallbackWrapper2(object : SimpleCallback<List<RoomItemBean>> {
                    override fun onSuccess(data: List<RoomItemBean>) {
                        onLoaded(data as List<RoomItemBean>)
                    }

                    /**
                     * Handles the loaded room items
                     * @param[data] items of the room
                     */
                    fun onLoaded(data: List<RoomItemBean>) {
                        logHomeMix("MixRoomDevicesViewModel => load success: $roomId")
                        if (isFragmentReady()) {
                            listCallback?.submitList(filterRoomItems(data))
                            homeViewModel.refreshing.value = false
                            // Runs only after a successful load, restarting the 1.5 s timer each
                            // time.
                            scheduleRefreshingReset()
                            uiController.finish()
                        }
                    }

                    override fun onFailure(errorCode: String?, errorMessage: String?) {
                        logHomeMix("MixRoomDevicesViewModel => load error: $errorMessage")
                        // A failure clears the refreshing indicator but submits nothing, so the
                        // previous items stay visible.
                        if (isFragmentReady()) {
                            homeViewModel.refreshing.value = false
                            uiController.finish()
                        }
                    }
                }))
        }
    }

    private fun scheduleRefreshingReset() {
        // Removes any earlier pending update first, so that only the most recent success sets the
        // flag.
        mainHandler.removeCallbacksAndMessages(null)
        mainHandler.postDelayed({
            refreshingFlag.value = true
        }, 1500)
    }

    private fun onPanelDeviceClick(item: RoomPanelDeviceItemBean) {
        // The real device id is prefixed with "dev-" before being posted. Device items post their
        // uiBean id as is in onRoomTypeClick.
        val deviceId = "dev-${item.panelDevice.realDeviceId}"
        serviceOf<AbsHomeCommonLogicService>()?.let { service ->
            service.runLogicBlock("home_device_click", Bundle().apply {
                putString("id", deviceId)
            })
        }
    }

    /**
     * item click management
     */
    override fun onItemClick(view: View, data: RoomItemBean) {
        // The type decides both the cast and the action. Type 1 is a device item, type 2 is a
        // scene, and type 9 is a panel device. Other types are ignored here.
        when (data.type) {
            1 -> {
                var id = (data as RoomDeviceItemBean).uiBean.id
                // Alias ids are resolved, and numeric ids go through toNumericId and back to a
                // string. Any other id is passed on unchanged.
                id = if (IdConverter.isAliasId(id)) {
                    IdConverter.resolveAliasId(id)
                } else if (IdConverter.isNumericId(id)) {
                    IdConverter.toNumericId(id).toString()
                } else {
                    id
                }
                onDeviceManagementClick(id)
            }

            2 -> {
                getFragment()?.let { fragment ->
                    adminWithRestrictionCheck(fragment.requireContext()) {
                        openSceneManagement(fragment, data)
                    }
                }
            }

            9 -> {
                val panelDeviceId = (data as RoomPanelDeviceItemBean).panelDevice.panelDeviceId
                val homeId = serviceOf<AbsFamilyService>()?.getCurrentHomeId() ?: 0
                val selectedRoomId = roomId
                // Both ids must be positive. With roomId -100 or without a family service nothing
                // opens.
                if (homeId > 0 && selectedRoomId > 0) {
                    // Exits the whole method if the fragment is gone. requireContext would throw
                    // if the fragment were not attached.
                    val context = getFragment()?.requireContext() ?: return
                    serviceOf<AbsSplitDeviceService>()?.openPanelDeviceManagement(
                        context,
                        homeId,
                        selectedRoomId,
                        panelDeviceId
                    )
                }
            }
        }
    }

    /**
     * Click the room list type
     */
    override fun onItemAction(position: Int, data: RoomItemBean) {
        // Secondary action on an item. Types 4, 5 and 10 are hint items whose open state is
        // toggled. Unlisted types do nothing.
        when (data.type) {
            1 -> {
                onRoomTypeClick(position, data as RoomDeviceItemBean)
            }

            2 -> {
                openSceneDetail(data as RoomSceneItemBean)
            }

            9 -> {
                onPanelDeviceClick(data as RoomPanelDeviceItemBean)
            }

            4, 5, 10 -> {
                onHintClick(data as RoomHintItemBean)
            }
        }
    }

    private fun filterRoomItems(list: List<RoomItemBean>): List<RoomItemBean> {
        val showShortcut = serviceOf<AbsWholeHouseService>()?.isSupportRoomLightShortcut() ?: false
        // Type-6 items are kept only when the whole-house service supports the room light
        // shortcut. A missing service counts as not supported.
        val filtered = list.filter { showShortcut || it.type != 6 }
        // Trimming runs once, on the first filtered load while scrollAction is true. Because the
        // flag is cleared here, later loads return the full filtered list.
        if (scrollAction) {
            scrollAction = false
            val mutable = filtered.toMutableList()
            val iterator = mutable.iterator()
            // Drop the items in front of the first device item
            while (iterator.hasNext()) {
                // For example, types [4, 2, 1, 1, 9] become [1, 1, 9]. If no type-1 item exists,
                // every item is removed and an empty list is returned.
                if (iterator.next().type != 1) {
                    iterator.remove()
                } else {
                    break
                }
            }

            // After the trimmed list is shown, the fragment refreshes its room list one second
            // later.
            Handler(Looper.getMainLooper()).postDelayed({
                refreshFragmentTask()
            }, 1000)
            return mutable
        }

        return filtered
    }

    private fun onHintClick(item: RoomHintItemBean) {
        // Each hint type toggles its own open flag in the controller, and the new value is the
        // inverse of the item's current one.
        when (item.type) {
            4 -> {
                roomDeviceController.setExpandScenes(!item.isOpen)
            }

            5 -> {
                roomDeviceController.setShowHiddenDevices(!item.isOpen)
            }

            10 -> {
                roomDeviceController.setShowHiddenDevices(!item.isOpen)
            }
        }
        // Refreshes even for an unknown type, in which case nothing was toggled.
        refreshFragmentTask()
    }

    private fun refreshFragmentTask() {
        getFragment()?.refreshRoomList()
    }

    override fun goToRoomSettingPage(context: Context, roomId: Long) {
        // Uses the roomId argument rather than the selected room. The homeId is 0 when no family
        // service is registered.
        val builder = RouteBuilder(context, "room_setting")
        val params = Bundle()
        val homeId = serviceOf<AbsFamilyService>()?.getCurrentHomeId() ?: 0
        params.putLong("roomId", roomId)
        params.putLong("homeId", homeId)
        logHomeMix("MixRoomDevicesViewModel goToRoomSettingPage:${homeId}，${roomId}")
        builder.withExtras(params)
        Router2.open(builder)
    }

    override fun getRoomId(): Long {
        return roomId
    }

    /**
     * Refreshes the fragment's room list on the UI thread
     */
    override fun notifyDevicesChanged() {
        // Can be called from any thread, because the refresh is always moved to the UI thread.
        postToUiThread {
            notifyDevicesChangedTask()
        }
    }

    private fun notifyDevicesChangedTask() {
        logHomeMix("MixRoomDevicesViewModel notifyDevicesChanged")
        getFragment()?.refreshRoomList()
    }

    private fun onRoomTypeClick(position: Int, data: RoomDeviceItemBean) {
        serviceOf<AbsHomeCommonLogicService>()?.let { service ->
            service.runLogicBlock("home_device_click", Bundle().apply {
                putString("id", data.uiBean.id)
            })
        }
        // The click is reported as a home_device_click event first and then dispatched with the
        // selected room id and this object as context.
        actionDispatcher.dispatch(
            position,
            data,
            getSelectedRoomId(),
            this,
            InteractionType.OPEN_RN_PAGE,
            null,
            null
        )
    }

    private fun openSceneManagement(fragment: MixHomeRoomFragment, bean: RoomItemBean) {
        // Defaults to true when no whole-house service is registered. onDeviceManagementClick uses
        // the same default.
        val isSupport = serviceOf<AbsWholeHouseService>()?.isSupportWholeHouseAddCardHome() ?: true
        val intent = Intent(fragment.requireContext(), SceneManagementActivity::class.java)
        intent.putExtra("roomId", roomId)
        intent.putExtra("data", roomDeviceController.getScenes())
        intent.putExtra("roomName", getRoomName())
        intent.putExtra("isAddDiyHome", isSupport)
        // Null when the item is not a scene item, so no rule is preselected.
        intent.putExtra("defaultCheckRuleId", (bean as? RoomSceneItemBean)?.sceneInRoom?.ruleId)
        fragment.startActivity(intent)
        // Applies transition 3 after starting the activity, the same transition
        // onDeviceManagementClick uses.
        ActivityLauncher.applyTransition(fragment.requireActivity(), 3)
    }

    /**
     * Same lookup as fetchPanelData. Both return the repository's current state for the given
     * room.
     */
    private fun fetchRoomPanel(roomId: Long): PanelEntry = roomDataRepository.getRoomState(roomId)

    private fun fetchPanelData(roomId: Long): PanelEntry = roomDataRepository.getRoomState(roomId)

    override fun onDeviceManagementClick(uiBeanId: String?) {
        val fragment = getFragment() ?: return
        // The whole navigation runs only when adminWithRestrictionCheck calls the block.
        adminWithRestrictionCheck(fragment.requireContext()) {
            val service = serviceOf<AbsWholeHouseService>()
            val isSupport = service?.isSupportWholeHouseAddCardHome() ?: true

            // Style 0 when the service is missing or reports GRID, and 1 for any other style.
            val style = if ((wholeHouseService?.roomDeviceStyle ?: DeviceListStyle.GRID) == DeviceListStyle.GRID) 0 else 1

            val roomId = getRoomId()
            // -100 is the id of the "unassigned" tab
            val roomName = if (roomId == -100L) {
                fragment.getString(R.string.home_adv_unassigned_tab)
            } else {
                getRoomName()
            }
            Router2.open(
                Router2.buildRoute(fragment.context, "device_management", Bundle().apply {
                    putString("uiBeanId", uiBeanId)
                    putLong("roomId", roomId)
                    putString("roomName", roomName)
                    putInt("style", style)
                    putBoolean("isAddDiyHome", isSupport)
                    putBoolean("unassignedMode", roomId == -100L)
                })
            )
            ActivityLauncher.applyTransition(
                fragment.requireActivity(),
                3
            )
        }
    }

    /**
     * The list is stored before request so that load callbacks started by the request submit to
     * it. Controller and UI state are reset first, so an earlier request does not carry over.
     */
    fun getRoomData(cache: Boolean, batch: Boolean, firstLoad: Boolean, list: AsyncDiffSimpleList<RoomItemBean>?) {
        logHomeMix("MixRoomDevicesViewModel => get room data:$roomId ${getRoomName()}, cache:$cache batch:$batch firstLoad:$firstLoad")
        roomDeviceController.setPendingRefresh(false)
        uiController.reset()
        listCallback = list
        uiController.request(cache, batch, firstLoad)
    }

    /**
     * Receive eventBus refresh room
     */
    fun onEventMainThread(event: RoomDeviceRefreshEvent) {
        logHomeMix("MixRoomDevicesViewModel Room RoomDeviceRefreshEvent  ")
        // States are cleared and a non-batch reload is queued at once, unlike the 1.2 s delay used
        // for scene changes.
        refreshPending = true
        roomDataRepository.clearStates()
        postBatchRefresh(false, 0)
    }

    fun onEventMainThread(event: HomeOnlyCardRefreshEvent) {
        logHomeMix("MixRoomDevicesViewModel Room HomeOnlyCardRefreshEvent  ")
        // Unlike the room refresh event, this keeps the repository states and waits the delay
        // carried by the event.
        postBatchRefresh(false, event.delayTime)
    }

    /**
     * Both arguments are null if the fragment is gone when this is first used.
     */
    private fun createRoomDeviceController() = RoomDeviceModel2(
        getFragment()?.requireContext(),
        getFragment(),
        scrollAction
    )

    /**
     * Passes logHomeMix and this class's name as the repository's log target.
     */
    private fun createRoomDataRepository() = PanelDeviceRoomRepository("MixRoomDevicesViewModel", ::logHomeMix)

    /**
     * Activity-level ViewModel
     */
    private fun createHomeViewModel(fragment: MixHomeRoomFragment) =
        ViewModelProvider(fragment.requireActivity())[MixHomeViewModel::class.java]

    private fun createRefreshingFlag() = MutableLiveData(false)

    private fun createMainHandler() = Handler(Looper.getMainLooper())

    private fun createUiController(viewModel: MixRoomDevicesViewModel) = RoomUiController(ConsumeUpdateHandler(viewModel))

    private fun createRefreshCollector(viewModel: MixRoomDevicesViewModel): RefreshCollector {
        return RefreshCollector(DeviceGroupChangedHandler(viewModel))
    }

    private fun createWholeHouseService(): AbsWholeHouseService? = serviceOf<AbsWholeHouseService>()

    /**
     * Runs on the main looper. The batch flag defaults to false when missing, and the callback
     * returns true to mark the message handled. Nothing happens when the fragment is gone.
     */
    private fun createDelayedHandler(viewModel: MixRoomDevicesViewModel) =
        Handler(Looper.getMainLooper()) { message ->
            val batch = message.data.getBoolean("batch", false)
            viewModel.getFragment()?.reloadRoomData(false, batch)
            true
        }

    private fun createActionDispatcher() = VisibilityTracker()

    companion object
}
