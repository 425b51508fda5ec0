/*
 * The view model that the room pages (RoomDevicesPager, one per room) share. loadRoomData makes
 * the given room and its row list the current ones and asks the loader for the room's rows;
 * consumeUpdate, run by the loader one load at a time, starts a panel-device load in the
 * repository and the room's row load in RoomDeviceModel2, whose result RoomLoadCallback submits
 * to the current list on the UI thread. Device and group changes, scene changes and the device
 * list's own refresh requests reload the current room after a short delay. Row taps open the
 * device management, scene management, room settings and panel device pages.
 */
package com.calverex.smart.rooms.devices

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.AbsDeviceService
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.device.list.api.bean.IRoomUIBean
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.SceneObserver
import com.calverex.smart.home.adv.UICallbackWrapper2
import com.calverex.smart.home.adv.adminWithRestrictionCheck
import com.calverex.smart.home.adv.api.bean.room.RoomDeviceItemBean
import com.calverex.smart.home.adv.api.bean.room.RoomHintItemBean
import com.calverex.smart.home.adv.api.bean.room.RoomItemBean
import com.calverex.smart.home.adv.api.bean.room.RoomPanelDeviceItemBean
import com.calverex.smart.home.adv.api.bean.room.RoomSceneItemBean
import com.calverex.smart.home.adv.api.service.AbsSplitDeviceService
import com.calverex.smart.home.adv.api.service.AbsWholeHouseService
import com.calverex.smart.home.adv.api.service.DeviceListStyle
import com.calverex.smart.home.adv.logHome
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import com.calverex.smart.homepage.simple.SimpleLifecycleWrapper
import com.calverex.smart.iternal.IRoomDevicesViewModel
import com.calverex.smart.scene.business.service.SceneHomeService
import java.lang.ref.WeakReference
import unnamed.ActivityLauncher
import unnamed.AppExtKt.postToUiThread
import unnamed.AsyncDiffSimpleList
import unnamed.PanelDeviceRoomRepository
import unnamed.RefreshCollector
import unnamed.RoomDeviceModel2
import unnamed.RoomUiController
import unnamed.Router2

class RoomDevicesViewModel(fragment: Fragment, val isAsTab: Boolean) : IRoomDevicesViewModel {
    private val fragmentRef = WeakReference(fragment)

    /** Whether the current room is loading; the pagers' pull-to-refresh spinners follow it. */
    val loadingLiveData = MutableLiveData(false)

    /** The current room's id, emitted again 1.5 s after each load so pagers report visible rows. */
    val roomIdLiveData = MutableLiveData(-1L)

    /** Runs the delayed room id emission (RoomLoadCallback clears it before each one). */
    val mainHandler = Handler(Looper.getMainLooper())

    /** Runs the delayed reloads after device, group and scene changes. */
    private val reloadHandler = Handler(Looper.getMainLooper())

    var currentRoom: IRoomUIBean? = null
        private set

    /** The current room's row list: the list of the pager that asked last. */
    var roomItemList: AsyncDiffSimpleList<RoomItemBean>? = null
        private set

    val loader = RoomUiController(ConsumeUpdateHandler(this))

    private val roomModel by lazy { RoomDeviceModel2(fragment.context, fragment, false) }

    private val panelRepository by lazy { PanelDeviceRoomRepository("RoomDevicesViewModel", ::logHome) }

    private val refreshCollector = RefreshCollector(DeviceGroupChangeAction(this))

    init {
        fragment.lifecycle.addObserver(object : SimpleLifecycleWrapper() {
            override fun onCreate(owner: LifecycleOwner) {
                serviceOf<AbsDeviceService>()?.addDeviceListener(refreshCollector)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                serviceOf<AbsDeviceService>()?.removeDeviceListener(refreshCollector)
                reloadHandler.removeCallbacksAndMessages(null)
                mainHandler.removeCallbacksAndMessages(null)
                roomItemList = null
            }
        })
        fragment.lifecycle.addObserver(SceneObserver(SceneChangedHandler(this), SceneAddedHandler(this)))
    }

    /**
     * Makes the room and its pager's list the current ones; an empty list asks for the loading
     * row first.
     */
    fun loadRoomData(room: IRoomUIBean, useCache: Boolean, batch: Boolean, list: AsyncDiffSimpleList<RoomItemBean>) {
        logHome("RoomDevicesViewModel => load room:${room.id} cache:$useCache batch:$batch")
        loader.reset()
        currentRoom = room
        roomItemList = list
        loader.request(useCache, batch, list.itemCount == 0)
    }

    fun consumeUpdate(cache: Boolean, batch: Boolean, firstLoad: Boolean) {
        val room = currentRoom ?: return loader.finish()
        val roomId = room.id
        val homeId = serviceOf<AbsFamilyService>()?.getCurrentHomeId() ?: 0
        if (homeId > 0 && roomId > 0 && panelRepository.needsLoad(roomId, !cache)) {
            panelRepository.loadRoom(homeId, roomId, !cache) { _, _ -> }
        }
        roomModel.loadRoomData(
            roomId, cache, batch, firstLoad,
            { panelRepository.getRoomState(roomId) },
            UICallbackWrapper2(RoomLoadCallback(room, this))
        )
    }

    /** Room light shortcut rows (type 6) show only where the whole-house service supports them. */
    fun filterRooms(data: List<RoomItemBean>): List<RoomItemBean> {
        val showShortcut = serviceOf<AbsWholeHouseService>()?.isSupportRoomLightShortcut() ?: false
        return data.filter { showShortcut || it.type != 6 }
    }

    fun onDeviceGroupAddedOrRemoved() {
        logHome("RoomDevicesViewModel => device(group) added(removed)")
        panelRepository.clearStates()
        reload(true, 1200)
    }

    fun sceneAdded(sceneId: String) {
        logHome("RoomDevicesViewModel => scene $sceneId added")
        reload(false, 1200)
    }

    fun sceneChanged(sceneId: String) {
        logHome("RoomDevicesViewModel => scene $sceneId changed")
        reload(false, 1200)
    }

    private fun reload(batch: Boolean, delayMillis: Long) {
        reloadHandler.postDelayed({ loader.request(false, batch, false) }, delayMillis)
    }

    override fun onItemClick(view: View, data: RoomItemBean) {
        when (data.type) {
            1 -> onDeviceManagementClick((data as RoomDeviceItemBean).uiBean.id)
            2 -> adminWithRestrictionCheck(view.context) { openSceneManagement(view.context, data) }
            9 -> {
                val homeId = serviceOf<AbsFamilyService>()?.getCurrentHomeId() ?: 0
                val roomId = getRoomId()
                if (homeId > 0 && roomId > 0) {
                    serviceOf<AbsSplitDeviceService>()?.openPanelDeviceManagement(
                        view.context, homeId, roomId, (data as RoomPanelDeviceItemBean).panelDevice.panelDeviceId
                    )
                }
            }
        }
    }

    override fun onItemAction(position: Int, data: RoomItemBean) {
        when (data.type) {
            1 -> sendDeviceClick((data as RoomDeviceItemBean).uiBean.id)
            2 -> {
                val activity = fragmentRef.get()?.activity ?: return
                serviceOf<SceneHomeService>()?.showSceneOperateFromSource(activity, (data as RoomSceneItemBean).sceneInRoom.ruleId ?: return, "home")
            }
            9 -> sendDeviceClick("dev-${(data as RoomPanelDeviceItemBean).panelDevice.realDeviceId}")
            4, 5, 10 -> {
                val hint = data as RoomHintItemBean
                if (hint.type == 4) roomModel.setExpandScenes(!hint.isOpen) else roomModel.setShowHiddenDevices(!hint.isOpen)
                loader.request(true, false, false)
            }
        }
    }

    private fun sendDeviceClick(id: String?) {
        serviceOf<AbsHomeCommonLogicService>()?.runLogicBlock("home_device_click", Bundle().apply {
            putString("id", id)
        })
    }

    private fun openSceneManagement(context: Context, bean: RoomItemBean) {
        val intent = Intent(context, SceneManagementActivity::class.java)
        intent.putExtra("roomId", getRoomId())
        intent.putExtra("data", roomModel.getScenes())
        intent.putExtra("roomName", currentRoom?.name)
        intent.putExtra("isAddDiyHome", serviceOf<AbsWholeHouseService>()?.isSupportWholeHouseAddCardHome() ?: true)
        intent.putExtra("defaultCheckRuleId", (bean as? RoomSceneItemBean)?.sceneInRoom?.ruleId)
        context.startActivity(intent)
        fragmentRef.get()?.activity?.let { ActivityLauncher.applyTransition(it, 3) }
    }

    override fun goToRoomSettingPage(context: Context, roomId: Long) {
        Router2.open(Router2.buildRoute(context, "room_setting", Bundle().apply {
            putLong("roomId", roomId)
            putLong("homeId", serviceOf<AbsFamilyService>()?.getCurrentHomeId() ?: 0)
        }))
    }

    override fun getRoomId(): Long = currentRoom?.id ?: -1L

    override fun notifyDevicesChanged() {
        postToUiThread { loader.request(false, false, false) }
    }

    override fun onDeviceManagementClick(uiBeanId: String?) {
        val fragment = fragmentRef.get() ?: return
        val context = fragment.context ?: return
        adminWithRestrictionCheck(context) {
            val style = if ((serviceOf<AbsWholeHouseService>()?.roomDeviceStyle ?: DeviceListStyle.GRID) == DeviceListStyle.GRID) 0 else 1
            val roomId = getRoomId()
            // -100 is the id of the "unassigned" tab
            val roomName = if (roomId == -100L) context.getString(R.string.home_adv_unassigned_tab) else currentRoom?.name
            Router2.open(Router2.buildRoute(context, "device_management", Bundle().apply {
                putString("uiBeanId", uiBeanId)
                putLong("roomId", roomId)
                putString("roomName", roomName)
                putInt("style", style)
                putBoolean("isAddDiyHome", serviceOf<AbsWholeHouseService>()?.isSupportWholeHouseAddCardHome() ?: true)
                putBoolean("unassignedMode", roomId == -100L)
            }))
            fragment.activity?.let { ActivityLauncher.applyTransition(it, 3) }
        }
    }
}
