/*
 * Restarts activation of scanned devices after the user answers a follow-up screen: a Wi-Fi
 * credential choice, a BLE wired-or-wireless choice, or a paused activation that is waiting for
 * input. Each entry point reads presenter state (pendingBean, activeBean, allStarting,
 * activeState) and the pause state held by activatorController. It then does one of four things:
 * reports success for a device that is already bound, resumes a paused activation, cancels it, or
 * starts again through startActiveDevice2 or startAllDevices. listView receives device lists and
 * UI calls along the way. activatorController, listView and activeState are lateinit, so reading
 * any of them before it is assigned throws UninitializedPropertyAccessException.
 */
package unnamed

import android.text.TextUtils
import com.calverex.smart.activator.core.kit.bean.ThingActivatorPauseStateBean
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.activator.search.result.ui.inter.ISearchDeviceListView
import com.calverex.smart.sdk.bean.DeviceBean

class ActiveDevicePresenter {

    /**
     * Controller used by every path here: it reads and clears the pause state, updates the active
     * mode, resumes activation and emits success.
     */
    private lateinit var activatorController: ActivatorModel
    private lateinit var listView: ISearchDeviceListView

    /**
     * Read only by isZigBeeSubEnabled in this class.
     */
    private var device: DeviceBean? = null
    /**
     * Target of the BLE wired-or-wireless restart; the chosen mode is written onto this bean
     * before it is restarted.
     */
    private var activeBean: ThingDisplayActiveBean? = null
    /**
     * Device waiting on Wi-Fi input. The paused path overwrites it from the pause uuid, and the
     * non-Wi-Fi path sets it to null after use.
     */
    private var pendingBean: ThingDisplayActiveBean? = null
    /**
     * When true, restartActiveNeedWifiDevice goes on even without a pendingBean and ends in
     * startAllDevices if an SSID is needed.
     */
    private var allStarting = false
    /**
     * Set to true on every call to restartActiveAfterChooseWifi, including the early return.
     */
    private var addibleHandled = false
    /**
     * Set to true only on the non-paused path of restartActiveNeedWifiDevice, before it branches
     * on whether an SSID is needed.
     */
    private var isActivating = false
    /**
     * Checked for Deactivated so a plug-and-play failure is not reported twice; each success
     * branch sets it to Pending.
     */
    private lateinit var activeState: ActivationState

    /* Wi-Fi 设备 SSID / PWD 选择完毕后 , 重新激活当前 Wi-Fi 设备 */
    fun restartActiveAfterChooseWifi(clickType: PanelControl, ssid: String?, pwd: String?) {
        // Assigned before the null check, so the flag is true even when the method returns at once
        // for a missing pendingBean.
        addibleHandled = true
        val needWifiDevice = pendingBean
        if (needWifiDevice == null) {
            // A null or empty password is logged as it is, and any other value is logged as "***".
            // The same masking is used in the debug log below and in restartActiveNeedWifiDevice.
            logWarning("  restartActiveAfterChooseWifi: needWifiDevice is null,ssid:$ssid,pwd:${if (pwd.isNullOrEmpty()) pwd else "***"}")
            Tracer.mark()
            Tracer.mark()
            Tracer.markCode(0)
            Tracer.mark()
            return
        }
        logDebug("  restartActiveAfterChooseWifi:needWifiDevice plugplayStatus:" + needWifiDevice.isSupport(ActiveMode.MULT_MODE) + ", clickType = " + clickType + ",ssid:" + ssid + ",pwd:" + (if (pwd.isNullOrEmpty()) pwd else "***"))
        // stateDevice selects the branch below. If it is non-null and passes isActiveDeviceMatch,
        // a success branch runs. If it is null while the pending device is plug-and-play under
        // NOT_FIND_WIFI, the failure branch runs.
        val stateDevice = getStateDevice()
        if (clickType == PanelControl.NOT_FIND_WIFI){
            // All three must hold: the click is NOT_FIND_WIFI, pendingBean is plug-and-play, and
            // there is no state device. A plug-and-play bean with a state device instead falls
            // through to the success check below.
            if (pendingBean != null && pendingBean!!.isPlugPlay()
                    && stateDevice == null){
                // A Deactivated state means the failure was already reported. The state is moved
                // to Pending and the method returns, so unless activeState changes elsewhere, a
                // second NOT_FIND_WIFI after this one reaches failPlugPlayFirstStep.
                if (activeState is ActivationState.Deactivated) {
                    // plugPlay 已由上一次直接失败事件处理过，避免重复提示。
                    logDebug("restartActiveAfterChooseWifi: plugPlay direct failure already handled, ignore duplicate NOT_FIND_WIFI")
                    activeState = ActivationState.Pending
                    Tracer.markCode(0)
                    Tracer.mark()
                    Tracer.markCode(0)
                    Tracer.mark()
                    return
                }
                logWarning("restartActiveAfterChooseWifi: NOT_FIND_WIFI + plugPlay device + no plugPlay cache -> direct failure (uniqueId=${pendingBean?.uniqueId})")
                // The method returns right after this call, so this case never reaches
                // handleWifiChooseClick.
                failPlugPlayFirstStep(0, null)
                Tracer.markCode(0)
                Tracer.markCode(0)
                Tracer.mark()
                Tracer.markCode(0)
                Tracer.mark()
                Tracer.mark()
                Tracer.markCode(0)
                Tracer.markCode(0)
                Tracer.mark()
                Tracer.mark()
                Tracer.markCode(0)
                Tracer.markCode(0)
                Tracer.mark()
                Tracer.markCode(0)
                Tracer.markCode(0)
                Tracer.mark()
                Tracer.markCode(0)
                Tracer.mark()
                Tracer.mark()
                Tracer.markCode(0)
                Tracer.markCode(0)
                Tracer.mark()
                Tracer.mark()
                Tracer.markCode(0)
                Tracer.mark()
                Tracer.markCode(0)
                Tracer.mark()
                Tracer.markCode(0)
                Tracer.mark()
                Tracer.markCode(0)
                Tracer.markCode(0)
                Tracer.markCode(0)
                Tracer.mark()
                Tracer.mark()
                Tracer.markCode(0)
                Tracer.mark()
                Tracer.markCode(0)
                Tracer.mark()
                Tracer.mark()
                Tracer.mark()
                Tracer.mark()
                return
            }
        }
        /*
         * 此处仅为用户点击NOT_FIND_WIFI选择失败页面时，plugplay方式绑定已成功，做点击事件响应处理
        */
        if (clickType == PanelControl.NOT_FIND_WIFI && stateDevice != null && isActiveDeviceMatch(stateDevice))  {
            logDebug("plugPlay activated but wifi list empty/error -> emit success, devId=${stateDevice.devId}")
            // Moved to Pending before success is emitted, which matches the other two success
            // paths in this class.
            activeState = ActivationState.Pending
            // The first supported activator type becomes the active mode. pendingBean must be
            // non-null and that list must be non-empty, or this line throws.
            activatorController.updateActiveMode(pendingBean!!.scanDeviceBean.supprotActivatorTypeList[0] as ActiveMode)
            listView.c2()
            listView.g1(true)
            // The order is: the listView calls, then settlePendingDevices, then emitActiveSuccess
            // for the already bound state device.
            settlePendingDevices(pendingBean)
            activatorController.emitActiveSuccess(stateDevice)
            Tracer.markCode(0)
            Tracer.markCode(0)
            Tracer.mark()
            Tracer.markCode(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.markCode(0)
            Tracer.markCode(0)
            Tracer.markCode(0)
            Tracer.mark()
            Tracer.markCode(0)
            Tracer.markCode(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.markCode(0)
            Tracer.markCode(0)
            Tracer.mark()
            Tracer.markCode(0)
            Tracer.mark()
            Tracer.markCode(0)
            Tracer.mark()
            Tracer.markCode(0)
            Tracer.mark()
            Tracer.markCode(0)
            Tracer.mark()
            Tracer.markCode(0)
            Tracer.mark()
            Tracer.markCode(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.markCode(0)
            Tracer.mark()
            Tracer.markCode(0)
            Tracer.markCode(0)
            Tracer.markCode(0)
            Tracer.markCode(0)
            Tracer.mark()
            Tracer.markCode(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.markCode(0)
            Tracer.mark()
            Tracer.markCode(0)
            Tracer.markCode(0)
            Tracer.markCode(0)
            Tracer.mark()
            Tracer.markCode(0)
            Tracer.mark()
            Tracer.markCode(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.markCode(0)
            Tracer.mark()
            Tracer.markCode(0)
            Tracer.mark()
            Tracer.markCode(0)
            Tracer.markCode(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.markCode(0)
            Tracer.markCode(0)
            Tracer.markCode(0)
            Tracer.mark()
            Tracer.markCode(0)
            return
        }
        // Same as the NOT_FIND_WIFI success branch, except the active mode is not updated and
        // listView.g1 is not called.
        if (clickType == PanelControl.SKIP
                && stateDevice != null
                && isActiveDeviceMatch(stateDevice)) {
            logDebug("plugPlay skip confirmed in InputWifi -> emit success, devId=${stateDevice.devId}")
            activeState = ActivationState.Pending
            listView.c2()
            settlePendingDevices(pendingBean)
            activatorController.emitActiveSuccess(stateDevice)
            Tracer.markCode(0)
            Tracer.markCode(0)
            Tracer.mark()
            Tracer.markCode(0)
            Tracer.mark()
            Tracer.markCode(0)
            Tracer.mark()
            Tracer.markCode(0)
            Tracer.markCode(0)
            Tracer.mark()
            Tracer.markCode(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.markCode(0)
            Tracer.markCode(0)
            Tracer.markCode(0)
            Tracer.mark()
            Tracer.markCode(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.markCode(0)
            return
        }
        // This is reached by any other click type, and by NOT_FIND_WIFI or SKIP when neither the
        // failure case nor a matching state device applies; the raw ssid and pwd are passed
        // through.
        handleWifiChooseClick(clickType, ssid, pwd)
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.mark()
    }

    /**
     * 激活BLE 绑定类型选择页后 , 根据选择 , 重新启动有线或者无线配网
     */
    fun restartActiveBleWiredDevice(isUseWired: Boolean) {
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.mark()
        // With no activeBean, the method logs and returns without starting anything.
        if (activeBean == null) {
            logWarning("restartActiveBleWiredDevice blueWiredDevice is null")
            return
        }
        logDebug("restartActiveBleWiredDevice : isUseWired = $isUseWired")
        // The mode is written onto the bean itself so startActiveDevice2 picks it up; for example,
        // isUseWired=false gives BLE_WIFI.
        activeBean!!.selectedActiveModeEnum = if (isUseWired) ActiveMode.BLE_WIRED else ActiveMode.BLE_WIFI
        startActiveDevice2(activeBean)
    }

    /** SSID / PWD 输入完毕后重新激活需要 Wi-Fi 的设备 */
    fun restartActiveNeedWifiDevice(ssid: String?, pwd: String?) {
        logInfo("  restartActiveNeedWifiDevice:isStartAllDevice: $allStarting,ssid:$ssid,pwd:${if (pwd.isNullOrEmpty()) pwd else "***"}")
        // A non-null pause state takes priority over pendingBean and allStarting, and every path
        // inside this block returns.
        if (activatorController.getPauseState().value != null) {
            // The cast throws ClassCastException if the pause value is of any other type.
            val uuid = (activatorController.getPauseState().value as ThingActivatorPauseStateBean).uuid
            // pendingBean is replaced by the first a1() entry whose uniqueId equals the paused
            // uuid. With no match it becomes null, and the !! uses below throw
            // NullPointerException.
            pendingBean = listView.a1().find { it.uniqueId == uuid }
            logInfo("  restartActiveNeedWifiDevice pausedev:$pendingBean)")

            // TextUtils.isEmpty treats a null SSID and "" the same way.
            if (TextUtils.isEmpty(ssid)){
                val stateDevice = getStateDevice()
                // Matches against the paused uuid with isUuidOrDevIdMatch, not
                // isActiveDeviceMatch, and needs listView.B() to be true.
                if (listView.B() && stateDevice != null && isUuidOrDevIdMatch(stateDevice, uuid)) {
                    logDebug("plugPlay paused-skip confirmed -> emit success, devId=${stateDevice.devId}")
                    activeState = ActivationState.Pending
                    activatorController.updateActiveMode(pendingBean!!.scanDeviceBean.supprotActivatorTypeList[0] as ActiveMode)
                    // Within this method, the pause state is cleared only on this success path.
                    activatorController.getPauseState().value = null
                    listView.c2()
                    settlePendingDevices(pendingBean)
                    activatorController.emitActiveSuccess(stateDevice)
                    return
                }
                // 根据用户选择走错误流程或者成功流程
                if (pendingBean!!.isSupport(ActiveMode.MULT_MODE)) {
                    if (listView.B()) {
                        // 点击了跳过
                        resumeActiveDevice(pendingBean!!, ActiveRequestBuilder(uuid))
                    } else {
                        // 点击了确定
                        cancelResumeActiveDevice(pendingBean!!)
                    }
                    return
                }
                cancelResumeActiveDevice(pendingBean!!)
                return
            }
            // With a non-empty SSID and listView.B() true, the resume still uses a uuid-only
            // builder, so the ssid and pwd entered here are not passed on.
            if (listView.B()) {
                // 点击了跳过
                resumeActiveDevice(pendingBean!!,ActiveRequestBuilder(uuid))
                return
            }
            if (!TextUtils.isEmpty(ssid)){
                // 点击了确定
                pruneWifiDevices(pendingBean!!.uniqueId)
                resumeActiveDevice(pendingBean!!,ActiveRequestBuilder(uuid , ssid, pwd))
                return
            }
            cancelResumeActiveDevice(pendingBean!!)
            return
        }
        // Nothing to restart when there is no single pending device and no start-all run.
        if (pendingBean == null && !allStarting) {
            return
        }
        isActivating = true
        if (!isWifiSsidRequired()) {
            logInfo("  restartActiveNeedWifiDevice: not wifi")
            if (pendingBean != null) {
                logInfo("needWifiDevice = $pendingBean")
                // Starts only when listView.B() is true and the bean is plug-and-play without 4G
                // activation; for example, a plug-and-play bean where canActivate4G() is true goes
                // to the else-if instead.
                if (listView.B() && pendingBean?.isPlugPlay() == true
                        && (pendingBean == null || !pendingBean!!.canActivate4G())) {
                    logInfo("restartActiveNeedWifiDevice  needWifiDevice?.isPlugPlay() == true ")
                    startActiveDevice2(pendingBean)
                } else if (!pendingBean!!.isRetryState){
                    listView.Q0(listOf(pendingBean!!))
                }
                // Cleared on both sub-branches, so a later call with allStarting false returns at
                // the early check.
                pendingBean = null
            } else {
                if (listView.B()) {
                    // 对多态设备的处理
                    val mode4gList = (listView.t2() as List<ThingDisplayActiveBean>).filter {
                        it.isSupport(ActiveMode.MULT_MODE) && !it.canActivate4G()
                    }
                    listView.m2(mode4gList)
                }
                val otherList = (listView.t2() as List<ThingDisplayActiveBean>).filter { !it.isNeedWifiDevice }
                listView.m2(otherList)
            }
            // Runs on both non-Wi-Fi sub-paths before returning.
            updateTimeOut()
            return
        }
        // Wi-Fi is needed here: a single pending device is restarted alone, and otherwise
        // (allStarting is true) every device is started.
        pendingBean?.let {
            startActiveDevice2(it)
        } ?:startAllDevices()
    }

    /** 恢复激活情况 */
    fun resumeActiveDevice(bean: ThingDisplayActiveBean, builder: ActiveRequestBuilder) {
        // The mode comes from the first supported activator type; an empty list throws here.
        val activeMode = bean.scanDeviceBean.supprotActivatorTypeList[0] as ActiveMode
        // The list view gets a one-element list and the bean's own timeout before the resume
        // request is sent.
        listView.d2(arrayListOf(bean), bean.timeOut)
        logDebug("  resumeActiveDevice --- activeMode = $activeMode ,buidler = $builder")
        activatorController.resumeActive(activeMode, builder)
    }

    /**
     * Unlike resumeActiveDevice, the caller supplies the mode and no list view call is made; it
     * only logs and forwards to resumeActive.
     */
    fun resumeActiveDevices(activeMode: ActiveMode, builder: ActiveRequestBuilder) {
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.mark()
        logDebug("resumeActiveDevices --- activeMode = $activeMode , builder = $builder")
        activatorController.resumeActive(activeMode, builder)
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.markCode(0)
    }

    fun isZigBeeSubEnabled(): Boolean {
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.mark()
        // The safe call gives null when device is null, which is not equal to 2, so the result is
        // true only for a non-null device whose status is exactly 2.
        return device?.zigBeeBleSubEnableStatus == 2
    }

    class ActivatorException(msg: String = "") : Exception()
}
