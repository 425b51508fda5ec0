/*
 * Manages the current home's rooms and room tags. It loads tag groups through the room tag use
 * case into roomGroups. Add, remove, rename, create and sort operations go through the use case,
 * the home object or the custom room management service. Each one reports failure text on
 * errorMessage and, on success, a code from the companion on status, then calls refreshRooms to
 * reload. Successful changes also set pendingRefresh or pendingRoomSync, and onCleared reads those
 * flags to re-query the room list and post refresh events on the SDK event bus. homeId and isOwner
 * come from the family service at construction and can be overridden through their setters.
 */
package unnamed

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.family.base.IResponse
import com.calverex.smart.family.bean.DeviceInRoomBean
import com.calverex.smart.family.bean.FamilyBean
import com.calverex.smart.family.bean.RoomGroupBean
import com.calverex.smart.family.bean.TRoomBean
import com.calverex.smart.family.usecase.interf.IRoomTagUseCase
import com.calverex.smart.home.adv.api.event.HomeRefreshEvent
import com.calverex.smart.home.adv.api.event.RoomDeviceRefreshEvent
import com.calverex.smart.home.adv.api.service.AbsCustomRoomManagementService
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.bean.RoomBean
import com.calverex.smart.home.sdk.callback.IThingGetRoomListCallback
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback
import com.calverex.smart.home.sdk.callback.IThingRoomResultCallback
import com.calverex.smart.interior.api.IThingHomePlugin
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import androidx.lifecycle.ViewModel

/**
 * 房间与房间标签管理
 */
class RoomSettingViewModel : ViewModel() {

    /**
     * Receives the error text from every operation's onError, plus the keep-one-room message from
     * removeRoom.
     */
    private val errorMessage = SingleLiveEvent<String>()

    /**
     * Created on first use in a success callback; it is told about rooms added or removed under
     * the current homeId, or that the rooms changed.
     */
    private val lazyState: RoomCache by lazy { RoomCache() }

    /**
     * Set by a successful removeRoom or by setPendingRoomSync. In onCleared it only causes the two
     * event-bus posts, not the room list query.
     */
    private var pendingRoomSync = false

    // 全局刷新标志
    // 是否需要刷新，默认false 只有修改了相关的值才更新成true
    private var pendingRefresh = false

    // 当前操作的家庭
    private var currentFamily: FamilyBean? = null

    // 当前用户是否是 房间主人
    private var isOwner = true

    /**
     * Latest tag groups, filled by refreshRooms on success or from local data on failure.
     * removeRoom counts rooms across its current value.
     */
    private val roomGroups = LiveState<List<RoomGroupBean>>()

    /**
     * Carries the id of the room that removeRoom just deleted.
     */
    private val roomId = LiveState<Long>()
    /**
     * Carries the companion code of the operation that succeeded: 1 sort, 3 room added (addRoom
     * and updateRoom), 4 tag created, 5 tag renamed, 6 tag removed.
     */
    private val status = LiveState<Int>()

    /**
     * Looked up by class name and null when not registered. In that case homeId starts at 0 and
     * every path that goes through it does nothing.
     */
    private val familyService =
        ServiceLocator.getService(AbsFamilyService::class.java.name) as AbsFamilyService?

    // 当前家庭的 id
    private var homeId: Long = if (familyService != null) familyService.currentHomeId else 0

    /**
     * Nullable, so when the provider yields null every tag operation is skipped without any
     * callback.
     */
    private var roomUseCase: IRoomTagUseCase? = null

    init {
        // 根据当前家庭的角色判断是否可编辑
        isOwner = canEditRole(familyService?.currentHomeBean?.role)
        roomUseCase = RoomTagUseCaseProvider.provide()
    }

    /**
     * Status codes posted on status to tell observers which operation succeeded.
     */
    companion object {
        val statusCodeOne = 1
        private val statusCodeTwo = 2
        val statusCodeThree = 3
        val statusCodeFour = 4
        val statusCodeFive = 5
        val statusCodeSix = 6
    }

    /**
     * The home SDK plug-in that holds the homes' rooms; reached through the family service, so null
     * when that isn't registered.
     */
    private fun homePlugin(): IThingHomePlugin? =
        familyService?.let { PluginManager.service(IThingHomePlugin::class.java) }

    /**
     * onCleared passes null as the card list.
     */
    private fun postRefreshEvent(list: List<HomeCardData>?) {
        ThingSdk.getEventBus()
            .post(HomeRefreshEvent(list))
    }

    /**
     * 根据房间的详情 转化为 [TRoomBean]
     *
     * @param roomBean sdk 里面的  标准房间详情实体
     * @return [TRoomBean] 房间详情实体
     */
    private fun toTRoomBean(roomBean: RoomBean): TRoomBean {
        // Merges the room's filtered groups and devices into one DeviceInRoomBean list. Groups are
        // added first and devices after, then the whole list is reordered by
        // DeviceInRoomComparator.
        val tRoomBean = TRoomBean()
        // Copied only when non-null, so the TRoomBean keeps its own default background otherwise.
        if (roomBean.background != null) {
            tRoomBean.background = roomBean.background
        }
        val groupBeans = filterGroups(roomBean.groupList)
        val deviceBeans = filterDevices(roomBean.deviceList)
        val dataList: MutableList<DeviceInRoomBean> = ArrayList()
        if (groupBeans.isNotEmpty()) {
            for (group in groupBeans) {
                val groupBean = DeviceInRoomBean()
                // Group ids are numeric and become strings here, while devices use their devId
                // string; the type field tells the two apart.
                groupBean.id = group.id.toString()
                groupBean.name = group.name
                groupBean.roomName = roomBean.name
                groupBean.type = DeviceType2.GROUP.type
                groupBean.iconUrl = group.iconUrl
                groupBean.displayOrder = group.displayOrder
                dataList.add(groupBean)
            }
        }
        if (deviceBeans.isNotEmpty()) {
            for (deviceBean in deviceBeans) {
                val trDeviceBean = DeviceInRoomBean()
                trDeviceBean.id = deviceBean.devId
                trDeviceBean.name = deviceBean.name
                trDeviceBean.roomName = roomBean.name
                trDeviceBean.type = DeviceType2.DEVICE.type
                trDeviceBean.iconUrl = deviceBean.iconUrl
                trDeviceBean.displayOrder = deviceBean.displayOrder
                dataList.add(trDeviceBean)
            }
        }
        // Lists of zero or one element need no ordering.
        if (dataList.size > 1) dataList.sortWith(DeviceInRoomComparator())
        tRoomBean.ids = dataList
        tRoomBean.name = roomBean.name
        tRoomBean.roomId = roomBean.roomId
        return tRoomBean
    }


    /**
     * 角色是否可用
     *
     * @param role 角色
     *
     * @return 是否可用
     */
    fun canEditRole(role: Int?): Boolean {
        // Returns false only for roles 0 and -1. Any other value, including null, gives true; for
        // example, role 2 gives true.
        return !( role == 0 || role == -1)
    }

    public override fun onCleared() {
        super.onCleared()
        // Asks the home plugin to query the room list for homeId. Both callbacks are empty, so the
        // result is ignored.
        if (pendingRefresh) {
            val thingHomePlugin: IThingHomePlugin? = PluginManager.service(
                IThingHomePlugin::class.java
            )
            thingHomePlugin?.newHomeInstance(homeId)?.queryRoomList(object : IThingGetRoomListCallback {
                override fun onSuccess(roomBeans: List<RoomBean>?) {
                }

                override fun onError(errorCode: String?, error: String?) {
                }
            })
        }

        // Either flag alone triggers both posts. A successful removeRoom sets both flags, so it
        // also gets the room list query above.
        if (pendingRoomSync || pendingRefresh) {
            postRefreshEvent(null)

            //同步通知 设备插件侧
            ThingSdk.getEventBus()
                .post(RoomDeviceRefreshEvent())
        }
    }

    /**
     * 过滤设备列表
     *
     * @param deviceList 多个设备
     *
     * @return [List<DeviceBean>]
     */
    fun filterDevices(deviceList: List<DeviceBean>?): List<DeviceBean> {
        // A non-empty list with the service present is delegated to its device filter; if B2 or
        // the filter is missing, the input is returned unfiltered. With a
        // null list, or with no service, the input is returned unfiltered, or an empty list when
        // the input is null.
        val service = ServiceLocator.findService(AbsDeviceListService::class.java.name) as AbsDeviceListService?
        return if (!deviceList.isNullOrEmpty() && service != null) {
            service.deviceListConfig?.deviceFilter?.filter(deviceList) ?: deviceList
        } else deviceList ?: ArrayList()
    }

    fun setPendingRefresh(pendingRefresh: Boolean) {
        this.pendingRefresh = pendingRefresh
    }

    fun setCurrentFamily(currentFamily: FamilyBean?) {
        this.currentFamily = currentFamily
    }

    fun setOwner(owner: Boolean) {
        isOwner = owner
    }

    /**
     * Only changes the id used by later calls; nothing is reloaded here.
     */
    fun setHomeId(hid: Long) {
        this.homeId = hid
    }

    /**
     * 获取房间组数据
     *
     * @return [LiveState]
     */
    fun getRoomGroups(): LiveState<List<RoomGroupBean>> {
        return roomGroups
    }

    /**
     * 获取最近删除的房间 id
     *
     * @return [LiveState]
     */
    fun getLastRoomIdLiveData(): LiveState<Long> {
        return roomId
    }

    fun getCurrentFamily(): FamilyBean? {
        return currentFamily
    }

    fun getHomeId(): Long {
        return homeId
    }

    fun getErrorMessage(): SingleLiveEvent<String> {
        return errorMessage
    }

    fun getStatus(): LiveState<Int> {
        return status
    }

    fun refreshRooms() {
        // Runs asynchronously. It uses postValue, so the callbacks may arrive on any thread.
        roomUseCase?.loadRoomGroups(
            homeId,
            object : IResponse<ArrayList<RoomGroupBean>> {
                override fun onError(errorCode: String?, error: String?) {
                    // 先判定一下缓存里有没有东西，如果没有就调用返回值给他
                    val localData = getLocalRoomGroups()
                    // A failed reload still shows cached groups when the use case has any for
                    // homeId.
                    if (localData.isNotEmpty()) {
                        roomGroups.postValue(localData)
                    } else {
                        errorMessage.postValue(error)
                    }
                }

                override fun onSuccess(data: ArrayList<RoomGroupBean>) {
                    // 更新缓存
                    RoomGroupCache.saveRoomGroups(data)

                    roomGroups.postValue(data)
                }
            }
        )
    }



    /**
     * 获取本地保存的数据
     */
    fun getLocalRoomGroups(): List<RoomGroupBean> {
        // A missing use case yields an empty list, which sends refreshRooms' error path to
        // errorMessage.
        return roomUseCase?.getLocalRoomGroups(homeId) ?: ArrayList()
    }

    /**
     * 获取房间里设备和群组的数据
     *
     * @param roomId
     * @param idCallBack
     */
    fun getRoomDetail(roomId: Long, idCallBack: IResponse<TRoomBean>): TRoomBean? {
        // Tries the in-memory room list first. A match is delivered synchronously through
        // idCallBack unless RoomCacheConfig.skipLocalCache() returns true.
        val thingHomeDataManager = homePlugin()?.dataInstance
        val homeRoomList = thingHomeDataManager?.getHomeRoomList(homeId)
        val roomBeanDetail: RoomBean? = homeRoomList?.find { it.roomId == roomId }
        if (roomBeanDetail != null && !RoomCacheConfig.skipLocalCache()) {
            idCallBack.onSuccess(toTRoomBean(roomBeanDetail))
        } else {
            // Otherwise the whole home detail is fetched asynchronously. If the family service or
            // home proxy is null, neither callback is ever invoked.
            homePlugin()?.newHomeInstance(homeId)?.getHomeDetail(object : IThingHomeResultCallback{
                override fun onError(errorCode: String?, error: String?) {
                    idCallBack.onError(errorCode, error)
                }

                override fun onSuccess(bean: HomeBean?) {
                    val roomBeanDetail = bean?.rooms?.find {
                        (it.roomId == roomId)
                    }
                    // When the fetched home has no room with this id, onError is called without a code.
                    if (roomBeanDetail != null) {
                        idCallBack.onSuccess(toTRoomBean(roomBeanDetail))
                    } else {
                        idCallBack.onError(null, null)
                    }

                }
            })
        }
        // Always returns null; the room only arrives through idCallBack.
        return null
    }

    /**
     * 过滤群组列表
     *
     * @param groupList
     * @return
     */
    fun filterGroups(groupList: List<GroupBean>?): List<GroupBean> {
        // Same rules as filterDevices, using the service's group filter.
        val service = ServiceLocator.findService(AbsDeviceListService::class.java.name) as AbsDeviceListService?
        return if (!groupList.isNullOrEmpty() && service != null) {
            service.deviceListConfig?.groupFilter?.filter(groupList) ?: groupList
        } else groupList ?: ArrayList()
    }

    fun isOwner(): Boolean {
        return isOwner
    }

    /**
     * On success it posts code 6, marks pendingRefresh and reloads the groups.
     */
    fun removeRoomTag(roomTagId : Long) {
        roomUseCase?.removeRoomTag(homeId, roomTagId, object:
            IResponse<Boolean> {
            override fun onError(errorCode: String?, error: String?) {
                errorMessage.postValue(error)
            }

            override fun onSuccess(result: Boolean) {
                status.postValue(statusCodeSix)
                pendingRefresh = true

                refreshRooms()
            }
        })
    }


    /**
     * 添加房间
     */
    fun addRoom(name: String){

        // Prefers the custom room management service. Only when it isn't registered does the run
        // branch add the room through the family service's home object.
        var customRoomService : AbsCustomRoomManagementService? = findService(AbsCustomRoomManagementService::class)

        customRoomService?.let {
            it.addRoom(homeId, name, object: com.calverex.smart.home.adv.api.interf.IResponse<Any?> {
                override fun onError(errorCode: String?, error: String?) {
                    // 进行失败
                    errorMessage.postValue(error)
                }

                override fun onSuccess(data: Any?) {
                    // 把状态更改成成功
                    status.postValue(statusCodeThree)
                    // 提交成功之后，我需要去刷新一下自己的界面
                    pendingRefresh = true

                    // Both success paths do the same work: code 3, pendingRefresh, a RoomCache
                    // update and a reload.
                    lazyState.onRoomAdded(getHomeId(),name)

                    // 再进行刷新一下
                    refreshRooms()
                }

            })
        } ?: run {
            // homeId is a non-null Long, so this block always runs. A null family service or home
            // proxy makes the call a no-op with no callback.
            homeId?.let { hid->
                // 1.获取 home 对象，该对象中 管理 该家庭的房间列表
                homePlugin()?.newHomeInstance(hid)?.let { home ->
                    home.addRoom(name, object : IThingRoomResultCallback{
                        override fun onSuccess(room: RoomBean) {
                            status.postValue(statusCodeThree)
                            pendingRefresh = true
                            lazyState.onRoomAdded(getHomeId(),name)
                            refreshRooms()
                        }

                        override fun onError(errorCode: String, error: String) {
                            // 进行失败
                            errorMessage.postValue(error)
                        }
                    })

                }
            }
        }
    }

        /**
     * 创建标签
     */
    fun createRoomTag(name: String) {
        // Success posts code 4 and reloads, but leaves pendingRefresh unchanged, so creating a tag
        // alone triggers nothing in onCleared.
        roomUseCase?.createRoomTag(
            homeId,
            name,
            object : IResponse<String> {
                override fun onError(errorCode: String?, error: String?) {
                    errorMessage.postValue(error)
                }

                override fun onSuccess(result: String) {
                    status.postValue(statusCodeFour)

                    refreshRooms()
                }
            }
        )
    }


    fun setPendingRoomSync(pendingRoomSync: Boolean) {
        this.pendingRoomSync = pendingRoomSync
    }

    fun isPendingRoomSync(): Boolean {
        return pendingRoomSync
    }

    fun isPendingRefresh(): Boolean {
        return pendingRefresh
    }

    fun removeRoom(targetRoomId : Long){
        // Counts rooms across all loaded groups. If roomGroups was never filled, the count stays 0
        // and removal is refused. For example, groups with 1 and 0 rooms give a count of 1, so the
        // tip is shown; 1 and 1 give 2, so removal proceeds.
        var currentCount = 0

        // 2.判断当前房间 房间标签个数
        getRoomGroups().value?.let {
            for (item in it){
                currentCount += item.rooms?.size ?: 0
            }
        }
        L.i("RoomSettingViewModel", "removeRoom :${currentCount}")
        // 2.如果当前房间标签个数 >1 执行删除动作，否则提示至少有一个房间标签，才能删除
        if (currentCount > 1){
            familyService?.let {
                homePlugin()?.let { homeProxy->
                    homeProxy.newHomeInstance(homeId)?.removeRoom(targetRoomId,object: IResultCallback {
                        override fun onError(code: String, error: String) {
                            errorMessage.postValue(error)
                        }
                        // Both flags are set so that onCleared both re-queries the room list and
                        // posts the refresh events.
                        override fun onSuccess() {
                            // 完成删除动作
                            roomId.postValue(targetRoomId)
                            // 删除数据缓存
                            lazyState.onRoomRemoved(getHomeId(),targetRoomId)
                            // 刷新家庭状态
                            pendingRefresh = true
                            pendingRoomSync = true
                            // 再进行刷新一下
                            refreshRooms()
                        }
                    })
                }
            }
        }else{
            // 提示
            ((ServiceLocator.getApplication().getString(StringRes5.keep_one_room_tip))).let {
                errorMessage.postValue(it)
            }
        }

    }



    /**
     * 重命名标签
     *
     * @param roomTagId 标签id
     * @param name 标签名称
     */
    fun renameRoomTag(roomTagId: Long, name: String) {
        // Success posts code 5, marks pendingRefresh and reloads.
        roomUseCase?.renameRoomTag(homeId, roomTagId, name, object : IResponse<String> {
            override fun onError(errorCode: String?, error: String?) {
                errorMessage.postValue(error)
            }

            override fun onSuccess(result: String) {

                status.postValue(statusCodeFive)

                pendingRefresh = true

                refreshRooms()
            }
        })
    }

    /**
     * 标签排序
     * @param tags
     * @param data
     */
    fun sortRoomTags(tags: List<String>, data: MutableMap<String, List<String>>) {

        // The caller's map is changed in place. Only the "0" entry is removed, and only when its
        // list is empty; other empty entries are sent as they are.
        if (data.containsKey("0") && (data["0"] as List<String>).isEmpty()) {
            // 没有房间的过滤掉
            data.remove("0")
        }
        roomUseCase?.sortRoomTags(homeId,
            tags,
            data,
            object : IResponse<String> {
                override fun onError(errorCode: String?, error: String?) {
                    errorMessage.postValue(error)
                }

                override fun onSuccess(result: String) {
                    // Success posts code 1, marks pendingRefresh and reloads.
                    status.postValue(statusCodeOne)

                    pendingRefresh = true

                    refreshRooms()
                }
            })
    }

    /**
     * 在指定标签下添加房间
     *
     * @param roomTagId
     * @param name
     */
    fun updateRoom(roomTagId: Long, name: String){
        // Adds a room named name under roomTagId, preferring the custom room management service.
        // The use case path is taken only when that service isn't registered.
        findService(AbsCustomRoomManagementService::class)?.let {
            it.addRoom(homeId, roomTagId, name, object: com.calverex.smart.home.adv.api.interf.IResponse<Any?> {
                override fun onError(errorCode: String?, error: String?) {
                    // 进行失败
                    errorMessage.postValue(error)
                }

                override fun onSuccess(bean: Any?) {
                    // 把状态更改成成功
                    status.postValue(statusCodeThree)
                    // 提交成功之后，我需要去刷新一下自己的界面
                    pendingRefresh = true
                    // 刷新下 缓存
                    lazyState.onRoomsChanged(getHomeId())
                    // 再进行刷新一下
                    refreshRooms()
                }
            })
        } ?: run {
            // The tag id is wrapped as a one-element string list; for example, 42 is sent as
            // ["42"].
            roomUseCase?.addRoom(homeId, name, arrayListOf<String>().apply { add(roomTagId.toString()) }, object : IResponse<String>{
                override fun onSuccess(result: String) {

                    status.postValue(statusCodeThree)

                    pendingRefresh = true

                    refreshRooms()
                }

                override fun onError(errorCode: String?, error: String?) {
                    errorMessage.postValue(error)
                }
            })
        }
    }


}
