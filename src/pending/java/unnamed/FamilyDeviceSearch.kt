/*
 * Turns a family's device-search response into one sorted list of device and group UI items and
 * passes it to the caller. It also forwards search-condition lookups, medium-card additions and
 * member checks to helpers. loadDevices and searchDevices send their requests through a
 * FamilyDeviceSearchRequest that is created lazily. The listener then calls buildItemList, which
 * reads the device and group plugin caches to enrich each entry. Only full family loads are stored
 * in resultCache, and only after the callback has already received the list.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSONObject
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.home.adv.SearchModel
import com.calverex.smart.home.adv.SimpleCallback
import com.calverex.smart.home.adv.api.bean.DeviceItemUIBean
import com.calverex.smart.home.adv.api.bean.DeviceSearchConditionsBean
import com.calverex.smart.home.adv.api.bean.SearchConditionBean
import com.calverex.smart.home.adv.api.interf.IResponse
import com.calverex.smart.home.sdk.callback.IThingDeviceUpgradeStatusCallback
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.interior.api.IThingGroupPlugin
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import com.calverex.smart.wholehouse.bean.RepsSearchDevGroupListBean
import java.util.Comparator

/**
 * 家庭设备搜索：加载设备列表、按条件搜索设备及添加 Medium 设备卡片
 */
class FamilyDeviceSearch {

    /**
     * Per-instance store, written only by DeviceSearchListener after a successful full load;
     * searchDevices results never reach it.
     */
    private var resultCache: SearchResultCache = SearchResultCache()

    /**
     * Built on first use through the companion factory, so an instance that never loads or
     * searches creates no request object.
     */
    private val familyApi: FamilyDeviceSearchRequest by lazy { createFamilyApi() }

    /**
     * Created on first access with a main-looper Handler and shared by addMediumDeviceCards and
     * checkMemberStatus.
     */
    private val cardService: RoomBatchLoader by lazy { createCardService() }

    companion object {
        /**
         * Plugin services are resolved once, when the companion is first touched, and are shared
         * by every instance and listener.
         */
        private val devicePlugin = PluginManager.service<IThingDevicePlugin>(
            IThingDevicePlugin::class.java,
        )
        private val groupPlugin = PluginManager.service<IThingGroupPlugin>(
            IThingGroupPlugin::class.java,
        )

        /**
         * A device is marked with setHA when its product config metas contain any of these keys.
         */
        private val configMetaKeys: Set<String> = setOf(
            "tyabianfu3",
            "tyabinpp9m",
        )

        private val familyService =
            ThingServiceLocator.getInstance().findServiceByInterface(AbsFamilyService::class.java.name) as AbsFamilyService

        private fun createFamilyApi(): FamilyDeviceSearchRequest {
            return FamilyDeviceSearchRequest()
        }

        private fun createCardService(): RoomBatchLoader {
            return RoomBatchLoader(null, Handler(Looper.getMainLooper()))
        }

        /**
         * 构建设备群组项
         */
        private fun buildGroupItem(
            group: RepsSearchDevGroupListBean.DeviceGroupSimple,
            isShare: Boolean = false,
        ): DeviceItemUIBean {
            // The group cache supplies only the display order; a group missing from the cache gets
            // index 0.
            val deviceGroupBean: GroupBean? = groupPlugin.getGroupCacheInstance().getGroupBean(
                group.deviceGroupId.toLong(),
            )

            // Groups are always shown as online and never as local, BLE or updating; only the
            // share flag and room data vary.
            val deviceItemUIBean = DeviceItemUIBean(
                index = deviceGroupBean?.homeDisplayOrder ?: 0,
                id = group.deviceGroupId,
                name = group.name,
                iconUrl = group.iconUrl,
                isOnline = true,
                isBle = false,
                isUpdating = false,
                isLocal = false,
                isShare = isShare,
                isGroup = true,
                roomId = group.roomId?.toLong() ?: 0L,
                roomName = group.roomName ?: "",
            )
            return deviceItemUIBean
        }

        /**
         * 构建设备项目
         */
        private fun buildDeviceItem(
            device: RepsSearchDevGroupListBean.DeviceSimple,
            isShare: Boolean = false,
            isLocal: Boolean = false,
        ): DeviceItemUIBean {
            // When a cached DeviceBean exists, it drives the Wi-Fi state check, the online state,
            // config metas, OTA status and display order.
            val deviceBean: DeviceBean? = devicePlugin.devListCacheManager.getDev(device.deviceId)
            // capability is a decimal bit mask and null is read as 0. For example, "1025" is
            // 0x401, which sets bit0 and bit10, so the device is Wi-Fi-switchable and BLE-capable.
            val isSupportWifiSwitch =
                (Integer.parseInt(device.capability ?: "0") and 1) > 0
            val isSupportBle =
                (Integer.parseInt(device.capability ?: "0") and 0x400) > 0// bit10
            val isSupportMesh =
                (Integer.parseInt(device.capability ?: "0") and 0x800) > 0// bit11
            val isSupportBleMesh =
                (Integer.parseInt(device.capability ?: "0") and 0x8000) > 0// bit15
            val isSupportSmartVoiceWorking =
                (Integer.parseInt(device.capability ?: "0") and 0x200000) > 0// bit21

            // The ext_module_in meta key counts whenever it is present, whatever its value.
            val isSupportExtInModule = device.meta?.get("ext_module_in") != null

            var isSupportLocalConnect =
                isSupportBle || isSupportMesh || isSupportBleMesh || isSupportSmartVoiceWorking || isSupportExtInModule
            // The SDK Wi-Fi state is checked only for devices that are both locally connectable
            // and Wi-Fi-switchable and have a cached bean; otherwise the capability result stands.
            if (isSupportLocalConnect && isSupportWifiSwitch && deviceBean != null) {
                // Wi-Fi 开关状态为 1 时才视为可本地连接
                isSupportLocalConnect =
                    devicePlugin?.deviceOperate?.getWifiEnableState(deviceBean) == 1
            }

            // 默认使用接口返回的在线状态，本地有设备缓存时由 SDK 判断
            var isOnline = device.cloudOnline ?: false
            if (deviceBean != null) {
                // The cloud value is passed into getIsOnline as input to the SDK decision; without
                // a cached bean the cloud flag is used as it is.
                isOnline = devicePlugin != null && devicePlugin.deviceOperate.getIsOnline(deviceBean, isOnline)
            }

            var isHome = false
            if (deviceBean != null &&
                deviceBean.getProductRefBean() != null &&
                deviceBean.getProductRefBean().getConfigMetas() != null
            ) {
                val configMetas = deviceBean.getProductRefBean().getConfigMetas()
                // Only the keys of the config meta map are checked, not their values.
                isHome = configMetas.any { entry ->
                    configMetaKeys.contains(entry.key)
                }
            }

            // True only when the cached bean's OTA status equals the UPDATING type; a missing bean
            // or missing biz props means not updating.
            val isUpdating = (deviceBean != null) &&
                (deviceBean.getDeviceBizPropBean() != null) &&
                (
                    deviceBean.getDeviceBizPropBean().getOtaUpgradeStatus() ==
                        IThingDeviceUpgradeStatusCallback.UpgradeStatusEnum.UPDATING.getType()
                    )

            val deviceItemUIBean = DeviceItemUIBean(
                index = deviceBean?.homeDisplayOrder ?: 0,
                id = device.deviceId,
                name = device.name,
                iconUrl = device.iconUrl,
                isOnline = isOnline,
                isBle = isSupportLocalConnect,
                isUpdating = isUpdating,
                isLocal = isLocal,
                isShare = isShare,
                isGroup = false,
                roomId = device.roomId?.toLong() ?: 0L,
                roomName = device.roomName ?: "",
            )
            deviceItemUIBean.setHA(isHome)
            return deviceItemUIBean
        }

        /**
         * 从 bizResult 构建 UI item 列表
         */
        fun buildItemList(bizResult: RepsSearchDevGroupListBean?): ArrayList<DeviceItemUIBean> {
            // ids records owned device and group ids, so shared entries with the same id are
            // skipped later.
            val items = ArrayList<DeviceItemUIBean>()
            val ids = ArrayList<String>()

            if (bizResult != null) {
                bizResult.devices?.forEach { device ->
                    items.add(buildDeviceItem(device))
                    ids.add(device.deviceId)
                }
                bizResult.deviceGroups?.forEach { group ->
                    items.add(buildGroupItem(group))
                    ids.add(group.deviceGroupId)
                }

                // Owned devices and groups are sorted together by descending index before local
                // and shared items are appended, so those appended items keep their arrival order
                // at the end. For example, indices 3, 1, 5 become 5, 3, 1.
                if (items.size > 1) {
                    items.sortWith(DeviceIndexComparator())
                }

                // Local devices are not added to ids, so a shared device with a local device's id
                // still appears.
                bizResult.localDevices?.forEach { device ->
                    items.add(buildDeviceItem(device, isLocal = true))
                }
                bizResult.shareDevices?.forEach { device ->
                    val item = buildDeviceItem(device, isShare = true)
                    // The item is built before the duplicate check, so the plugin caches are read
                    // even for entries that are skipped.
                    if (!ids.contains(device.deviceId)) items.add(item)
                }
                bizResult.shareDeviceGroups?.forEach { group ->
                    val item = buildGroupItem(group, isShare = true)
                    if (!ids.contains(group.deviceGroupId)) items.add(item)
                }
            }
            return items
        }

        /**
         * Compares o2 to o1 to give descending index order; equal indices keep their relative
         * order because sortWith is stable.
         */
        class DeviceIndexComparator : Comparator<DeviceItemUIBean> {
            override fun compare(o1: DeviceItemUIBean, o2: DeviceItemUIBean): Int {
                return compareValues(o2.index, o1.index)
            }
        }
    }

    /** 加载家庭设备列表 */
    fun loadDevices(familyId: Long, callback: IResponse<ArrayList<DeviceItemUIBean>>) {
        // The listener carries this instance and familyId so the result can be cached under that
        // family.
        familyApi.queryDevicesByFamily(familyId, DeviceSearchListener(callback, this, familyId))
    }

    /** 按条件搜索设备 */
    fun searchDevices(
        familyId: Long,
        conditions: DeviceSearchConditionsBean,
        callback: IResponse<ArrayList<DeviceItemUIBean>>,
    ) {
        // Uses SimpleSearchListener, which delivers the list without touching resultCache.
        familyApi.queryDevicesByConditions(
            familyId,
            conditions,
            SimpleSearchListener(callback),
        )
    }

    fun loadSearchConditions(familyId: Long, callback: IResponse<SearchConditionBean>) {
        // Delegates straight to SearchModel, with no item building or caching.
        SearchModel.getAllSearchConditions(familyId, callback)
    }

    /** 添加 Medium 设备卡片列表 */
    fun addMediumDeviceCards(ids: List<String>, groups: List<Boolean>, callback: SimpleCallback<JSONObject>) {
        // Both lists go to the card loader unchanged, and the result arrives on the supplied
        // callback.
        cardService.addMediumDeviceCardList(ids, groups, callback)
    }

    fun checkMemberStatus(
        homeId: String,
        ownId: String,
        memberId: String,
        callback: SimpleCallback<Boolean>,
    ) {
        // Forwarded unchanged to the same card loader used by addMediumDeviceCards.
        cardService.checkMemberStatus(homeId, ownId, memberId, callback)
    }

    // ==================== 请求回调 ====================

    class DeviceSearchListener(
        private val callback: IResponse<ArrayList<DeviceItemUIBean>>,
        private val familyDeviceSearch: FamilyDeviceSearch,
        private val familyId: Long,
    ) : Business.ResultListener<RepsSearchDevGroupListBean> {

        override fun onSuccess(
            response: BusinessResponse?,
            bizResult: RepsSearchDevGroupListBean?,
            apiName: String?,
        ) {
            handleSuccess(response, bizResult, apiName)
        }

        fun handleSuccess(
            response: BusinessResponse?,
            bizResult: RepsSearchDevGroupListBean?,
            apiName: String?,
        ) {
            // A null bizResult yields an empty list, which is still delivered as a success but is
            // not cached.
            val items = buildItemList(bizResult)
            // The callback fires before caching, so a callback that reads resultCache
            // synchronously will not yet see this result.
            callback.onSuccess(items)
            if (bizResult != null) {
                familyDeviceSearch.resultCache.cacheResult(familyId, items, bizResult)
            }
        }

        override fun onFailure(
            response: BusinessResponse?,
            bizResult: RepsSearchDevGroupListBean?,
            apiName: String?,
        ) {
            // Both error fields are null when no response object is given.
            callback.onError(response?.errorCode, response?.errorMsg)
        }
    }

    class SimpleSearchListener(
        private val callback: IResponse<ArrayList<DeviceItemUIBean>>,
    ) : Business.ResultListener<RepsSearchDevGroupListBean> {

        override fun onSuccess(
            response: BusinessResponse?,
            bizResult: RepsSearchDevGroupListBean?,
            apiName: String?,
        ) {
            // Same conversion as a full load, including sorting and share de-duplication, but the
            // result is never cached.
            val items = buildItemList(bizResult)
            callback.onSuccess(items ?: arrayListOf())
        }

        override fun onFailure(
            response: BusinessResponse?,
            bizResult: RepsSearchDevGroupListBean?,
            apiName: String?,
        ) {
            callback.onError(response?.errorCode, response?.errorMsg)
        }
    }
}
