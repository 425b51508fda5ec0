/*
 * Runs the follow-up work after devices are activated: it moves devices into rooms, adds them to
 * the home, processes pending ids, and then runs a caller's callback. deviceMap and activeSessions
 * decide whether a device still needs a room move. pendingIds and addedDevIds track ids for the
 * multi-mode step. It also binds sub-devices to a gateway and reports the result through
 * setPanelOpen, and it offers checks for Bluetooth-only devices, the sigmesh sub-device mode and
 * the batch-pair setting.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.activator.search.result.ui.inter.ISearchDeviceListView
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.ThingSmartNetWork
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.sdk.bean.DeviceBean

class ActiveDevicePresenter(
    private val context: Context,
    private val activatorController: ActivatorController,
    private val listView: ISearchDeviceListView
) {

    private var activeBean: ThingDisplayActiveBean? = null
    private var multModeEnabled = false
    private val errorCodes: Set<Int> = mutableSetOf()
    /**
     * An id with an entry here counts as already placed, so bindIfNotBound and the room branch of
     * activateSucceedDevices skip it.
     */
    private var activeSessions: Map<String, DeviceRoomInfo> = mutableMapOf()
    /**
     * Gives the room lookup for bindIfNotBound; an id missing from this map gets no room move.
     */
    private var deviceMap: Map<String, DeviceRoomInfo> = mutableMapOf()
    /**
     * Filled in activateSucceedDevices only while multModeEnabled and isEnabled() are both true;
     * ids already in addedDevIds are left out.
     */
    private var pendingIds: MutableSet<String> = mutableSetOf()
    private val addedDevIds = ArrayList<String>()

    class ActivatorException(msg: String = "") : Exception()
    private fun containsErrorCode(code: Int) = errorCodes.contains(code)

    /**
     * Passes gwId and subDevIds to commonBizOpt.A0; success and failure both log and then call
     * setPanelOpen with b, so the panel follows b whatever the outcome.
     */
    private fun autoBindSubDevices(gwId: String, subDevIds: List<String>, b: Boolean) {
        logDebug("autoBind : gwId = $gwId,subDevIds = $subDevIds")
        ThingActivatorCoreKit.commonBizOpt.A0(gwId, subDevIds, object : Business.ResultListener<Boolean> {
            override fun onSuccess(
                businessResponse: BusinessResponse?,
                result: Boolean?,
                apiName: String?
            ) {
                handleSuccess(businessResponse, result, apiName)
            }

            override fun onFailure(
                businessResponse: BusinessResponse?,
                result: Boolean?,
                apiName: String?
            ) {
                handleFailure(businessResponse, result, apiName)
            }

            private fun handleSuccess(businessResponse: BusinessResponse?, result: Boolean?, apiName: String?) {
                logGatewayWarning(this@ActiveDevicePresenter, "autoBindSubDevice2Gateway onSuccess !!" + result)
                setPanelOpen(this@ActiveDevicePresenter, b)
            }

            private fun handleFailure(businessResponse: BusinessResponse?, result: Boolean?, apiName: String?) {
                logGatewayWarning(this@ActiveDevicePresenter, "autoBindSubDevice2Gateway fail !!")
                setPanelOpen(this@ActiveDevicePresenter, b)
            }
        })
    }

    /**
     * True only when B2() is non-null and equals ActiveMode.SIGMESH_SUB.
     */
    private fun isSigmeshSubDevice(): Boolean {
        return listView.B2() != null && listView.B2() == ActiveMode.SIGMESH_SUB
    }

    /**
     * Calls onSuccess straight away when there is no room info for devId or it already has a
     * session; otherwise it calls onSuccess after moveDeviceToRoom finishes, so callers always get
     * their completion signal.
     */
    private fun bindIfNotBound(devId: String, onSuccess: (() -> Unit)?) {
        val deviceRoom = deviceMap[devId]
        if (deviceRoom == null || activeSessions[devId] != null) {
            onSuccess?.invoke()
            return
        }

        DeviceRoomManager.moveDeviceToRoom(
            deviceRoom.getRoom().id,
            devId
        ) { onSuccess?.invoke() }
    }

    /**
     * True only when every check passes: single BLE, no parent id, protocolAttribute at most 0,
     * not shared, bit 8 of devAttribute and bit 5 of baseAttribute clear, and meta not mapping
     * bluetoothSupportLan to 1.
     */
    private fun isBluetoothOnlyDevice(deviceBean: DeviceBean): Boolean {
        // bluetoothCapability is read as hex: "1000" is 4096, and shifting right by 11 then
        // masking with 3 gives 2, so the device is rejected; null or empty props pass, and a
        // non-hex string makes toLong(16) throw NumberFormatException.
        return deviceBean.isSingleBle
                && TextUtils.isEmpty(deviceBean.parentDevId)
                && deviceBean.protocolAttribute <= 0L && !deviceBean.isShare
                && deviceBean.devAttribute shr 8 and 1L == 0L
                // bluetoothCapability is a hex bit field; some of its bits rule the device out
                && deviceBean.deviceBizPropBean.let { bizProps ->
                    bizProps == null || TextUtils.isEmpty(bizProps.bluetoothCapability)
                            || (bizProps.bluetoothCapability.toLong(16) shr 11 and 3L != 2L
                            && bizProps.bluetoothCapability.toLong(16) shr 4 and 1L == 0L
                            && bizProps.bluetoothCapability.toLong(16) shr 9 and 1L == 0L)
                }
                && deviceBean.baseAttribute shr 5 and 1L == 0L
                && (deviceBean.meta == null || deviceBean.meta["bluetoothSupportLan"] != 1)
    }

    private fun activateSucceedDevices(callback: () -> Unit) {
        // Each flag is cleared while its async step runs; the callback fires once both are set again
        var bluetoothComplete = true
        var zigbeeComplete = true
        
        // In install-code mode only the first item's successDevId gets a room move, and the !!
        // throws if that id is null.
        if (TextUtils.equals(activatorController.getActiveType(), "zigbeeInstallCode")) {
            val successList = listView.v0()
            if (successList.isNotEmpty()) {
                LoadingHelper.showLoading(context)
                bluetoothComplete = false
                bindIfNotBound(successList[0].successDevId!!) { 
                    bluetoothComplete = true
                    if (bluetoothComplete && zigbeeComplete) callback() 
                }
            }
        } else if (ActivatorConfig.getCurrentRoomId() > 0L) {
            val devIds = listView.v0().filter {
                activeSessions[it.successDevId] == null && it.successDevId != null
            }.map { it.successDevId ?: "" }
            
            if (devIds.isNotEmpty()) {
                bluetoothComplete = false
                LoadingHelper.showLoading(context)
                addDevicesToHome(devIds) { 
                    bluetoothComplete = true
                    if (bluetoothComplete && zigbeeComplete) callback() 
                }
            }
        }

        // Pending ids are drained by forEachPendingDevice, which clears zigbeeComplete until it
        // reports back.
        if (multModeEnabled) {
            if (isEnabled()) {
                pendingIds.addAll(
                    listView.v0().mapNotNull { it.successDevId }.filter { it !in addedDevIds }
                )
            }
            
            if (pendingIds.isNotEmpty()) {
                zigbeeComplete = false
                LoadingHelper.showLoading(context)
                forEachPendingDevice { 
                    zigbeeComplete = true
                    if (bluetoothComplete && zigbeeComplete) callback() 
                }
            }
        }

        // When no async step started, both flags are still true and the callback runs here
        // synchronously.
        if (bluetoothComplete && zigbeeComplete) {
            callback()
        }
    }

    /**
     * True only when the network layer allows batch pairing and the default_active_device
     * preference is true; that preference counts as true when it is unset.
     */
    private fun isBatchPairEnabled(): Boolean {
        return ThingSmartNetWork.isUseBatchPair() &&
                PreferencesUtil.getBoolean("default_active_device", true)
    }
}
