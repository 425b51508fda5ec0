/*
 * Drives the home screen's device and card lists from lifecycle callbacks and bus events. onCreate
 * reads the home id, registers SDK listeners, and binds bus observers to the fragment's lifecycle,
 * then initialises HomeModel and syncs group devices. onResume acts on flags left by other screens
 * and tells HomeModel the page is shown. The onEventMainThread handlers do one of three things:
 * refresh directly, forward to HomeModel or the group observer, or post a message to a lazily
 * built Handler, whose REFRESH_HOME_LIST case runs the full device load. The old-list-style paths
 * run only when neither simple list mode is active.
 */
package com.calverex.smart.home.adv

import android.os.Bundle
import android.os.Handler
import android.os.Message
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.android.base.event.NetWorkStatusEventModel
import com.calverex.smart.android.base.mmkv.util.GlobalMMKVManager
import com.calverex.smart.home.adv.api.event.DeviceAddedEvent
import com.calverex.smart.home.adv.api.event.HomeOnlyCardRefreshEvent
import com.calverex.smart.home.adv.api.event.HomeRecyclerViewScrollEvent
import com.calverex.smart.home.adv.api.event.SceneAddedEvent
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.api.IThingHomeStatusListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.HomeRefreshEvent
import unnamed.RoomInfoChangedEvent
import unnamed.DeviceGroupPendingEvent
import unnamed.Tracer
import unnamed.UserManager

class HomeAdvViewModel: BaseHomeViewModel(), IThingHomeStatusListener {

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
                // Posted to the lazy handler field, which runs the full load.
                handler.sendEmptyMessage(REFRESH_HOME_LIST)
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
                handler.sendEmptyMessageDelayed(REFRESH_HOME_LIST, 100)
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
}
