/*
 * Keeps activator session state in one process-wide object: the scanned device, the chosen
 * category, a mode value and room and space ids. Settings are worked out from feature flags, with
 * app resources as defaults, and are read again on every access rather than cached. Call
 * updateConfigParams only after category is set, because it builds its analytics map from that
 * category.
 */
package unnamed

import android.content.res.Resources
import android.text.TextUtils
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.activator.ui.kit.bean.ThingActivatorSubRelationBean
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.sdk.bean.BlueMeshBean
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.SigMeshBean
import com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.sdk.ThingSdk

object ActivatorConfig {

    /** The space (home) that devices are added to: the current home. */
    @JvmStatic fun getSpaceId(): Long = serviceOf(AbsFamilyService::class)?.getCurrentHomeId() ?: 0L

    /** The cached device record of a device id. */
    @JvmStatic fun getDeviceBean(devId: String): com.calverex.smart.sdk.bean.DeviceBean? =
        com.calverex.sdk.matter.business.ModuleBusiness.INSTANCE.getDeviceBean(devId)

    /** Finding devices of this kind needs the location permission (BLE and Wi-Fi scans before Android 12). */
    @JvmStatic fun needLocationPermission(activatorType: Int): Boolean =
        android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.S

    var scanDevice: ThingActivatorScanDeviceBean? = null

    var category: CategoryLevelThirdBean? = null

    var mode = 0

    private var configParams: Map<String, Any>? = null

    fun updateConfigParams(configModeType: Int) {
        // Nothing happens when category is null. For example, category "dj" with type 0 gives
        // {category=dj}, and the map is only sent and stored when it is not empty.
        category?.let { item ->
            val params: MutableMap<String, Any> = mutableMapOf()
            if (!TextUtils.isEmpty(item.category)) {
                params["category"] = item.category
            }
            if (configModeType != 0) {
                params["linkmode"] = configModeType
            }
            if (params.isNotEmpty()) {
                Analytics.putParams(params)
                params.toString()
                configParams = params
            }
        }
    }

    val ibeaconMode: ScanMode
        get() = readFeatureFlag(ThingSdk.getApplication().resources)

    // An explicit "support_ibeacon_mode" value wins, then the legacy iBeacon switch, then the resource default.
    private fun readFeatureFlag(resources: Resources): ScanMode {
        // If the resource cannot be read, or its value maps to no ScanMode, the result falls back
        // to CDM.
        val defaultValue = runCatching { resources.getInteger(IntRes.ibeaconMode) }.getOrDefault(ScanMode.CDM.rawValue)
        val initialMode = ScanMode.fromRawValue(defaultValue)?.rawValue ?: ScanMode.CDM.rawValue
        // The primary flag store is tried first, then the fallback store; text that is blank, not
        // numeric or not a known mode is ignored.
        val overrideRaw = (FeatureFlags.getString("support_ibeacon_mode", null)
            ?: FeatureFlags.getFallbackString("support_ibeacon_mode", null))?.trim()?.toIntOrNull()
        if (overrideRaw != null) {
            val resolved = ScanMode.fromRawValue(overrideRaw)
            if (resolved != null) return resolved
        }
        // Any exception while reading the legacy switch counts as false.
        val hasLegacyFlag = runCatching {
            FeatureFlags.getBoolean("is_support_ibeacon", resources.getBoolean(BoolRes.isSupportIbeacon))
        }.getOrDefault(false)
        if (hasLegacyFlag) return ScanMode.LOCATION
        return ScanMode.fromRawValue(initialMode) ?: ScanMode.CDM
    }

    val isApEzDialogEnabled: Boolean
        get() = FeatureFlags.getBoolean(
            "is_ap_ez_dialog_enable",
            ThingSdk.getApplication().resources.getBoolean(BoolRes.isApEzDialogEnable)
        )

    val isBleSupported: Boolean get() {
        val bleMesh = FeatureFlags.getBoolean(
            "is_need_blemesh_support",
            ThingSdk.getApplication().resources.getBoolean(BoolRes.isNeedBlemeshSupport)
        )
        val ble = FeatureFlags.getBoolean(
            "is_need_ble_support",
            ThingSdk.getApplication().resources.getBoolean(BoolRes.isNeedBleSupport)
        )
        // Either flag alone is enough to report BLE support.
        return bleMesh || ble
    }

    val hotspotNames: List<String> get() {
        val list = mutableListOf<String>()
        category?.let { item ->
            if (item.display == null) return list
            val formatValue = item.display.hotspotName
            if (!TextUtils.isEmpty(formatValue)) {
                val split = formatValue.split("\\|".toRegex())
                // For example, "A|B|" splits into A, B and "", the trailing empty part is dropped,
                // and the result is [A-XXXX, B-XXXX].
                split.dropLastWhile { it.isEmpty() }.forEach {
                    list.add("$it-XXXX")
                }
            }
        }
        return list
    }

    // Falls back to the first known room when no room has been chosen yet.
    var currentRoomId: Long = 0
        get() {
            // Zero means no room chosen. The looked-up id is written back into the field, so the
            // lookup runs again only while no relation exists.
            if (field == 0L) {
                field = RelationRepository.getRelations()?.firstOrNull()?.roomId ?: 0L
            }
            "get mCurrentRoomId:$field"
            return field
        }
        set(value) {
            field = value
            "set mCurrentRoomId:$value"
        }

    var overrideSpaceId: Long = 0
        set(value) {
            field = value
            "set mOverrideSpaceId:$value"
        }

    /** Milliseconds between two polls of the cloud while devices activate (0: the SDK's default). */
    var interval: Long = 0

    fun configInterval(): Long = interval

    /** Asks the cloud to put the activated devices into a room; the callback hears the answer. */
    fun addDevicesToRoom(roomId: Long, devIds: List<String>, callback: IResultCallback) =
        roomRequest("m.room.devices.add", roomId, devIds, callback)

    /** Puts one device into a room. */
    fun addDeviceToRoom(roomId: Long, devId: String, callback: IResultCallback) = addDevicesToRoom(roomId, listOf(devId), callback)

    /** Takes one device out of a room. */
    fun removeDeviceFromRoom(roomId: Long, devId: String, callback: IResultCallback) =
        roomRequest("m.room.devices.remove", roomId, listOf(devId), callback)

    private fun roomRequest(api: String, roomId: Long, devIds: List<String>, callback: IResultCallback) {
        val params = ApiParams(api, "1.0")
        params.setSessionRequire(true)
        params.putPostData("roomId", roomId)
        params.putPostData("devIds", devIds.joinToString(","))
        Business().asyncRequestBoolean(params, object : Business.ResultListener<Boolean> {
            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                callback.onSuccess()
            }

            override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                callback.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }
        })
    }

    /** Several activated devices are bound in one go (the cloud switch). */
    fun isMultiDeviceBind(): Boolean = FeatureFlags.getBoolean("is_multi_device_bind", false)

    /** Whether a device that needs the user's information (bind level 3) sends the user to complete it first. */
    fun isCompleteUserInfoEnabled(): Boolean = FeatureFlags.getBoolean("activator_complete_user_info", false)

    /** The devices of the current home. */
    fun getDevices(): List<DeviceBean> {
        val homeId = serviceOf(AbsFamilyService::class)?.getCurrentHomeId() ?: return emptyList()
        return ThingHomeSdk.getDataInstance().getHomeDeviceList(homeId).orEmpty()
    }

    /** The room of the current home that holds the device (a gateway's room for its sub-devices). */
    fun getSubRelation(devId: String): ThingActivatorSubRelationBean? =
        RelationRepository.getRelations()?.firstOrNull { room -> room.deviceList.orEmpty().any { it.devId == devId } }
            ?.let { ThingActivatorSubRelationBean(it.roomId, it.name) }

    /** The home's SIG mesh network; a home without one (every home here) answers an error. */
    fun getSigMeshNetwork(callback: IThingResultCallback<SigMeshBean>) {
        callback.onError("MESH_NOT_FOUND", "no SIG mesh network in this home")
    }

    /** The home's Bluetooth mesh network; a home without one (every home here) answers an error. */
    fun getBlueMeshNetwork(callback: IThingResultCallback<BlueMeshBean>) {
        callback.onError("MESH_NOT_FOUND", "no Bluetooth mesh network in this home")
    }
}
