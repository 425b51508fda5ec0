/*
 * Decides how a failed device activation is shown in a search-result list, and what the flow does
 * next. failureDisplayLogic takes an error code, an active mode, a target id and a retry flag. It
 * writes an error message and code onto the matching ThingDisplayActiveBean items, then hands them
 * to listView through either y0 or f0. Along the way it may clear activeBean, mark dual-mode beans
 * as having tried 4G, call handleFailureDevice, or restart the EZ scan. pruneWifiDevices and
 * openPanel are separate steps that read and act on the same listView.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.activator.search.result.ui.inter.ISearchDeviceListView
import com.calverex.smart.sdk.bean.DeviceBean

/**
 * Holds one activation session's UI state; activeConfig is kept as activatorController, and the
 * type-check and EZ-scan decisions rely on it.
 */
class ActivationFlow(
    context: Context,
    activeBean: ThingDisplayActiveBean?,
    activeConfig: ActivatorController,
    listView: ISearchDeviceListView,
    activeState: ActivationState,
    logPrefix: String,
) {
    /**
     * Mutable; a failure on the BLE wired path resets it to null.
     */
    private var activeBean: ThingDisplayActiveBean? = activeBean
    private val activatorController: ActivatorController = activeConfig
    private var activeState: ActivationState = activeState
    /**
     * When this map is non-empty, openPanel calls SessionManager.release.
     */
    private var activeSessions: MutableMap<String, BindTarget> = HashMap()
    private var deviceMap: MutableMap<String, BindTarget> = HashMap()
    private var addibleHandled = false
    private var isActivating = false
    private val context = context
    private val listView: ISearchDeviceListView = listView
    private var handler: Handler? = null
    /**
     * Supplies the name used in the sub-device over-limit message; when it is null, the format
     * argument is null.
     */
    private var device: DeviceBean? = null
    private val logPrefix: String = logPrefix

    class ActivatorException(msg: String = "") : Exception()

    private fun failureDisplayLogic(
        errorCode: String?,
        activeMode: ActiveMode,
        id: String?,
        isCanRetry: Boolean,
        msg: String?,
        errDesc: String? = null,
        limitBean: ThingDeviceActiveLimitBean? = null
    ) {
        ActivatorLogger.log("failureDisplayLogic ----- , errorcode = " + errorCode + ",activeMode = " + activeMode + "  uuid: " + id)
        /**
         * Default text, kept unless a branch below replaces it.
         */
        var errdesc = ResourceHelper.getString(ActivatorStrings.failureDefault)
        var canRetry = isCanRetry
        var prefetchItems = false
        when (activeMode) {
            ActiveMode.LIGHTNING -> {
                // LIGHTNING ignores id: every bean that supports this mode gets the default
                // message and the error code.
                val it: Iterator<ThingDisplayActiveBean> = getSupportedBeans(activeMode).iterator()
                while (it.hasNext()) {
                    val thingDisplayActiveBean: ThingDisplayActiveBean = it.next()
                    thingDisplayActiveBean.errorMsg = errdesc
                    thingDisplayActiveBean.errorCode = errorCode
                    // Each bean goes in its own single-item list, so y0 is called once per bean.
                    listView.y0(arrayListOf(thingDisplayActiveBean))
                }
                prefetchItems = false
            }

            ActiveMode.MATTER_DISCOVERY -> {
                for (thingDisplayActiveBean2 in getSupportedBeans(activeMode)) {
                    // Only the bean whose uniqueId equals id is updated; TextUtils.equals treats
                    // two nulls as equal.
                    if (TextUtils.equals(thingDisplayActiveBean2.uniqueId, id)) {
                        dismissMatchingDialog(thingDisplayActiveBean2)
                        thingDisplayActiveBean2.errorCode = errorCode
                        // The shown message comes from ErrorMapper's title for the code, not from
                        // errdesc.
                        thingDisplayActiveBean2.errorMsg = ErrorMapper.getErrorInfo(errorCode).errorTitle
                        listView.y0(arrayListOf(thingDisplayActiveBean2))
                    }
                }
                prefetchItems = false
            }

            ActiveMode.SUB -> {
                // Unlike LIGHTNING, all SUB beans share one message and are sent to y0 together in
                // a single list.
                val supportedBeans: List<ThingDisplayActiveBean> = getSupportedBeans(activeMode)
                if (TextUtils.equals(
                        errorCode,
                        ActivatorError.SUB_DEV_OVER_LIMIT.errorCode
                    )
                ) {
                    errdesc = String.format(
                        ResourceHelper.getString(ActivatorStrings.subDeviceOverLimit),
                        device?.name
                    )
                }
                for (thingDisplayActiveBean3 in supportedBeans) {
                    thingDisplayActiveBean3.errorMsg = errdesc
                    thingDisplayActiveBean3.errorCode = errorCode
                }
                listView.y0(supportedBeans)
                prefetchItems = false
            }

            else -> {
                var failureMsg: String? = errDesc
                run switchDefault@{
                    // An IP mismatch keeps the caller's errDesc when one is given; for example,
                    // errDesc null gives the default failure text.
                    if (TextUtils.equals(errorCode, "ACTIVE_IP_NOT_MATCHED")) {
                        // keep the description sent with the error, else show the generic message
                        if (errDesc == null) {
                            failureMsg = errdesc
                        }
                        prefetchItems = false
                        return@switchDefault
                    }
                    // A scan-connect failure always becomes retryable, even when isCanRetry was
                    // false.
                    if (TextUtils.equals(
                            errorCode,
                            ActivatorError.SCAN_CONNECT_FAIL.errorCode
                        )
                    ) {
                        failureMsg = ResourceHelper.getString(ActivatorStrings.scanConnectFailure)
                        canRetry = true
                        prefetchItems = false
                        return@switchDefault
                    }
                    // DHCP_DISPATCH_FAIL skips this whole chain and falls to the Wi-Fi tail with
                    // the default message and prefetchItems true.
                    if (!TextUtils.equals(
                            errorCode,
                            ActivatorError.DHCP_DISPATCH_FAIL.errorCode
                        )
                    ) {
                        if (TextUtils.equals(
                                errorCode,
                                ActivatorError.WIFI_PASSWORD_ERROR.errorCode
                            )
                        ) {
                            errdesc = ResourceHelper.getString(ActivatorStrings.wifiPasswordError)
                            // Only the password error also calls updateDeviceList before the tail
                            // runs.
                            updateDeviceList()
                        } else if (TextUtils.equals(
                                errorCode,
                                ActivatorError.NOT_FOUND_ROUTER.errorCode
                            )
                        ) {
                            errdesc = ResourceHelper.getString(ActivatorStrings.routerNotFound)
                        } else if (TextUtils.equals(
                                errorCode,
                                ActivatorError.CANNOT_NOT_CONNECT_ROUTER.errorCode
                            )
                        ) {
                            errdesc = ResourceHelper.getString(ActivatorStrings.cannotConnectRouter)
                        } else {
                            // failures that are not caused by the Wi-Fi network
                            prefetchItems = false
                            if (TextUtils.equals(
                                    errorCode,
                                    "GUEST_NOT_SUPPORT_STRONG_BIND"
                                )
                            ) {
                                errdesc = ResourceHelper.getString(ActivatorStrings.guestNotSupportStrongBind)
                            } else if (TextUtils.equals(errorCode, "DEVICE_ALREADY_BIND")) {
                                errdesc = ResourceHelper.getString(ActivatorStrings.deviceAlreadyBound)
                            } else if (TextUtils.equals(errorCode, "207026")) {
                                val format = String.format(
                                    ResourceHelper.getString(ActivatorStrings.subDeviceOverLimit),
                                    device?.name
                                )
                                errdesc = format
                            } else if (TextUtils.equals(errorCode, "420")) {
                                errdesc = ResourceHelper.getString(ActivatorStrings.errorCode420)
                            } else if (TextUtils.equals(
                                    errorCode,
                                    "APP_PRODUCT_UNSUPPORT"
                                )
                            ) {
                                errdesc = ResourceHelper.getString(ActivatorStrings.appProductUnsupported)
                            } else if (TextUtils.equals(
                                    errorCode,
                                    "REPLACE_PID_INVALID"
                                )
                            ) {
                                errdesc = ResourceHelper.getString(ActivatorStrings.replacePidInvalid)
                            } else if (TextUtils.equals(
                                    errorCode,
                                    "device_double_scan_check_failure"
                                )
                            ) {
                                // Handled like SCAN_CONNECT_FAIL: the scan-connect text is shown
                                // and retry is forced on.
                                failureMsg = ResourceHelper.getString(ActivatorStrings.scanConnectFailure)
                                canRetry = true
                                return@switchDefault
                            } else if (TextUtils.equals(
                                    errorCode,
                                    "custom_failure_error_code"
                                )
                            ) {
                                if (msg != null) {
                                    failureMsg = msg
                                    return@switchDefault
                                }
                            } else if (TextUtils.equals(
                                    errorCode,
                                    ActivatorError.STATIC_IP_CFG_IFACE_NOT_FOUND.errorCode
                                )
                            ) {
                                errdesc =
                                    ResourceHelper.getString(ActivatorStrings.staticIpIfaceNotFound)
                            } else if (TextUtils.equals(
                                    errorCode,
                                    ActivatorError.STATIC_IP_CFG_IFACE_START_FAILED.errorCode
                                )
                            ) {
                                errdesc =
                                    ResourceHelper.getString(ActivatorStrings.staticIpIfaceStartFailed)
                            } else if (TextUtils.equals(
                                    errorCode,
                                    ActivatorError.STATIC_IP_CFG_SET_IP_FAILED.errorCode
                                )
                            ) {
                                errdesc =
                                    ResourceHelper.getString(ActivatorStrings.staticIpSetIpFailed)
                            } else if (TextUtils.equals(
                                    errorCode,
                                    ActivatorError.STATIC_IP_CFG_UNKNOWN_FAILED.errorCode
                                )
                            ) {
                                errdesc =
                                    ResourceHelper.getString(ActivatorStrings.staticIpUnknownFailed)
                            } else if (TextUtils.equals(
                                    errorCode,
                                    ActivatorError.STATIC_IP_CFG_DEVICE_NOT_SUPPORT.errorCode
                                )
                            ) {
                                errdesc =
                                    ResourceHelper.getString(ActivatorStrings.staticIpDeviceNotSupport)
                            }
                            // Codes matched by nothing above end here with the default failure
                            // text.
                            failureMsg = errdesc
                            return@switchDefault
                        }
                    }
                    // failures caused by the Wi-Fi network
                    failureMsg = errdesc
                    prefetchItems = true
                }
                // The default branch works on listView.a1() items whose uniqueId equals id, not on
                // getSupportedBeans.
                val mSearchDeviceList = listView.a1()
                val connectFailBeans = ArrayList<ThingDisplayActiveBean>()
                for (thingDisplayActiveBean4 in mSearchDeviceList) {
                    if (TextUtils.equals(id, thingDisplayActiveBean4.uniqueId)) {
                        connectFailBeans.add(thingDisplayActiveBean4)
                    }
                }
                for (thingDisplayActiveBean5 in connectFailBeans) {
                    thingDisplayActiveBean5.errorMsg = failureMsg
                    thingDisplayActiveBean5.errorCode = errorCode
                    // errorDesc gets the raw errDesc argument, while errorMsg gets the computed
                    // failureMsg.
                    thingDisplayActiveBean5.errorDesc = errDesc
                    if (limitBean != null) {
                        // limitBean only fills blanks: an existing successDevId or deviceName on
                        // the bean is never overwritten, and an empty value in limitBean is
                        // ignored.
                        if (TextUtils.isEmpty(thingDisplayActiveBean5.successDevId) && !TextUtils.isEmpty(
                                limitBean.id
                            )
                        ) {
                            thingDisplayActiveBean5.successDevId = limitBean.id
                        }
                        if (TextUtils.isEmpty(thingDisplayActiveBean5.deviceName) && !TextUtils.isEmpty(
                                limitBean.name
                            )
                        ) {
                            thingDisplayActiveBean5.deviceName = limitBean.name
                        }
                    }
                }
                // True when at least one failed bean was in the 4G-first state; an empty list
                // gives false.
                val prefetchActive = connectFailBeans.isNotEmpty() && connectFailBeans.any { it.is4GFirstActivating() }
                if (prefetchActive) {
                    // the 4G-first activation failed: mark the devices as attempted so they fall back
                    if (limitBean == null) {
                        // Without a limitBean the fallback is always retryable; with one, canRetry
                        // keeps its earlier value.
                        canRetry = true
                    }
                    logError("$logPrefix failureFallback activeMode=${activeMode} errorCode=${errorCode} limitBean=${limitBean != null} deviceIds=${connectFailBeans.map { it.uniqueId }}")
                    connectFailBeans.forEach { bean ->
                        bean.set4GAttempted(true)
                        bean.set4GFirstActivating(false)
                        logDebug("$logPrefix markFallback uniqueId=${bean.uniqueId} is4GAttempted=${bean.is4GAttempted()}")
                        // These two codes override whatever message was chosen above, but only for
                        // beans in the fallback path.
                        if (TextUtils.equals(errorCode, "207005")) {
                            bean.errorMsg = ResourceHelper.getString(ActivatorStrings.errorCode207005)
                        } else if (TextUtils.equals(errorCode, "207221")) {
                            bean.errorMsg = ResourceHelper.getString(ActivatorStrings.errorCode207221)
                        }
                    }
                }
                // The routing below is checked in order. A retryable failure outside SIGMESH_SUB
                // and static-IP mode goes to f0. Static-IP mode goes to y0. BLE wired active then
                // splits on limitBean, and everything else goes to y0.
                val isStaticIPMode = this.activatorController.getActivatorType() == ActivatorType.STATIC_IP_BLE.type
                if (canRetry && activeMode !== ActiveMode.SIGMESH_SUB && !isStaticIPMode) {
                    listView.f0(connectFailBeans)
                } else if (isStaticIPMode) {
                    // In static-IP mode activeBean is cleared only when isBleWiredActive holds;
                    // the beans go to y0 either way.
                    if (isBleWiredActive(activeMode, connectFailBeans)) {
                        this.activeBean = null
                    }
                    listView.y0(connectFailBeans)
                } else if (isBleWiredActive(activeMode, connectFailBeans)) {
                    this.activeBean = null
                    // With a limitBean the beans go to y0 unchanged, and the bleWiredFailure
                    // rewrite below does not run.
                    if (limitBean != null) {
                        listView.y0(connectFailBeans)
                    } else {
                        for (thingDisplayActiveBean6 in connectFailBeans) {
                            // isStaticIPFailure is true when errorCode is one of the five
                            // STATIC_IP_CFG codes. For example, STATIC_IP_CFG_SET_IP_FAILED gives
                            // true, so the static-IP text chosen earlier is kept instead of
                            // bleWiredFailure.
                            val isStaticIPFailure = if (!TextUtils.equals(
                                    errorCode,
                                    ActivatorError.STATIC_IP_CFG_IFACE_NOT_FOUND.errorCode
                                ) && !TextUtils.equals(
                                    errorCode,
                                    ActivatorError.STATIC_IP_CFG_IFACE_START_FAILED.errorCode
                                ) && !TextUtils.equals(
                                    errorCode,
                                    ActivatorError.STATIC_IP_CFG_SET_IP_FAILED.errorCode
                                ) && !TextUtils.equals(
                                    errorCode,
                                    ActivatorError.STATIC_IP_CFG_UNKNOWN_FAILED.errorCode
                                ) && !TextUtils.equals(
                                    errorCode,
                                    ActivatorError.STATIC_IP_CFG_DEVICE_NOT_SUPPORT.errorCode
                                ) && (!TextUtils.equals(
                                    errorCode,
                                    "130"
                                ) || this.activatorController.getActivatorType() != ActivatorType.STATIC_IP_BLE.type)
                            ) false else true
                            // BLE_WIRED failures that are not static-IP failures show the generic
                            // BLE wired message.
                            if (activeMode === ActiveMode.BLE_WIRED && !isStaticIPFailure) {
                                thingDisplayActiveBean6.errorMsg = ResourceHelper.getString(ActivatorStrings.bleWiredFailure)
                            }
                            // Clearing the selected mode means the bean is re-sent to f0 with no
                            // mode chosen.
                            thingDisplayActiveBean6.selectedActiveModeEnum = null
                        }
                        listView.f0(connectFailBeans)
                    }
                } else {
                    listView.y0(connectFailBeans)
                }
                // The dual-mode notification is sent only after the list has been updated with the
                // fallback flags.
                if (prefetchActive) {
                    notifyDualModeDevices("promote4GWait")
                }
            }
        }
        /**
         * Runs for every mode: the first a1() item whose uniqueId equals id decides whether
         * handleFailureDevice is called.
         */
        var connectionFailDevice: ThingDisplayActiveBean? = null
        for (thingDisplayActiveBean7 in listView.a1()) {
            if (TextUtils.equals(thingDisplayActiveBean7.uniqueId, id)) {
                connectionFailDevice = thingDisplayActiveBean7
                break
            }
        }
        logDebug("current failureDevice = " + connectionFailDevice)
        /**
         * For LIGHTNING or SUB, id may match no list item, and then only the log runs.
         */
        if (connectionFailDevice != null) {
            handleFailureDevice()
        } else {
            logDebug("current device is Addible!")
        }
        /**
         * Example: WIFI_PASSWORD_ERROR sets prefetchItems true, so no EZ scan starts.
         * DEVICE_ALREADY_BIND leaves it false, so the scan starts whenever isNeedStartEzScan
         * returns true.
         */
        if (!prefetchItems && activatorController.isNeedStartEzScan()) {
            logDebug("no Wifi ErrorCode and isNeedStartEzScan")
            startEzScan()
        }
    }

    /**
     * Collects activatable beans from listView.t2() that need Wi-Fi, leaving out keepUniqueId, and
     * passes them to Q0 only when at least one remains. A null keepUniqueId excludes only beans
     * whose uniqueId is also null.
     */
    private fun pruneWifiDevices(keepUniqueId: String?) {
        val iterator: Iterator<*> = listView.t2().iterator()
        var filter = ArrayList<ThingDisplayActiveBean>()
        while (true) {
            if (!iterator.hasNext()) {
                break
            }
            val obj = iterator.next()
            // The cast throws ClassCastException if t2() yields anything other than a
            // ThingDisplayActiveBean.
            val bean = obj as ThingDisplayActiveBean
            if (bean.isActivatable() && bean.isNeedWifiDevice && bean.uniqueId != keepUniqueId) {
                filter.add(bean)
            }
        }
        // When listView.B() is true, beans supporting MULT_MODE are kept out. For example,
        // candidates A and C, with C supporting MULT_MODE, leave only A.
        if (listView.B()) {
            val removeList = filter.filterTo(ArrayList<ThingDisplayActiveBean>()) { !it.isSupport(ActiveMode.MULT_MODE) }
            filter = removeList
        }
        if (filter.isNotEmpty()) {
            listView.Q0(filter)
        }
    }

    /**
     * Dismisses the loading UI, then opens the panel with the context, listView.v0() and the
     * caller's flag. Sessions are released only when activeSessions is non-empty, and that check
     * always comes after the panel is opened.
     */
    private fun openPanel(isOpenPanel: Boolean) {
        LoadingHelper.dismiss()
        PanelController.open(context, listView.v0(), isOpenPanel)
        if (this.activeSessions.isNotEmpty()) {
            SessionManager.release()
        }
        // A fixed sequence of mark and markValue(0) calls; none of its arguments come from the
        // flow's state or the isOpenPanel flag.
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.markValue(0)
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.markValue(0)
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markValue(0)
    }
}
