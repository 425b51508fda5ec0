/*
 * Backs the advanced home screen: whenever home data, space MQTT info, scenes, reminders or device
 * groups change, it asks for the card list to be refreshed. All setup happens in the constructor
 * and is tied to the fragment's lifecycle and to services looked up with serviceOf. Most triggers
 * call refreshHomeCardListDelayTime(0L), while device-group changes go through
 * controller.switchHome. Observers are added on create and removed on destroy, and the
 * device-group observer is shown or hidden on resume and pause.
 */
package com.calverex.smart.home.adv

import com.calverex.smart.mix.cy.MixHomeAdvFragment
import com.calverex.smart.mix.cy.MixBaseHomeViewModel
import com.calverex.smart.mix.cy.ScrollOnInsertCallback
import com.calverex.smart.mix.cy.DeviceLongPressBlock
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.calverex.smart.android.base.event.NetWorkStatusEventModel
import com.calverex.smart.android.base.mmkv.util.GlobalMMKVManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.common.utils.NetworkUtil
import com.calverex.smart.android.sec.storage.ThingSecurityUserSharePreferenceUtil
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.AbsDeviceService
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean
import com.calverex.smart.device.list.api.data.IDeviceDataApi
import com.calverex.smart.device.list.api.service.AbsDeviceDataService
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.device.list.api.ui.IDeviceListController
import com.calverex.smart.home.adv.api.bean.CardInfoBean
import com.calverex.smart.home.adv.api.bean.HomeDeviceCardUIBean
import com.calverex.smart.home.adv.api.bean.Option
import com.calverex.smart.home.adv.api.datasource.IMINIProgramDataSource
import com.calverex.smart.home.adv.api.datasource.IWeatherDataSource
import com.calverex.smart.home.adv.api.event.DeviceAddedEvent
import com.calverex.smart.home.adv.api.event.HomeOnlyCardRefreshEvent
import com.calverex.smart.home.adv.api.event.HomeRecyclerViewScrollEvent
import com.calverex.smart.home.adv.api.event.HomeRefreshEvent
import com.calverex.smart.home.adv.api.event.SceneAddedEvent
import com.calverex.smart.home.adv.api.service.AbsHomeAdvCardService
import com.calverex.smart.home.adv.api.service.ViewController
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.home.adv.card.Location
import com.calverex.smart.home.adv.card.PanelDeviceSwitchBinder
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.api.IThingHomeChangeListener
import com.calverex.smart.home.sdk.api.IThingHomeStatusListener
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import com.calverex.smart.homepage.bean.HomeDataWrapper
import com.calverex.smart.homepage.block.common.CommonIntBlock
import com.calverex.smart.homepage.common.block.common.family.HomeFamilyBlock2
import com.calverex.smart.homepage.common.block.inner.SceneRecommendationHandler
import com.calverex.smart.homepage.getResString
import com.calverex.smart.homepage.simple.SimpleLifecycleWrapper
import com.calverex.smart.scene.business.service.SceneHomeService
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import com.calverex.smart.space.api.service.AbsSpaceService
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import java.util.LinkedList
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.DeviceListPresenter
import unnamed.ActivityLauncher
import unnamed.DeviceGroupPendingEvent
import unnamed.DiyHomeMeshStatusHandler
import unnamed.FeatureSwitch
import unnamed.RoomInfoChangedEvent
import unnamed.RouteBuilder
import unnamed.Router2
import unnamed.ToastUtils
import unnamed.Tracer
import unnamed.HomeLiveData

class HomeAdvViewModel(fragment: MixHomeAdvFragment) : MixBaseHomeViewModel(fragment),
    IThingHomeStatusListener {

    val refreshing by lazy { HomeLiveData(false) }

    val showDefaultDialogTip by lazy { HomeLiveData(false) }

    val exposureFirstLoad by lazy { HomeLiveData(false) }

    private val dataApi: IDeviceDataApi by lazy { HomeAdvDataApi() }

    private val networkAvailable by lazy { HomeLiveData(false) }

    /**
     * Writes stay inside the class; observers only see the read-only LiveData view below.
     */
    private var _deviceListViewModel: HomeLiveData<Any?> = HomeLiveData()
    val deviceListViewModel: LiveData<Any?> = _deviceListViewModel

    private val controller: IDeviceListController by lazy { IDeviceListControllerImpl() }

    private val spaceService by lazy { serviceOf(AbsSpaceService::class) }

    /**
     * Lazy, so the same instance is added in onCreate and removed in onDestroy.
     */
    private val deviceGroupObserver by lazy { HomeDeviceGroupObserver {
        val curState = this.fragment?.lifecycle?.currentState
        val isResumed = curState == Lifecycle.State.RESUMED
        // Switches only when a group arrives and the fragment is resumed or no device list exists
        // yet. In the background with no list, both flags are true; in the background with a list,
        // the update is skipped.
        if (it != null && (curState == Lifecycle.State.RESUMED || deviceListViewModel.value == null)) { controller.switchHome(homeList, it, !isResumed, !isResumed) }
    } }

    private val handler by lazy { createHandler(this) }

    private var lastLongPressBlock: DeviceLongPressBlock? = null


    private val exposureHandler by lazy { Handler(Looper.getMainLooper()) }

    private val diyHomeMeshStatusHandler by lazy { DiyHomeMeshStatusHandler() }

    /**
     * The forever "home_data" observer added in init; kept so onDestroy can remove it.
     */
    private val homeDataObserver = Observer<HomeDataWrapper> { refreshHomeCardListDelayTime(0L) }

    /**
     * Nearly every registration needs a non-null fragment. Without one, only the forever
     * "home_data" observer below is attached.
     */
    init {
        serviceOf(AbsHomeCommonLogicService::class)?.let { service ->
            this.fragment?.let { homeFragment ->
                service.registerLogicBlock(HomeAdvRefreshBlock(homeList, homeFragment))
                // Each view-refresh and whole-refresh key is registered as its own block bound to
                // the fragment.
                service.registerLogicBlock(CommonIntBlock(homeFragment, "home_diyhome_view_refresh", null))
                service.registerLogicBlock(CommonIntBlock(homeFragment, "home_diyhome_whole_refresh", null))
                // the current home's id ("home_family") and the family module's events, relayed to the hub
                service.registerLogicBlock(HomeFamilyBlock2(homeFragment))
                // a device added from the home ("DevControlPanelEventModel", _gwId_): its scene
                // recommendation shows once its panel closes
                service.registerLogicBlock(SceneRecommendationHandler(homeFragment.requireActivity(), homeFragment, null))
                service.observeEvent("home_data", homeFragment) { _: HomeDataWrapper ->
                    refreshHomeCardListDelayTime(0L)
                }
                service.observeEvent("home_family_name_changed", homeFragment) { _: String -> }
                service.observeEvent("home_adv_refresh", homeFragment) { _: ArrayList<*> ->
                    refreshHomeCardListDelayTime(0L)
                }
                homeFragment.lifecycle.addObserver(DeviceListPresenter())
            }
        }
        this.fragment?.lifecycle?.let { lifecycle ->
            lifecycle.addObserver(SceneObserver(::sceneChanged, ::roomSceneAdded, ::roomSceneSortChanged))
            lifecycle.addObserver(AIRemindMqttObserver { refreshHomeCardListDelayTime(0L) })
        }
        // Space MQTT updates are debounced before they are handled
        this.fragment?.lifecycleScope?.launch {
            // Updates less than 500 ms apart are merged, so a burst of space messages causes one
            // refresh.
            spaceService?.spaceMqttInfoFlow()?.debounce(500L)?.catch { }?.collect {
                refreshHomeCardListDelayTime(0L)
            }
        }
        this.fragment?.lifecycle?.addObserver(object : SimpleLifecycleWrapper() {
            override fun onCreate(owner: LifecycleOwner) {
                serviceOf(AbsDeviceService::class)?.addDeviceListener(deviceGroupObserver)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                serviceOf(AbsDeviceService::class)?.removeDeviceListener(deviceGroupObserver)
                // Drops queued exposure callbacks so none run after the fragment is destroyed.
                exposureHandler.removeCallbacksAndMessages(null)
            }

            override fun onPause(owner: LifecycleOwner) {
                deviceGroupObserver.setVisible(false)
            }

            override fun onResume(owner: LifecycleOwner) {
                deviceGroupObserver.setVisible(true)
                // On every resume the list is refreshed only if it holds a card with cardType 7
                // and cardStyle 4.
                if (homeList.list.firstOrNull { it.cardType == 7 && it.cardStyle == 4 } != null) {
                    refreshHomeCardListDelayTime(0L)
                }
            }
        })
        this.fragment?.let { it.lifecycle.addObserver(FamilyDataStateObserver(it)) }
        // This observer is not bound to the fragment's lifecycle; onDestroy removes it.
        serviceOf(AbsHomeCommonLogicService::class)?.observeEvent("home_data", true, homeDataObserver)
    }


    // From HomeAdvViewModel.2.kt:
    /*
     * Holds lazily created collaborators for a home view model: device list and data services, a space
     * service, a device group observer, two main-thread handlers, a flag holder and a mesh status
     * handler. Each backing delegate runs its lookup or constructor once, on first read of the
     * matching getter, and reuses the result after that.
     */




















    // 消息: 1 刷新, 2 刷新并回到上次位置, 3 编辑diyHome配置
    private fun createHandler(model: HomeAdvViewModel): Handler {
        // Every case runs on the UI thread, and returning true marks every message as handled,
        // including unknown codes.
        return Handler(Looper.getMainLooper()) { msg ->
            when (msg.what) {
                2 -> {
                    // Code 2 defaults batch to true when the key is absent, while code 1 defaults
                    // it to false.
                    val batchRequest = msg.data.getBoolean("batch", true)
                    model.startRefreshWithToLastPosition(batchRequest)
                }

                1 -> {
                    val batchRequest = msg.data.getBoolean("batch", false)
                    model.startRefresh(batchRequest)
                }

                3 -> {
                    model.editDiyhomeConfig(true)
                }
            }
            true
        }
    }

    private fun onHomeNameChanged(it: String) {
        HomeModel.changeName(it)
    }

    private fun onHomeDataLoaded(model: HomeAdvViewModel, it: HomeDataWrapper) {
        // Falls back to home id 0 when the family service is absent; this id is used only for
        // logging and the default-config check.
        val homeId = serviceOf(AbsFamilyService::class)?.getCurrentHomeId() ?: 0L
        logHome("HomeViewModel => home data:${if (it.success) "success" else "failure:${it.errMsg}"}" +
                ",isCurrentHomeOwner:${DiyHomeConfig.isCurrentHomeOwner()}" +
                ",isFollowDefaultDiyHomeConfig:${DiyHomeConfig.isFollowDefaultDiyHomeConfig(homeId)}"
        )
        model.refreshing.value = false
        HomeModel.changeName(serviceOf(AbsFamilyService::class)!!.getCurrentHomeName())
        // 家庭拥有者且未使用默认DIY配置时，延时编辑diyHome配置
        if (HomeModel.isLoadCloudCardList() && DiyHomeConfig.isCurrentHomeOwner() && !DiyHomeConfig.isFollowDefaultDiyHomeConfig(homeId)) {
            // Removing any pending code 3 first means repeated loads within one second lead to a
            // single config edit, one second after the last load.
            model.handler.removeMessages(3)
            logHome("HomeViewModel =>  to editDiyhomeConfig")
            model.handler.sendEmptyMessageDelayed(3, 1000)
        }

        // 启动diyHomeMeshStatusHandler（最多16个设备）
        model.getHomeDeviceList()?.values?.let { meshs ->
            try {
                if (meshs.isNotEmpty()) {
                    logHome("HomeViewModel => start diyHomeMeshStatusHandler for device size:${meshs.size}")
                    // Takes the first min(16, size) entries, so with 20 devices only indexes 0 to
                    // 15 are passed; any exception from the update is only logged.
                    val subList = meshs.toMutableList().subList(0, min(16, meshs.size))
                    model.diyHomeMeshStatusHandler.updateMeshStatus(subList)
                }
            } catch (e: Exception) {
                logHome("HomeViewModel => diyHomeMeshStatusHandler error:${e.message}")
            }
        }
    }


    /**
     * 首页卡片数据刷新
     */
    private fun onHomeAdvRefresh(model: HomeAdvViewModel, data: ArrayList<*>) {
        logHome("HomeViewModel => receive HomeAdvEvents.HOME_ADV_REFRESH")
        // Cancels any pending exposure mark, so a burst of refresh events sets the flag once, 1.5
        // seconds after the last event.
        model.exposureHandler.removeCallbacksAndMessages(null)
        model.exposureHandler.postDelayed(Runnable {
            // 延时1.5秒标记首次曝光加载
            model.exposureFirstLoad.value = true
        },1500)
    }

    private fun onDelayedRefresh(model: HomeAdvViewModel) {
        model.refreshHomeCardListDelayTime(0L)
    }

    /**
     * 期望接收到HomeDataWrapper通知
     */
    private fun onDeviceListData(model: HomeAdvViewModel, data: HomeDataWrapper) {
        model._deviceListViewModel.postValue(data)
    }


    private fun createNetworkAvailable(model: HomeAdvViewModel): HomeLiveData<Boolean> {
        // Reports no network when no fragment is set.
        return HomeLiveData(
            model.fragment?.let { NetworkUtil.networkAvailable(it.requireContext().applicationContext) } ?: false
        )
    }

    private fun onClicked() {
        // 空回调
    }

    // From HomeAdvViewModel.4.kt:
    /*
     * Keeps the home page's card list current by turning room, family, home, scene, connection and
     * data-ready events into refresh requests on a main-thread Handler, where an older pending request
     * is dropped before a new one is queued. A queued request calls startRefresh, which asks HomeModel
     * for the card list. viewModelStateWrapper turns a card list held by homeList into a
     * HomePageUIState of header cards, content delegates and an optional footer.
     */
    companion object {

        private const val CARD_REFRESH = 1

        private const val BATCH = "batch"

        private const val REFRESH_HOME_LIST = 1
        private const val REFRESH_HOME = 2
        const val IS_REFRESH = "is_refresh"
    }



    @SuppressLint("HomeMg&ActivatorMg")
    private val roomChangeListener = object : IRoomChangeListener {
        override fun onRoomSortChanged() {
            super.onRoomSortChanged()
            logHome("onRoomSortChanged")
            refreshHomeCardList()
        }

        @SuppressLint("HomeMg&ActivatorMg")
        override fun onRoomSceneChanged(roomId: Long) {
            logHome("onRoomSceneChanged " + roomId)
            refreshHomeCardList()
        }
    }

    @SuppressLint("HomeMg&ActivatorMg")
    private val familyChangeListener = object : IFamilyChangeListener {
        override fun onRoomSortChanged() {
            super.onRoomSortChanged()
            refreshHomeCardList()
        }
    }
    @SuppressLint("HomeMg&ActivatorMg")
    private val homeChangeListener = object : IThingHomeChangeListener {
        override fun onHomeInfoChanged(homeId: Long) {
            logHome("onHomeInfoChanged " + homeId)
            refreshHomeCardList()
        }

        override fun onSharedDeviceList(sharedDeviceList: MutableList<DeviceBean>?) {
            refreshHomeCardList()

        }

        override fun onSharedGroupList(sharedGroupList: MutableList<GroupBean>?) {
            refreshHomeCardList()
        }

        override fun onHomeAdded(homeId: Long) {
        }

        override fun onHomeRemoved(homeId: Long) {
        }

        override fun onServerConnectSuccess() {
        }
    }


    /**
     * Because any pending CARD_REFRESH is removed first, calls spaced closer than time collapse
     * into one refresh, carrying the last call's batch flag; three calls 100 ms apart with time
     * 500 give one refresh about 500 ms after the third.
     */
    private fun refreshHomeCardListDelayTime(time: Long, batch: Boolean = false) {
        logHome("Home refreshHomeCardListDelayTime " + time + " ")
        val message = Message.obtain()
        message.what = CARD_REFRESH
        val bundle = Bundle().apply {
            putBoolean(BATCH, batch)
        }
        message.data = bundle
        handler.removeMessages(CARD_REFRESH)
        handler.sendMessageDelayed(message, time)
    }

    /**
     * Runs as soon as the main looper reaches it, with batch false, and cancels any delayed
     * request still waiting.
     */
    private fun refreshHomeCardList() {
        //移除未触发的刷新
        handler.removeMessages(CARD_REFRESH)
        handler.sendEmptyMessage(CARD_REFRESH)
    }

    @SuppressLint("HomeMg&ActivatorMg")
    internal fun roomSceneAdded(sceneId: String) {
        // Refreshes only when the current list holds at least one card of type 6; otherwise the
        // event is ignored.
        if (homeList.list.any {
                it.cardType == 6
            }) {
            logHome("scene " + sceneId + " changed")
            refreshHomeCardList()
        }
    }

    @SuppressLint("HomeMg&ActivatorMg")
    internal fun roomSceneSortChanged(roomId: Long) {
        if (homeList.list.any {
                // The room id is compared as a string against cardContentId, so room 42 matches
                // only a type-6 card whose content id is "42".
                it.cardType == 6 && it.cardContentId == roomId.toString()
            }) {
            logHome("roomSceneSortChanged " + roomId + " changed")
            refreshHomeCardList()
        }
    }

    @SuppressLint("HomeMg&ActivatorMg")
    internal fun sceneChanged(sceneId: String) {
        // Either a card whose content id equals the scene id, or any type-6 card, is enough to
        // refresh.
        if (homeList.list.any {
                it.cardContentId == sceneId
            } || homeList.list.any {
                it.cardType == 6
            }) {
            logHome("scene " + sceneId + " changed")
            refreshHomeCardList()
        }
    }

    /**
     * Any connection change, up or down, triggers a refresh.
     */
    fun connectStateChanged(connectStatus: Boolean) {
        refreshHomeCardList()
    }

    fun homeStateChanged(isDataInit: Boolean) {
        // Refreshes only once home data reports it is initialised.
        if (isDataInit) {
            refreshHomeCardList()
        }
    }

    internal fun startRefresh(batch: Boolean) {
        // On failure the request is logged and refreshing is set to false so the loading animation
        // stops.
        HomeModel.getCardList(batch,UICallbackWrapper2(object : SimpleCallbackImpl<ArrayList<HomeCardData>>() {
            override fun onFailure(code: String?, msg: String?) {
                logHome("HomeViewModel => get card list:$code,$msg")
                refreshing.value = false
            }

        }))
    }

    private fun startRefreshWithToLastPosition(batch: Boolean) {

        HomeModel.getCardList(batch, UICallbackWrapper2(object : SimpleCallbackImpl<ArrayList<HomeCardData>>() {
            override fun onSuccess(data: ArrayList<HomeCardData>) {
                logHome("startRefreshWithToLastPosition =>onSuccess : ")
                // The loaded cards reach homeList through the device data update
                // (HomeAdvRefreshBlock), which fills in their content; the page then scrolls to
                // the card that list inserts.
                homeList.setListChangeCallback(ScrollOnInsertCallback(this@HomeAdvViewModel))

            }

            override fun onFailure(code: String?, msg: String?) {
                logHome("startRefreshWithToLastPosition => onFailure:$code,$msg")
                refreshing.value = false
            }

        }))
    }

    // From HomeAdvViewModel.5.kt:
    /*
     * Provides the home screen's card editing, home editing and navigation actions, plus lazily built
     * Boolean state flags, for a view model that also listens to home status changes. Card editing
     * sends the follow-default choice to HomeModel and, on success, raises the default-dialog-tip flag
     * on the UI thread. Home editing and navigation need an attached fragment and return silently
     * without one. Each flag's create function runs at most once, on the first call to its getter.
     */







    override fun editDiyhomeConfig(isFollowDefault: Boolean) {
        logHome("home  editDiyhomeConfig")
        HomeModel.editDiyHomeConfig(
            isFollowDefault,
            object : SimpleCallbackImpl<ArrayList<HomeCardData>>() {

                // The returned card list is not used; success only triggers the tip flag.
                override fun onSuccess(data: ArrayList<HomeCardData>) {
                    // Posting to the UI thread means observers get the update there, whatever
                    // thread onSuccess runs on.
                    showDefaultDialogTip.postValue(true)
                }

                override fun onFailure(code: String?, msg: String?) {
                    // Failures are ignored.
                }
            })
    }

    /**
     * 编辑家庭
     */
    override fun editHome(index: Int, distance: Int) {
        val fragment = this.fragment ?: return
        // The editor opens only when the network is reachable; otherwise a disconnect toast is
        // shown and nothing starts.
        if (NetworkUtil.networkAvailable(fragment.requireContext())) {
            val intent = Intent(fragment.requireContext(), HomeAdvEditActivity::class.java)
            intent.putExtra("index", index)
            intent.putExtra("distance", distance)
            fragment.startActivity(intent)
            // The transition is applied after startActivity so that it affects the screen change
            // just started.
            ActivityLauncher.applyTransition(fragment.requireActivity(), 3)

        } else {
            ToastUtils.showToast(
                fragment.requireContext(),
                fragment.getString(R.string.network_disconnect_tip)
            )
        }
    }

    override fun entryAllDevicePage() {
        val fragment = this.fragment ?: return
        // Both list pages are opened by route name through Router2 rather than by an explicit
        // Intent.
        Router2.navigate(
            Router2.buildRoute(
                fragment.context,
                "wholehouse_devicelist"
            )
        )
    }

    override fun entryAllRoomPage() {
        val fragment = this.fragment ?: return
        Router2.navigate(
            Router2.buildRoute(
                fragment.context,
                "wholehouse_roomlist"
            )
        )
    }

    /**
     * Returns null when there is no data API or no data container; otherwise it returns the
     * container's map of string keys to item beans.
     */
    fun getHomeDeviceList(): Map<String, HomeItemUIBean>? {
        return dataApi.getDataContainer()?.map
    }






    /**
     * True unless the switch reads exactly "1"; an unset switch falls back to "0", so the tourist
     * tip is shown by default.
     */
    fun isShowTouristTip(): Boolean {
        return (FeatureSwitch.getValue(
            "support_anonymous_v2",
            "0"
        ) == "1").not()
    }










    /**
     * Added and removed devices post the same thing, just the id. An observer cannot tell which
     * event happened from the value and has to re-read the current device list. A null devId is
     * posted unchanged.
     */
    override fun onDeviceAdded(devId: String?) {
        _deviceListViewModel.postValue(devId)
    }

    override fun onDeviceRemoved(devId: String?) {
        _deviceListViewModel.postValue(devId)
    }

    /**
     * The Long group id is posted as a boxed value into the Any? holder, next to String device
     * ids.
     */
    override fun onGroupAdded(groupId: Long) {
        _deviceListViewModel.postValue(groupId)
    }

    /**
     * Posts exactly as onGroupAdded does, so observers see no difference between a group being
     * added and one being removed.
     */
    override fun onGroupRemoved(groupId: Long) {
        _deviceListViewModel.postValue(groupId)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
    }

    /**
     * 检查当前首页卡片是否绑定了被删除的设备/分组：
     * - 比对 cardContentId；
     * - 面板设备卡片（cardType 21）：比对解析出的 realDeviceId。
     * 命中即调用 refreshHomeCardList()。
     */
    fun onDeviceOrGroupRemoved(id: String) {
        // Scans the current card list and stops at the first hit, so refreshHomeCardList runs at
        // most once per call. An empty list or no match does nothing. Example: for id "d1", a card
        // with cardContentId "c9", cardType 21 and a resolved realDeviceId of "d1" matches and
        // triggers the refresh.
        val currentList = homeList.list
        for (data in currentList) {
            // The panel lookup runs only when the direct id check fails and cardType is 21. If
            // resolvePanelDevice returns null, the comparison becomes null == id, which is false
            // because id is a non-null String.
            val matched = data.cardContentId == id ||
                    (data.cardType == 21 && PanelDeviceSwitchBinder.resolvePanelDevice(data)?.realDeviceId == id)
            if (matched) {
                logHome("device or group $id removed, try deactivate card")
                refreshHomeCardList()
                return
            }
        }
    }











    /**
     * 处理首页卡片点击事件的路由分发逻辑。
     */
    override fun onClicked(data: HomeCardData) {
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        // fragment is read once into a local value, so the checks, the dialog and every route
        // below use the same non-null reference even if the property changes.
        val activity = fragment
        if (activity == null) {
            Tracer.note(0)
            Tracer.mark()
            return
        }

        // 有关联内容但没有卡片数据时，提示用户并尝试刷新
        if (data.cardContentId != null && data.data == null) {
            val tipTextId = R.string.home_adv_card_data_incomplete_tips
            val refreshTextId = R.string.home_adv_card_data_incomplete_refresh
            // The dialog passes empty strings for the second text and the cancel label. It is
            // shown instead of routing: after it appears the method returns, whichever button is
            // pressed later.
            FamilyDialogUtils.showConfirmAndCancelDialog(
                activity.requireContext(),
                getResString(tipTextId), "",
                getResString(refreshTextId), "",
                object : BooleanConfirmAndCancelListener {
                    // Cancel closes the dialog with no further action; returning true is the same
                    // as on confirm.
                    override fun onCancel(state: Any?): Boolean {
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.note(0)
                        return true
                    }

                    // Confirm reloads the home page, which should bring in the missing card data;
                    // the card is not opened afterwards.
                    override fun onConfirm(state: Any?): Boolean {
                        refresh()
                        Tracer.mark()
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.mark()
                        Tracer.mark()
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.mark()
                        return true
                    }
                }
            )
            Tracer.mark()
            Tracer.note(0)
            Tracer.note(0)
            Tracer.mark()
            Tracer.note(0)
            Tracer.note(0)
            Tracer.note(0)
            Tracer.mark()
            Tracer.note(0)
            Tracer.mark()
            Tracer.note(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.note(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.note(0)
            Tracer.note(0)
            Tracer.mark()
            Tracer.note(0)
            Tracer.note(0)
            Tracer.mark()
            Tracer.note(0)
            Tracer.mark()
            Tracer.note(0)
            Tracer.note(0)
            Tracer.note(0)
            Tracer.note(0)
            Tracer.note(0)
            Tracer.mark()
            // Returning here keeps a card with missing data from reaching the cardType routing
            // below.
            return
        }

        // Routing by card type: 13 opens message settings, 9 the whole-house dashboard, 2 and 3
        // the all-device and all-room pages, 1 the weather source, 4 a scene and 5 a mini program.
        // Any other type does nothing.
        when (data.cardType) {
            // The choice depends on the per-user stored flag "nodisturb_switch_main_alarm": true
            // opens the "message_nodisturb" route and false opens "push_setting".
            13 -> if (ThingSecurityUserSharePreferenceUtil.getBoolean("nodisturb_switch_main_alarm")) {
                Router2.route(Router2.createRoute(activity.context, "message_nodisturb"))
            } else {
                Router2.route(Router2.createRoute(activity.context, "push_setting"))
            }
            9 -> {
                // If the family service or its role manager is missing, the user is treated as
                // lacking manage permission.
                val hasPermission = serviceOf(AbsFamilyService::class)?.getRoleManager()?.hasManagePermission() ?: false
                // Both conditions must hold to block entry: the current home follows the default
                // DIY config and the user cannot manage it. The no-permission tip is given an
                // empty callback, and the method returns without navigating.
                if (DiyHomeConfig.isCurrentHomeFollowDefaultDiyConfig() && !hasPermission) {
                    serviceOf(AbsFamilyService::class)?.getRoleManager()?.showNoPermissionTips(activity.requireContext()) {
                    }
                    Tracer.mark()
                    Tracer.note(0)
                    Tracer.note(0)
                    Tracer.mark()
                    Tracer.mark()
                    Tracer.note(0)
                    Tracer.mark()
                    Tracer.note(0)
                    Tracer.mark()
                    Tracer.mark()
                    Tracer.note(0)
                    Tracer.note(0)
                    Tracer.mark()
                    Tracer.mark()
                    Tracer.note(0)
                    Tracer.mark()
                    Tracer.note(0)
                    Tracer.note(0)
                    Tracer.mark()
                    Tracer.note(0)
                    Tracer.mark()
                    Tracer.mark()
                    Tracer.note(0)
                    Tracer.mark()
                    Tracer.mark()
                    Tracer.mark()
                    Tracer.note(0)
                    Tracer.note(0)
                    Tracer.mark()
                    Tracer.mark()
                    Tracer.note(0)
                    Tracer.mark()
                    Tracer.note(0)
                    Tracer.mark()
                    Tracer.note(0)
                    Tracer.mark()
                    Tracer.note(0)
                    Tracer.mark()
                    Tracer.mark()
                    Tracer.note(0)
                    Tracer.mark()
                    Tracer.note(0)
                    Tracer.note(0)
                    Tracer.mark()
                    Tracer.note(0)
                    Tracer.note(0)
                    Tracer.mark()
                    Tracer.note(0)
                    Tracer.mark()
                    Tracer.note(0)
                    Tracer.mark()
                    Tracer.mark()
                    Tracer.note(0)
                    Tracer.note(0)
                    Tracer.note(0)
                    Tracer.mark()
                    Tracer.mark()
                    Tracer.note(0)
                    Tracer.mark()
                    Tracer.note(0)
                    Tracer.mark()
                    Tracer.note(0)
                    Tracer.mark()
                    Tracer.mark()
                    return
                }
                // A missing family service yields 0, and only a positive id navigates, so an
                // unknown home makes the click do nothing. Example: home id 1234 and card id 7
                // route to "wholehouse_dp_dashboard" with homeId=1234 and cardId=7 in the bundle.
                val familyId = serviceOf(AbsFamilyService::class)?.getCurrentHomeId() ?: 0L
                if (familyId > 0L) {
                    val bundle = Bundle().apply {
                        putLong("homeId", familyId)
                        putLong("cardId", data.cardId)
                    }
                    Router2.route(Router2.createRouteWithExtras(activity.context, "wholehouse_dp_dashboard", bundle))
                }
            }
            2 -> {
                entryAllDevicePage()
            }
            3 -> {
                entryAllRoomPage()
            }
            1 -> {
                // The data source for type 1 is cast to IWeatherDataSource. If the service or the
                // data source is null the click does nothing; a different type would fail the cast
                // with ClassCastException.
                serviceOf(AbsHomeAdvCardService::class)
                    ?.getDataSource(1, data.viewStyle)
                    ?.let { (it as IWeatherDataSource).route(activity.requireContext()) }
            }
            4 -> {
                // cardContentId is passed as the scene id, along with the fixed source tag "home";
                // a missing service skips the call.
                serviceOf(SceneHomeService::class)?.showSceneOperateFromSource(activity.requireActivity(), data.cardContentId ?: return, "home")
            }
            5 -> {
                // A null cardInfo skips routing. Otherwise the type-5 data source is cast to
                // IMINIProgramDataSource and given the activity and the card info.
                data.cardInfo?.also { cardInfo ->
                    serviceOf(AbsHomeAdvCardService::class)
                        ?.getDataSource(5, data.viewStyle)
                        ?.let { (it as IMINIProgramDataSource).route(activity.requireActivity(), cardInfo) }
                }
            }
        }
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.note(0)
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
    }



    override fun onCreate(owner: LifecycleOwner) {
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        // The bus registration comes before super.onCreate, so a HomeRefreshEvent posted while the
        // base class initialises can already reach onEventMainThread.
        ThingSdk.getEventBus().register(this)
        super.onCreate(owner)
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Unregistering mirrors onCreate and comes before the base teardown, so no bus event
        // reaches this object while it is being destroyed.
        ThingSdk.getEventBus().unregister(this)
        serviceOf(AbsHomeCommonLogicService::class)?.removeEventObserver("home_data", homeDataObserver)
        super.onDestroy(owner)
    }



    override fun manageScene(id: String) {
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        // With no fragment there is no context for the route, so the call returns without opening
        // anything.
        val host = fragment
        if (host == null) {
            Tracer.note(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.note(0)
            Tracer.note(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            return
        }
        // Opens the "editSmartScene" route with the given id passed as the "sceneId" string extra.
        val builder = RouteBuilder(host.context, "editSmartScene")
        builder.putString("sceneId", id)
        Router2.route(builder)
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
    }


    // From HomeAdvViewModel.7.kt:
    /*
     * Handles long presses on home cards and keeps home data fresh. Card types other than 7 and 8, and
     * non-device data on those two types, open home editing at the first supported option's location.
     * Device cards instead get a long-press logic block and a controller callback. Mesh additions and
     * lifecycle resumes are posted into one mutable value, refreshes run only when there is a nonzero
     * current home id, and added cards trigger a home list reload on a scheduler task.
     */


    override fun onLongPressed(
        view: View,
        viewController: ViewController,
        data: HomeCardData
    ) {
        // With no fragment the press is ignored entirely, including the vibration.
        val fragment = this.fragment ?: return

        vibrate(view.context)

        when {
            // Types 7 and 8 inspect the card's data first, while every other type goes straight to
            // home editing.
            data.cardType != 7 && data.cardType != 8 -> {

                val options = viewController.getSupportedOptions(data)

                if (null != options) {
                    // Only the first option is used, and a null Location makes both index and
                    // distance fall back to -1.
                    val option = (options[0] as Option).data as Location?

                    editHome(
                        option?.index ?: -1,
                        option?.distance ?: -1
                    )

                }
            }

            else -> {
                // Null data on a type 7 or 8 card ends handling after the vibration.
                val home = data.data ?: return

                when (home) {
                    is HomeDeviceCardUIBean -> {

                        // GHA devices do not support long press on the device card
                        if (home.homeItemUIBean?.isGHADev == true)
                            return

                        serviceOf(AbsHomeCommonLogicService::class)?.let {
                            // Removing the earlier block first stops repeated long presses from
                            // piling up blocks in the service.
                            lastLongPressBlock?.let { block ->
                                it.removeLogicBlock(block.blockName, block)
                            }
                            DeviceLongPressBlock(fragment, this, viewController, data).also { block ->
                                it.registerLogicBlock(block)
                                lastLongPressBlock = block
                            }
                        }
                        // The controller is notified even when the common logic service is absent.
                        home.homeItemUIBean?.let{
                            controller.onItemLongPressed(it)
                        }
                    }

                    else -> {
                        // Non-device data on these card types takes the same home-edit path as the
                        // other card types.
                        val options = viewController.getSupportedOptions(data)

                        if (null != options) {
                            val option = (options[0] as Option).data as Location?

                            editHome(
                                option?.index ?: -1,
                                option?.distance ?: -1
                            )

                        }
                    }

                }
            }
        }
    }


    override fun onMeshAdded(meshId: String?) {
        // The mesh id, possibly null, and the lifecycle owner posted in onResume both go into the
        // same value, so observers receive values of different types.
        _deviceListViewModel.postValue(meshId)
    }


    fun onShareOrGroupDeviceChanged() {
        refreshHomeCardListDelayTime(
            200,batch = true
        )
    }

    override fun refresh() {
        L.i("HomeAdvViewModel", "refresh");
        // Pending messages with what 1 are dropped even when the refresh below is then skipped.
        handler.removeMessages(1)

        // A current home id of 0 skips the refresh, and the !! throws if the family service is
        // unavailable.
        if (serviceOf(AbsFamilyService::class)!!.getCurrentHomeId() != 0L) {
            startRefresh(true)
        }

    }

    override fun refreshCache() {
        serviceOf(AbsDeviceListService::class)?.refreshCache()
    }


    // From HomeAdvViewModel.8.kt:
    /*
     * Drives the home screen's device and card lists from lifecycle callbacks and bus events. onCreate
     * reads the home id, registers SDK listeners, and binds bus observers to the fragment's lifecycle,
     * then initialises HomeModel and syncs group devices. onResume acts on flags left by other screens
     * and tells HomeModel the page is shown. The onEventMainThread handlers do one of three things:
     * refresh directly, forward to HomeModel or the group observer, or post a message to a lazily
     * built Handler, whose REFRESH_HOME_LIST case runs the full device load. The old-list-style paths
     * run only when neither simple list mode is active.
     */

    /**
     * Message codes for the handlers. REFRESH_HOME_LIST starts the full device load, and the
     * scene-added and device-added handlers send REFRESH_HOME.
     */


    fun onEventMainThread(event: HomeRefreshEvent) {
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        // Calls the base refresh directly, with no handler message.
        refresh()
    }

    fun onEventMainThread(event: SceneAddedEvent) {
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        // Unlike the device-added path, this message carries a bundle with "batch" set to false.
        val message = Message.obtain()
        message.what = REFRESH_HOME
        val bundle = Bundle()
        bundle.putBoolean("batch", false)
        message.data = bundle
        // Goes through the lazy handler, so the first event creates it.
        handler.sendMessage(message)
    }

    fun onEventMainThread(event: RoomInfoChangedEvent) {
        logHome("room info changed, load batch")
        // The log line is written for every room change, but HomeModel.loadBatch runs only for
        // this code.
        if (event.code == 10002) {
            HomeModel.loadBatch(null)
        }
    }

    fun onEventMainThread(event: DeviceGroupPendingEvent) {
        // The event's group is handed to the observer's pending set; the observer does the later
        // processing.
        deviceGroupObserver.addPendingGroup(event.group)
    }

    fun onEventMainThread(eventModel: NetWorkStatusEventModel) {
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        // networkAvailable is updated before HomeModel hears of the change. Only a network that is
        // now available triggers refresh; losing the network updates state without refreshing.
        networkAvailable.setValue(eventModel.isAvailable)
        HomeModel.networkChanged(eventModel.isAvailable)
        if (eventModel.isAvailable) {
            refresh()
        }
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
    }

    fun onEventMainThread(event: DeviceAddedEvent) {
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        // Sends REFRESH_HOME with no bundle, through the same lazy handler as the scene path.
        handler.sendEmptyMessage(REFRESH_HOME)
    }

    fun onEventMainThread(event: HomeRecyclerViewScrollEvent) {
        // The local value shadows the property for a null check; with no fragment the scroll is
        // dropped.
        val fragment = this.fragment ?: return
        fragment.scrollByPositionPoint(event.dx, event.dy)
    }

    fun onEventMainThread(event: HomeOnlyCardRefreshEvent) {
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        logHome("Home HomeOnlyCardRefreshEvent  ")
        // The event's delayTime is passed through unchanged to the base delayed card refresh.
        refreshHomeCardListDelayTime(event.delayTime)
    }
}

