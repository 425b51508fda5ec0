/*
 * Tracks activation state for a device search list, decides when multi-mode or BLE batch
 * activation applies, filters the device list that gets shown, picks when to ask for Wi-Fi
 * credentials and moves newly activated devices into a room. Every decision reads bean lists from
 * listView and flags from activatorController. The flags isActivating and autoBindDone are shared
 * across calls, and the four logging helpers forward to Logger6.
 */
package unnamed

import com.calverex.smart.activator.core.kit.utils.isSupport4GActive
import com.calverex.smart.activator.core.kit.utils.isSupportObtainWifiListBeforeActive
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.activator.search.result.ui.inter.ISearchDeviceListView
import com.calverex.smart.activator.ui.kit.utils.wifiutil.Wifi
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.sdk.api.IResultCallback

class ActivationFlow {

    class ActivatorStateException(msg: String = "") : Exception()

    class ActivatorException(msg: String = "") : Exception()

    private var initialized = false

    /**
     * Set to true only by shouldPromptWifi and never cleared in this class, so that check can
     * succeed at most once per instance.
     */
    private var autoBindDone = false

    private var isActivating = false

    private val activatorController: ActivatorModel

    private val listView: ISearchDeviceListView

    private val TAG: String

    private fun updateDeviceList() {
        // Clearing this flag is the first step of every list refresh.
        isActivating = false
        listView.c2()

        // Only beans that are both activatable and need Wi-Fi survive. For example, with A
        // (activatable, needs Wi-Fi), X (activatable, no Wi-Fi) and C (activatable, needs Wi-Fi,
        // supports MULT_MODE), A and C remain, and only A remains when B() returns true.
        var mDisplayActiveBeans = listView.t2()
            .filter { it.isActivatable && it.isNeedWifiDevice }

        if (listView.B()) {
            mDisplayActiveBeans = mDisplayActiveBeans.filterNot { it.isSupport(ActiveMode.MULT_MODE) }
        }

        listView.Q0(mDisplayActiveBeans)
    }

    private fun canMultModeBatchActive(): Boolean {
        val activingMultModeDeviceList =
            listView.a1().filter {
                it.isActiving && (it.isSupport(ActiveMode.MULT_MODE) ||
                        it.isSupport(ActiveMode.BLE_WIFI))
            }
        // Both sides must hold: at least one activating MULT_MODE or BLE_WIFI bean, and a
        // controller that has batch enabled while its current mode is BLE_WIFI_BATCH.
        val batchEnable = activatorController.bleBatchEnable && (activatorController.currentBlueActiveMode == ActiveMode.BLE_WIFI_BATCH)

        logDebug(
            "canMultModeBatchActive" +
                    " activingMultModeDeviceList size = ${activingMultModeDeviceList.size}" +
                    ",batchEnable = $batchEnable"
        )

        return activingMultModeDeviceList.isNotEmpty() && batchEnable
    }

    // True only once: for the first listed device that can fetch the Wi-Fi list before activation
    // while no password is stored for the current Wi-Fi.
    private fun shouldPromptWifi(
        thingDisplayActiveBean: ThingDisplayActiveBean
    ): Boolean {
        // When the switch is off, the method always returns false.
        if (ActivatorSwitch.isEnabled()) {
            if (thingDisplayActiveBean.isNeedWifiDevice && !autoBindDone) {
                // Beans that support 4G activation but cannot activate 4G are dropped before the
                // position is measured, so index 0 means the first eligible bean.
                val list = listView.a1().filter { item ->
                    if (isSupport4GActive(item.scanDeviceBean)) {
                        if (!item.canActivate4G()) {
                            return@filter false
                        }
                    }
                    return@filter true
                }

                // indexOf gives -1 for a bean missing from the filtered list, so such a bean never
                // triggers the prompt.
                var index = list.indexOf(thingDisplayActiveBean);
                val wifiPwd = ThingSecurityPreferenceGlobalUtil.getString(
                    "THING_WIFI_PASSWD" + Wifi.a.n()
                )
                // A null stored password counts as missing, the same as an empty one.
                if (index == 0 && isSupportObtainWifiListBeforeActive(thingDisplayActiveBean.scanDeviceBean)
                    && wifiPwd.isNullOrEmpty()) {
                    autoBindDone = true
                    return autoBindDone
                }
            }
        }
        return false
    }

    private fun addDevicesToHome(
        succeedDevListNoRoomList: List<String>,
        callBack: (() -> Unit)?
    ) {
        // Devices go to RoomContext.currentRoomId, and callBack runs on both success and error, so
        // the caller always continues. On failure the user also sees a toast.
        ActivatorConfig.addDevicesToRoom(
            RoomContext.currentRoomId,
            succeedDevListNoRoomList,
            object : IResultCallback {
                override fun onSuccess() {
                    callBack?.invoke()
                }

                override fun onError(code: String?, error: String?) {
                    ToastUtils.showToast(appContext,
                        appContext.getString(R.string.str_activate_this_device_fail_devid) + " " + error)

                    callBack?.invoke()
                }

            })
    }

    //是否跳过蓝牙批量配网
    private fun shouldSkipBleBatch(): Boolean {
        val activingMultModeDeviceList =
            listView.a1().filter {
                it.isActiving && (it.isSupport(ActiveMode.MULT_MODE) ||
                        it.isSupport(ActiveMode.MULT_BLE))
            }

        logDebug("activingMultModeDeviceList = ${activingMultModeDeviceList.size}")
        // Unlike canMultModeBatchActive, this checks that a batch is actively running in MULT_BLE
        // mode, not merely that batching is enabled.
        val isaActivedBle =
            activatorController.bleBatchActiving && (activatorController.currentBlueActiveMode == ActiveMode.MULT_BLE)

        logDebug(
            "bleBatchActiving = ${activatorController.bleBatchActiving} , " +
                    "currentBlueActiveMode = ${activatorController.currentBlueActiveMode}"
        )
        logDebug("isaActivedBle = $isaActivedBle , isClickSkip = ${listView.B()}")

        // 是否点击了跳过
        return activingMultModeDeviceList.isNotEmpty() && isaActivedBle && !isWifiSsidRequired() && listView.B()
    }

    private fun logDebug(info: String) {
        Logger6.debug(info)
    }
    private fun logInfo(info: String) {
        Logger6.info(info)
    }
    private fun logWarning(info: String) {
        Logger6.warn(info)
    }
    private fun logError(info: String) {
        Logger6.error(info)
    }

}
