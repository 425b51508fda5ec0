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
import unnamed.ActivityLauncher
import unnamed.DeviceGroupPendingEvent
import unnamed.DiyHomeMeshStatusHandler
import unnamed.FeatureSwitch
import unnamed.HomeRefreshEvent
import unnamed.MutableValue
import unnamed.RoomInfoChangedEvent
import unnamed.RouteBuilder
import unnamed.Router2
import unnamed.StateLiveData
import unnamed.TaskScheduler
import unnamed.ThreadUtils
import unnamed.ToastUtils
import unnamed.Tracer
import unnamed.UserHolder
import unnamed.UserManager
import unnamed.ValueHolder
import unnamed.findService
import unnamed.mvh

class HomeAdvViewModel(fragment: MixHomeAdvFragment) : MixBaseHomeViewModel(fragment),
    IThingHomeStatusListener {

    val refreshing by lazy { mvh(false) }

    val showDefaultDialogTip by lazy { mvh(false) }

    val exposureFirstLoad by lazy { mvh(false) }

    private val dataApi: IDeviceDataApi by lazy { HomeAdvDataApi() }

    private val networkAvailable by lazy { mvh(false) }

    /**
     * Writes stay inside the class; observers only see the read-only LiveData view below.
     */
    private var _deviceListViewModel: mvh<Any?> = mvh()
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

    private val handler by lazy { Handler(Looper.getMainLooper()) }

    private var lastLongPressBlock: DeviceLongPressBlock? = null

    private val isShowDiffRegionLogin by lazy { mvh(false) }

    private val exposureHandler by lazy { Handler(Looper.getMainLooper()) }

    private val diyHomeMeshStatusHandler by lazy { DiyHomeMeshStatusHandler() }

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
                service.observeEvent("home_data", homeFragment) { _: HomeDataWrapper ->
                    refreshHomeCardListDelayTime(0L)
                }
                service.observeEvent("home_family_name_changed", homeFragment) { _: String -> }
                service.observeEvent("home_adv_refresh", homeFragment) { _: ArrayList<*> ->
                    refreshHomeCardListDelayTime(0L)
                }
            }
        }
        this.fragment?.lifecycle?.let { lifecycle ->
            lifecycle.addObserver(SceneObserver(::roomSceneAdded, ::roomSceneRemoved, ::roomSceneUpdated))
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
                serviceOf(AbsDeviceService::class)?.addDeviceGroupObserver(deviceGroupObserver)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                serviceOf(AbsDeviceService::class)?.removeDeviceGroupObserver(deviceGroupObserver)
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
        // This observer is not bound to the fragment's lifecycle, so it keeps firing after the
        // fragment is destroyed.
        serviceOf(AbsHomeCommonLogicService::class)?.observeEvent("home_data", true) { _: HomeDataWrapper ->
            refreshHomeCardListDelayTime(0L)
        }
    }


    // From HomeAdvViewModel.2.kt:
    /*
     * Holds lazily created collaborators for a home view model: device list and data services, a space
     * service, a device group observer, two main-thread handlers, a flag holder and a mesh status
     * handler. Each backing delegate runs its lookup or constructor once, on first read of the
     * matching getter, and reuses the result after that.
     */

    /**
     * Yields null when no device data service is registered, so every caller of dataApi must
     * handle null.
     */
    private val dataApiDelegate = lazy {
        serviceOf(AbsDeviceDataService::class)?.deviceDataApi()
    }

    /**
     * The !! makes the first read of controller throw if no device list service is registered.
     */
    private val controllerDelegate = lazy {
        serviceOf(AbsDeviceListService::class)!!.deviceListUi().deviceListController
    }

    private val controller: IDeviceListController get() = controllerDelegate.value

    private val dataApi: IDeviceDataApi? get() = dataApiDelegate.value


    private val spaceServiceDelegate = lazy { serviceOf(AbsSpaceService::class)!! }

    private val spaceService: AbsSpaceService get() = spaceServiceDelegate.value

    private val deviceGroupObserver: HomeDeviceGroupObserver get() = deviceGroupObserverDelegate.value

    /**
     * Being lazy, the observer gets this only on first use, normally after construction has
     * finished.
     */
    private val deviceGroupObserverDelegate = lazy {
        HomeDeviceGroupObserver(this)
    }

    private val handler: Handler get() = handlerDelegate.value

    private val handlerDelegate = lazy {
        Handler(Looper.getMainLooper())
    }

    private val exposureHandler: Handler get() = exposureHandlerDelegate.value

    /**
     * A second main-looper handler, so clearing its queued callbacks leaves those posted to
     * handler untouched.
     */
    private val exposureHandlerDelegate = lazy {
        Handler(Looper.getMainLooper())
    }

    private val exposureFirstLoad: ValueHolder<Boolean> get() = exposureFirstLoadDelegate.value

    private val exposureFirstLoadDelegate = lazy {
        ValueHolder(false)
    }

    private val diyHomeMeshStatusHandler: DiyHomeMeshStatusHandler get() = diyHomeMeshStatusHandlerDelegate.value


    private val diyHomeMeshStatusHandlerDelegate = lazy {
        DiyHomeMeshStatusHandler()
    }

    // From HomeAdvViewModel.3.kt:
    /*
     * Handles home-page events: a main-looper handler turns delayed message codes into refreshes or a
     * DIY home config edit, and loaded home data updates the name, clears the refreshing flag and
     * starts mesh status for at most sixteen devices. Card refreshes are debounced: any pending
     * message with the same code is removed before a new delayed one is posted, so only the last
     * request in a burst runs. Region tip settings are moved once from SharedPreferences into MMKV.
     */
    private lateinit var _deviceListViewModel: mvh<Any>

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
        if (HomeModel.isLoadCloudCardList && DiyHomeConfig.isCurrentHomeOwner() && !DiyHomeConfig.isFollowDefaultDiyHomeConfig(homeId)) {
            // Removing any pending code 3 first means repeated loads within one second lead to a
            // single config edit, one second after the last load.
            model.handler.removeMessages(3)
            logHome("HomeViewModel =>  to editDiyhomeConfig")
            model.handler.sendEmptyMessageDelayed(3, 1000)
        }

        // 启动diyHomeMeshStatusHandler（最多16个设备）
        model.homeDeviceList?.values?.let { meshs ->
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

    // 将SharedPreferences中的区域提示数据迁移到MMKV
    private fun createDiffRegionLogin(model: HomeAdvViewModel): mvh<Boolean> {
        model.fragment?.let {
            val prefs = it.activity?.getSharedPreferences(
                "SwitchLogin",
                Context.MODE_PRIVATE
            );
            // Runs only when the preferences file holds an entry, and clearing it with commit
            // afterwards makes later calls skip the copy; a null user name gives keys prefixed
            // with "null".
            if (prefs?.all?.isNotEmpty() == true) {
                val userName = UserHolder.currentUser()?.user?.username
                val lastRegion: String? = prefs.getString("${userName}_lastRegion", "")
                val needShowTip = prefs.getBoolean("${userName}_needShowTip", false)
                logDHome("regionTip migrate, userName:${userName}, lastRegion:${lastRegion}, needShow:${needShowTip}")
                val mmkv = GlobalMMKVManager.getMMKVManager()
                mmkv.putString("${userName}_lastRegion", lastRegion)
                mmkv.putBoolean("${userName}_needShowTip", needShowTip)
                prefs.edit().clear().commit()
            }
        }
        return mvh(model.isShowDiffRegionLogin_2)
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

    private fun refreshHomeCardList() {
        handler.removeMessages(1)
        // Each call restarts the 1.2 second wait; the empty message carries no batch key, so code
        // 1 refreshes with batch false.
        handler.sendEmptyMessageDelayed(1, 1200)
    }

    private fun createNetworkAvailable(model: HomeAdvViewModel): mvh<Boolean> {
        // Reports no network when no fragment is set.
        return mvh(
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

    }

    /**
     * Resolved lazily, on first access.
     */
    private val spaceService: AbsSpaceService by lazy { serviceOf(AbsSpaceService::class) }

    /**
     * 显示默认Dialog使用
     */
    private val showDefaultDialogTip by lazy { mvh<Boolean>(false) }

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

        override fun onSharedDeviceList(p0: MutableList<DeviceBean>?) {
            refreshHomeCardList()

        }

        override fun onSharedGroupList(p0: MutableList<GroupBean>?) {
            refreshHomeCardList()
        }
    }
    /**
     * 每次刷新中状态更新，仅加载动画使用
     */
    val refreshing by lazy { mvh<Boolean>(true) }

    /**
     * Runs on the main looper, so queued refreshes execute on the UI thread whatever thread posted
     * them.
     */
    private val handler: Handler = Handler(Looper.getMainLooper(), object : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            when (msg.what) {
                // Messages sent with sendEmptyMessage carry an empty Bundle, so getBoolean returns
                // false and the refresh is non-batch.
                CARD_REFRESH -> startRefresh(msg.data.getBoolean(BATCH))
            }
            return true
        }
    })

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

    private val viewModelStateWrapper =
        object : ViewModelStateWrapper<HomePageUIState, HomePageVM, ArrayList<HomeCardData>?>(
            homeList
        ) {
            override fun value(data: ArrayList<HomeCardData>?): HomePageUIState {
                logHome("HomeViewModel 刷新的数据")
                // A null or empty list gives the EMPTY page state with no header or content.
                if (data == null || data.isEmpty()) {
                    return HomePageUIState(mH = NullHM(), content = null, mPageState = PageState.EMPTY)
                }

                val contentData = ArrayList<HomeBaseCardDelegate>()
                val headerData = LinkedList<HomeCardData>()
                var footerData: HomeCardData? = null
                for (homeCardData in data) {
                    // Cards with isShow other than 1 are skipped before any type check.
                    if (homeCardData.isShow != 1) {
                        continue
                    }
                    // Header cards keep their list order; for tail cards the last one seen
                    // replaces earlier ones.
                    if (homeCardData.cardType == BusinessCardType.BUSINESS_CARD_HEADER.type) {
                        headerData.add(homeCardData)
                    } else if (homeCardData.cardType == BusinessCardType.BUSINESS_CARD_TAIL.type) {
                        footerData = homeCardData
                    } else {

                        // Card types the factory does not support, and delegates it returns as
                        // null, are left out.
                        if (cardFactory.isSupport(homeCardData.cardType)) {
                            val delegate = cardFactory.createCardDelegate(homeCardData)

                            delegate?.let {
                                // A room delegate whose list is empty or holds only nulls is
                                // dropped here.
                                if (it is HomeRoomDelegate && !it.getMData().list.any{t->t!= null}) {
                                    //过滤空房间
                                }else{
                                    contentData.add(it)
                                }
                            }
                        }
                    }
                }

                // Room delegates stay only when their list is non-empty; all other delegates pass.
                val filteredContent = contentData.filter { item ->
                    if (item is HomeRoomDelegate) {

                       item.getMData().list.isNotEmpty()
                    } else {

                        true
                    }
                }

                return HomePageUIState(
                    mH = HomeUIHeader(headerData),
                    content = filteredContent,
                    mF = HomeUIFooter(footerData),
                )
            }
        }
    /**
     * Any connection change, up or down, triggers a refresh.
     */
    override fun connectStateChanged(connectStatus: Boolean) {
        refreshHomeCardList()
    }

    override fun homeStateChanged(isDataInit: Boolean) {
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
                // A successful load is sent to homeList with viewModelStateWrapper, which builds
                // the UI state from the new list.
                homeList.dispatch(RefreshOnSuccessAction(wrapper = viewModelStateWrapper, data))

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

    private val refreshingDelegate: Lazy<StateLiveData<Boolean>> = lazy { createRefreshing() }

    private val showDefaultDialogTipDelegate: Lazy<StateLiveData<Boolean>> = lazy { createShowDefaultDialogTip() }

    private val exposureFirstLoadDelegate: Lazy<StateLiveData<Boolean>> = lazy { createExposureFirstLoad() }

    // Assigned in the constructor, which lives in another part of the class.
    private val networkAvailableDelegate: Lazy<StateLiveData<Boolean>>

    private val deviceListViewModelData: LiveData<Any>

    private val isShowDiffRegionLoginDelegate: Lazy<StateLiveData<Boolean>>

    override fun editDiyhomeConfig(isFollowDefault: Boolean) {
        logHome("home  editDiyhomeConfig")
        HomeModel.editDiyHomeConfig(
            isFollowDefault,
            object : SimpleCallbackImpl<ArrayList<HomeCardData>>() {

                // The returned card list is not used; success only triggers the tip flag.
                override fun onSuccess(data: ArrayList<HomeCardData>) {
                    // Posting to the UI thread means observers get the update there, whatever
                    // thread onSuccess runs on.
                    ThreadUtils.postToUiThread {
                        getShowDefaultDialogTip().value = true
                    }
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
        val fragment = getFragment() ?: return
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
        val fragment = getFragment() ?: return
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
        val fragment = getFragment() ?: return
        Router2.navigate(
            Router2.buildRoute(
                fragment.context,
                "wholehouse_roomlist"
            )
        )
    }

    val deviceListViewModel: LiveData<Any>
        get() = this.deviceListViewModelData

    /**
     * Returns null when there is no data API or no data container; otherwise it returns the
     * container's map of string keys to item beans.
     */
    fun getHomeDeviceList(): Map<String, HomeItemUIBean>? {
        return getDataApi()?.getDataContainer()?.map
    }

    fun getRefreshing(): StateLiveData<Boolean> {
        return refreshingDelegate.value
    }

    fun getShowDefaultDialogTip(): StateLiveData<Boolean> {
        return showDefaultDialogTipDelegate.value
    }

    fun getExposureFirstLoad(): StateLiveData<Boolean> {
        return exposureFirstLoadDelegate.value
    }

    fun getNetworkAvailable(): StateLiveData<Boolean> {
        return networkAvailableDelegate.value
    }

    fun isShowDiffRegionLogin(): StateLiveData<Boolean> {
        return isShowDiffRegionLoginDelegate.value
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



    // From HomeAdvViewModel.6.kt:
    /*
     * Backs the home page with card state, navigation and loading progress. Device and group
     * add/remove callbacks from the home status listener are pushed into an observable that the page
     * can watch, and card clicks are sent to a route, dialog or data source according to the card's
     * type. Between onCreate and onDestroy the object is registered on the SDK event bus, so a
     * HomeRefreshEvent either triggers a full refresh or replaces the card list directly. Load stages
     * pass through authResultTemp, and stage 2 is the one that announces HomeLoadedEvent. singleFetch
     * feeds the single or multiple record list into shared loading slots and can start the IPC
     * auto-hide timer.
     */
    /**
     * The value type is Any? because device callbacks post String ids and group callbacks post
     * Long ids into the same holder; only the read-only view below is public, so only this class
     * can write it.
     */
    private var _deviceListViewModel: mvh<Any?> = mvh()

    // 底层设备/分组变化回传
    val deviceListViewModel = _deviceListViewModel.toObs()

    /**
     * These expose base-class layout holders through toObs, the same way deviceListViewModel wraps
     * its private holder.
     */
    val weather = layoutWeatherButton.toObs()

    val editText = layoutEditText.toObs()

    val bottomShadow = layoutBottomShadow.toObs()

    val ipcVisibility = layoutIPCVisibility.toObs()

    /**
     * The body runs only while _ipcVisibility.value is false, and it is reached from singleFetch
     * when the record list is empty. It arms a single delayed hide, so repeated calls restart the
     * wait instead of stacking timers.
     */
    private fun checkAutoHideIpc() {
        if (!_ipcVisibility.value) {
            // 进入自动隐藏逻辑
            rxjava3.disposables.Disposables.auto(_ipcDisposable)

            // Waits PersistConstant.WAITING_IPC_TIMEOUT_MILLIS before firing; the timer callback
            // hops to the main thread before writing the visibility value.
            calveRexTimer(PersistConstant.WAITING_IPC_TIMEOUT_MILLIS, 0) {
                onDefaultMainThread {
                    _ipcVisibility.value = false
                }
            }.wrapper().toFlowable().subscribeAutoDispose(fragment!!) {
                // The same write happens on each emitted item, so the value ends up false
                // whichever of the two callbacks runs.
                onNext {
                    _ipcVisibility.value = false
                }
            }.bind(_ipcDisposable)
        }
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
     * A null list means the data must be rebuilt, so refresh() runs, which also resets the loading
     * text. A non-null list is pushed straight into homeList with no reload.
     */
    fun onEventMainThread(event: HomeRefreshEvent) {
        if (event.list == null) {
            refresh()
        } else {
            // The !! is needed because event.list is another class's property and Kotlin cannot
            // smart-cast it after the null check.
            homeList.submitList(event.list!!)
        }
    }

    /**
     * Without an attached fragment there is nothing to navigate from, so the call returns
     * silently.
     */
    override fun entryAllDevicePage() {
        ThingDevicePanelRouter.toAllDevice(fragment ?: return, null, null)
    }

    override fun entryAllRoomPage() {
        ThingDevicePanelRouter.toAllRoom(fragment ?: return)
    }

    /**
     * Card handling is delegated entirely to cardServiceContainer; nothing here looks at the bean.
     */
    override fun onCard(data: CardInfoBean) {
        cardServiceContainer.handleCard(data)
    }

    /**
     * Stage codes for authResultTemp: 0 for load start, 1 for card auth done, 2 for load end. Only
     * 2 has extra behaviour in the override below.
     */
    override fun onCardAuthDone()
        = authResultTemp(1)

    override fun onLoadEnd() = authResultTemp(2)

    override fun onLoadStart() = authResultTemp(0)

    /**
     * The base resume runs before card services are told about it, so they see the view model
     * already resumed.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        cardServiceContainer.triggerOnResume()
    }

    /**
     * Every refresh path, including HomeRefreshEvent with a null list and the confirm button of
     * the incomplete-data dialog, resets the loading text to NORMAL_PAGE before the base refresh
     * starts.
     */
    override fun refresh() {
        layoutLoadingText.value = LoadingText.NORMAL_PAGE
        super.refresh()
    }

    /**
     * The base class handles the stage first. HomeLoadedEvent goes out only for stage 2, after
     * that handling, so listeners react once loading has ended.
     */
    override fun authResultTemp(id: Int) {
        super.authResultTemp(id)
        if (id == 2) {
            ThingSdk.getEventBus().post(HomeLoadedEvent())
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
                    override fun onCancel(p0: Any?): Boolean {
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
                    override fun onConfirm(p0: Any?): Boolean {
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
                val hasPermission = findService(AbsFamilyService::class)?.getRoleManager()?.hasManagePermission() ?: false
                // Both conditions must hold to block entry: the current home follows the default
                // DIY config and the user cannot manage it. The no-permission tip is given an
                // empty callback, and the method returns without navigating.
                if (DiyHomeConfig.isCurrentHomeFollowDefaultDiyConfig() && !hasPermission) {
                    findService(AbsFamilyService::class)?.getRoleManager()?.showNoPermissionTips(activity.requireContext()) {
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
                serviceOf(SceneHomeService::class)?.openScene(activity.requireActivity(), data.cardContentId, "home")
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

    /**
     * Converts the swipe state to the loading enum for the single-record slot. Loading and
     * Refreshing both become Loading, so slot 0 loses the difference between them. The when has no
     * else, so a new SwipeRefreshState value must be added here.
     */
    private val SwipeRefreshState.loadingStateEnum
        get() = when (this) {
            SwipeRefreshState.Loaded -> LoadingStateEnum.Loaded
            SwipeRefreshState.Loading -> LoadingStateEnum.Loading
            SwipeRefreshState.Refreshing -> LoadingStateEnum.Loading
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
        super.onDestroy(owner)
    }

    /**
     * A new AddCardUseCase is built on every read from the current homeId, so switching homes is
     * picked up without caching.
     */
    override val addCardUseCase: AddCardUseCase
        get() = AddCardUseCase(homeId)

    /**
     * 获取编辑记录，处理编辑清单界面里面的逻辑
     */
    override fun singleFetch() {
        // SINGLE writes loading slot 0 and MULTIPLE writes slot 1. Any other record type marks
        // both slots Loaded at once, so the refresh indicator can finish without a fetch.
        when (layoutRecordType.value) {
            MixBaseHomeViewModel.SINGLE -> {
                if (layoutRecordIsOpen.value) {
                    // The fetch runs only while the record section is open. Its callback stores
                    // the converted state in slot 0 and then recomputes the combined loading state
                    // on the UI thread.
                    layoutRecordSingle.fetch {
                        loadingGroupStates[0] = it.loadingStateEnum
                        runOnUIThread {
                            updateLoadingState()
                        }
                    }
                }
                // The auto-hide check depends only on the record being empty, not on whether it is
                // open, so it can run even when no fetch was started.
                if (layoutRecordIsNone.value) {
                    checkAutoHideIpc()
                }
            }
            MixBaseHomeViewModel.MULTIPLE -> {
                if (layoutRecordIsOpen.value) {
                    // Unlike the single branch, slot 1 stores the callback value as it arrives,
                    // without the loadingStateEnum conversion.
                    layoutRecordMultiple.fetch {
                        loadingGroupStates[1] = it
                        // 更新刷新状态
                        runOnUIThread {
                            updateLoadingState()
                        }
                    }
                }
                if (layoutRecordIsNone.value) {
                    checkAutoHideIpc()
                }
            }
            else -> {
                // Here updateLoadingState is called directly rather than through runOnUIThread, so
                // it runs on whatever thread called singleFetch.
                loadingGroupStates[1] = SwipeRefreshState.Loaded
                loadingGroupStates[0] = SwipeRefreshState.Loaded
                updateLoadingState()
            }
        }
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

    /**
     * Holds the block registered on the previous device-card long press so it can be removed
     * before a new one is added, keeping at most one registered.
     */
    private var lastLongPressBlock: DeviceLongPressBlock? = null
    /**
     * Both onMeshAdded and onResume post to this, and reading a lateinit property before
     * assignment throws.
     */
    private lateinit var _deviceListViewModel: MutableValue<Any>

    override fun onLongPressed(
        view: View,
        viewController: ViewController,
        data: HomeCardData
    ) {
        // With no fragment the press is ignored entirely, including the vibration.
        val fragment = this.getFragment() ?: return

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

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        _deviceListViewModel.postValue(owner)
    }

    fun onShareOrGroupDeviceChanged() {
        refreshHomeCardListDelayTime(
            200,batch = true
        )
    }

    override fun provideAddCardSuccessCallback(): SimpleCallback<ArrayList<HomeCardData>> =
        object : SimpleCallbackImpl<ArrayList<HomeCardData>>() {
            override fun onSuccess(data: ArrayList<HomeCardData>) {
                // The reload runs as a posted task, not inside the success callback itself.
                TaskScheduler.post {
                    homeList.load(HomeListSuccessCallback(this@HomeAdvViewModel))
                }
            }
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
    companion object {
        private const val REFRESH_HOME_LIST = 1
        private const val REFRESH_HOME = 2
        const val IS_REFRESH = "is_refresh"
    }

    /**
     * 是否需要展示异地登录入口
     */
    fun isShowDiffRegionLogin_2(): Boolean {
        // Returns false with no user or no login, before any storage access, so the stored region
        // and flag are not touched while logged out.
        if (UserManager.getCurrentUser()?.isLogin() != true) {
            return false
        }

        val mmkv = GlobalMMKVManager.getMMKVManager()
        val region = UserManager.getCurrentUser()?.user?.domain?.regionCode
        val userName = UserManager.getCurrentUser()?.user?.username
        // Both keys are built from the user name, so each user keeps a separate record; a null
        // name still builds a key, with the text "null" as its prefix.
        val lastRegion = mmkv.getString("${userName}_lastRegion", "")
        var needShow =  mmkv.getBoolean("${userName}_needShowTip",false)
        logDHome("regionTip migrate, isShowDiffRegionLogin, userName:${userName} lastRegion:${lastRegion}, userRegion:${region}, needShow:${needShow}")

        // Once true, the flag stays true, because it is stored and ORed back in. Example: stored
        // "A", current "B" gives false || (true && true) = true. A later call with stored "B" and
        // current "B" still returns true. On the first call the stored region is "", so the result
        // is false and the current region is only recorded.
        needShow = needShow || (lastRegion != null && lastRegion.isNotEmpty() && region != lastRegion)
        // Written on every call, so the next call compares against the region seen on this call.
        mmkv.putString("${userName}_lastRegion", region)
        mmkv.putBoolean("${userName}_needShowTip", needShow)

        return needShow
    }

    /**
     * Observed only in the old list style; each emission triggers a full reload.
     */
    private val refreshHomeListEvent =
        LiveEventBusCore.with<String>(DeviceListInfoManager.REFRESH_HOME_MANAGER_LIST)

    /**
     * Lazy, so it is created on its first use in onCreate. The lambda reads the fragment each time
     * it is called, not at creation.
     */
    private val deviceGroupObserver by lazy { HomeDeviceGroupObserver(HomeModel) { fragment }}
    /**
     * Stays 0 until onCreate copies it from ConfigBaseHomeFragment; loadHomeDeviceTask fetches
     * devices for this id.
     */
    private var homeId = 0L
    /**
     * Set back to true whenever the manage-list event requests a reload.
     */
    private var isInitDevices = true

    /**
     * Built on first use. Only REFRESH_HOME_LIST starts work here.
     */
    private val handler by lazy {
        object : Handler(this) {
            override fun handleMessage(msg: Message) {
                when (msg.what) {

                    REFRESH_HOME_LIST -> {
                        loadHomeDeviceTask()
                    }
                }
            }
        }
    }

    /**
     * 旧设备列表逻辑, 加载全量设备/场景数据
     */
    private fun loadHomeDeviceTask() {
        // Uses setValue, so this method must be called on the main thread.
        loadingState.value = true
        // The blocking SDK fetch runs inside withContext(Dispatchers.IO), which keeps it off the
        // UI scope's thread.
        getUiAppScope().launch {
            runCatching {
                withContext(Dispatchers.IO) {
                    val homeDeviceList = ThingHomeSdk.getDataInstance().getHomeDeviceList(
                        homeId,
                        null,
                        null,
                        true,
                        true,
                        true,
                        true
                    )
                    // Migrations run only when the fetched list passes isCollectionValid.
                    // Otherwise a log line is written and loading still ends.
                    if (ContentUtils.isCollectionValid(homeDeviceList)) {
                        val migrationResultRet = HomeDataMigrationManager().execAllMigrations()
                        for (result in migrationResultRet) {
                            logDHome("need migrationResultRet:$result")
                        }
                    } else {
                        logDHome(" allDeviceBeanList  is null or isEmpty")
                    }
                    // postValue is needed here because this line still runs on the IO dispatcher.
                    loadingState.postValue(false)
                }
            }.onFailure {
                // Any exception from the fetch or the migrations lands here, so the loading state
                // is always cleared.
                loadingState.value = false
            }

        }
    }

    /**
     * Every value on this channel is passed to DeviceListInfoManager.measureDeviceListInfo while
     * the fragment's lifecycle allows it.
     */
    private val deviceListInfoLiveData = LiveEventBusCore.with<String>("device_list_know")


    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Must run before HomeModel.init below, which receives this id.
        homeId = ConfigBaseHomeFragment.homeId
        // This view model is registered as the home status listener. The scene and event listeners
        // are fresh instances.
        ThingHomeSdk.getHomeManagerInstance().registerThingHomeStatusListener(this)
        ThingHomeSdk.getSceneManagerInstance().registerSceneListener(SceneListListener())
        ThingHomeSdk.getEventManagerInstance().registerEventAndLogListener(EventAndLogListener())
        HomeCenterUtil.isVisibleInHome = false
        // Bound to the fragment's lifecycle, so delivery follows the fragment and not the view
        // model.
        deviceListInfoLiveData.observe(getFragment()) {
            DeviceListInfoManager.measureDeviceListInfo(it)
        }
        // Recomputed in onResume, so a mode change between callbacks is seen there.
        val isOnlyNewListStyle = DarkControlUtil.isDarkSimpleList() || DarkControlUtil.isSimpleList()
        if (isOnlyNewListStyle.not()) {
            refreshHomeListEvent.observe(getFragment()) {
                logHome("home manage list activity finish, refresh device/card list")
                isInitDevices = true
                // Posted to the main thread handler, not the lazy handler field.
                getMainThreadHandler().sendEmptyMessage(REFRESH_HOME_LIST)
            }
        }
        HomeWidgetUtils.saveIsGoSettings()
        HomeModel.init(homeId)
        // First access to deviceGroupObserver, which creates it with HomeModel and the fragment
        // lambda.
        deviceGroupObserver.syncGroupDevices()
    }


    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        val isOnlyNewListStyle = DarkControlUtil.isDarkSimpleList() || DarkControlUtil.isSimpleList()
        if (isOnlyNewListStyle.not()) {
            // 展示老的头部逻辑
            if (HomeWidgetUtils.getIsFromSettings()) {
                // The loading state shows at once, while the full load is posted 100 ms later.
                loadingState.value = true
                // Cleared so the reload runs once per return, not on every resume.
                HomeWidgetUtils.clearIsGoSettings()
                logDHome("need send delay message")
                getMainThreadHandler().sendEmptyMessageDelayed(REFRESH_HOME_LIST, 100)
            }

            val roomId = ThingHomeSdk.getDataInstance().getRoomId()
            // When the stored room id is the only-home-card value, a full load runs. The id is
            // then reset to ALL_ROOM_VALUE so the next resume does not repeat the load.
            if (roomId == ONLY_HOME_CARD_ROOMID) {
                loadHomeDeviceTask()
                ThingHomeSdk.getDataInstance().setRoomId(ALL_ROOM_VALUE)
            }
        }

        // HomeModel.pageShow is skipped unless the fragment reports the resumed page state and is
        // not in manage mode.
        if (fragment.getPageState() == PAGE_STATE_RESUME && fragment.isManage.not()) {
            //如果是新的小卡片页面，即刷新当前页面数据，走eventbus通知即刷新小卡片
            HomeModel.pageShow()
        }
    }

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
            HomeModel.loadBatch()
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
        val fragment = fragment ?: return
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

// From HomeAdvViewModel.4.kt (before its declaration):


@SuppressLint("HomeKit&ActivatorKit")