/*
 * Picks how a scanned device starts activation and handles a hard failure of the first plug&play
 * device. startActiveDevice2 sends each bean down one of four paths: 4G-first activation, an early
 * Wi-Fi list query or SSID fetch, the Wi-Fi search list (with the bean parked in pendingBean), or
 * direct activation through startActiveDevice3. pendingBean links the two methods: the Wi-Fi
 * selection paths store the device there, and failPlugPlayFirstStep later reads it as the device
 * whose first step failed. activeState must be assigned before failPlugPlayFirstStep runs. Setting
 * it to Deactivated there makes any later failure call return without doing anything.
 */
package unnamed

import com.calverex.smart.activator.core.kit.utils.isSupport4GActive
import com.calverex.smart.activator.core.kit.utils.isSupportObtainWifiListBeforeActive
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.activator.search.result.ui.inter.ISearchDeviceListView
import com.calverex.smart.widget.common.dialog.ThingCommonDialog

/**
 * Holds the model that is told about failed modes and the list view that receives beans. logTag is
 * used only in the 4G-first debug line of startActiveDevice2; other log calls carry no tag.
 */
internal class ActiveDevicePresenter(
    private val activatorModel: ActivatorModel,
    private val deviceListView: ISearchDeviceListView,
    private val logTag: String
) {
    // 待处理的弹窗
    private var pendingDialog: Pair<String, ThingCommonDialog>? = null

    // 暂存等待 Wi-Fi 信息的设备
    private var pendingBean: ThingDisplayActiveBean? = null

    // 为 true 时先查询 Wi-Fi 列表状态或直接放入列表，而不是展示 Wi-Fi 选择
    private var isActivating: Boolean = false

    /**
     * lateinit: failPlugPlayFirstStep tests it with `is` before assigning it, so reading it while
     * it is unassigned throws UninitializedPropertyAccessException. It must be set before the
     * first failure arrives.
     */
    private lateinit var activeState: ActivationState

    class ActivatorException(msg: String = "") : Exception()

    // 首个 plug&play 设备硬失败：标记失败、刷新列表，并结束 plugPlay 流程
    private fun failPlugPlayFirstStep(code: Int, msg: String) {
        /**
         * Copying the parked bean into a local lets the null check smart-cast it to non-null. All
         * later steps then act on the same device even if the field changes meanwhile.
         */
        val targetBean = pendingBean
        /**
         * With no parked device there is nothing to mark as failed. The method returns before
         * touching activeState, the model or the view.
         */
        targetBean ?: run {
            logError("plugPlay first-step failure proactively: needWifiDevice is null, skip")
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.a()
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            return
        }
        /**
         * Only a plug&play bean continues past this check. A normal device returns here and leaves
         * activeState unchanged, so a later plug&play failure can still be handled.
         */
        if (!targetBean.isPlugPlay) {
            logError("plugPlay first-step failure proactively: current device is not plug&play, skip")
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            return
        }
        /**
         * Deactivated works as a one-shot latch. The first full pass sets it below, so repeated
         * failure callbacks return here without failing the mode or refreshing the list a second
         * time.
         */
        if (activeState is ActivationState.Deactivated) {
            logError("plugPlay first-step failure proactively: already handled, skip")
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            return
        }
        /**
         * The latch is set before any model or view call. A failure call that arrives while the
         * steps below are running therefore hits the guard above instead of repeating them.
         */
        activeState = ActivationState.Deactivated
        /**
         * The first supported activator type is the mode reported as failed. The list must be
         * non-empty or indexing throws, and its first element must be an ActiveMode or the cast
         * throws ClassCastException.
         */
        val mode = targetBean.scanDeviceBean.supprotActivatorTypeList[0] as ActiveMode
        logWarning(
            "plugPlay first-step failure proactively -> direct failure, uniqueId=${targetBean.uniqueId} " +
                "code=$code msg=$msg"
        )
        /**
         * The numeric code is stored as its decimal string, so code 1004 becomes "1004". The error
         * text is always the fixed localized string, so the incoming msg reaches only the warning
         * log.
         */
        targetBean.errorCode = code.toString()
        targetBean.errorMsg = ResourceHelper.getString(R.string.IDS_KH_3721299631839)
        /**
         * The model hears about the failed mode before the view receives the updated bean in a
         * one-item list, followed by the c2 call.
         */
        activatorModel.onModeFailed(mode)
        deviceListView.y0(arrayListOf(targetBean))
        deviceListView.c2()
        /**
         * Runs only when isWifiSsidRequired() is false. From t2() it drops the failed bean by
         * equality and keeps the devices that still need Wi-Fi and are activatable. For example,
         * three remaining beans of which one needs Wi-Fi and is activatable give a one-item list
         * for Q0. The log calls this resetting them to ADD.
         */
        if (!isWifiSsidRequired()) {
            val remainList = deviceListView.t2().filter { it != targetBean }
            val resetList = remainList.filter { it.isNeedWifiDevice && it.isActivatable() }
            if (resetList.isNotEmpty()) {
                logDebug(
                    "plugPlay first-step failure: reset pending wifi devices to ADD, " +
                        "uniqueIds=${resetList.map { it.uniqueId }}"
                )
                // A new ArrayList copies the filtered items, so Q0 gets its own mutable list
                // rather than the read-only result of filter.
                deviceListView.Q0(ArrayList(resetList))
            }
        }

        /**
         * Plug&play is disabled with a reason that embeds the code, so code 7 gives "first device
         * plug&play hard failure code=7". The failure flow is finished only after the model and
         * view updates above.
         */
        disablePlugPlay("first device plug&play hard failure code=$code")
        finishFailureFlow()
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.a()
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.a()
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.b(0)
        DdlResult.b(0)
        DdlResult.b(0)
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.a()
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.a()
    }

    /**
     * Routing is checked in a fixed order. A null bean is logged and dropped. A bean that
     * needs4GActive wins over every Wi-Fi rule. A Wi-Fi device is handled next, but only while
     * isWifiSsidRequired() is false. Everything else goes to m2 and startActiveDevice3. Trace: a
     * bean that needs Wi-Fi, supports MULT_MODE and has B() false while isActivating is false is
     * parked and shown the search list, and startActiveDevice3 is not called.
     */
    private fun startActiveDevice2(bean: ThingDisplayActiveBean?) {
        // 功能：按设备能力和前置状态，选择“直接激活/先拉Wi-Fi列表/先走4G流程”
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.b(0)
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.b(0)
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.b(0)
        DdlResult.b(0)
        DdlResult.a()
        // A null bean is reported through ActivatorLog rather than logDebug, and no field or view
        // is touched.
        if (bean == null) {
            ActivatorLog.log("startActiveDevice is null bean !!!")
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            return
        }
        // Snapshot of the inputs that drive the branches below. In this line, hasWifiInfo prints
        // isWifiSsidRequired() and fallbackNeedWifi prints canActivate4G(), so read each value by
        // its call.
        logDebug(
            "startActiveDevice name=${bean.deviceName} uniqueId=${bean.uniqueId} " +
                "support4G=${isSupport4GActive(bean.scanDeviceBean)} " +
                "should4GFirst=${bean.needs4GActive()} " +
                "fallbackNeedWifi=${bean.canActivate4G()} " +
                "hasWifiInfo=${isWifiSsidRequired()} " +
                "isClickSkip=${deviceListView.B()}"
        )
        // The bean is flagged as 4G-first before m2 and startActiveDevice3 see it, so both get the
        // flag already set. The early return stops the shared startActiveDevice3 call at the end
        // from running a second time.
        if (bean.needs4GActive()) {
            bean.set4GFirstActivating(true)
            logDebug("$logTag startActiveDevice use4GFirst uniqueId=${bean.uniqueId}")
            deviceListView.m2(arrayListOf(bean))
            startActiveDevice3(bean)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.a()
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            return
        } else if (bean.isNeedWifiDevice && !isWifiSsidRequired()) {
            // Multi-mode devices get the richer handling. Other Wi-Fi devices go to the else
            // branch, which only parks the bean or hands it to Q0.
            if (bean.isSupport(ActiveMode.MULT_MODE)) {
                // Wi-Fi handling is skipped only when B() is true and the device cannot fall back
                // to 4G. Trace: B() true and canActivate4G() false gives `!true || false` = false,
                // so the bean goes to m2 and then startActiveDevice3. If canActivate4G() is true,
                // Wi-Fi handling runs whatever B() returns.
                if (!deviceListView.B() || bean.canActivate4G()) {
                    if (isActivating) {
                        // 支持提前拉取 Wi-Fi 列表时，先查询状态
                        if (isSupportObtainWifiListBeforeActive(bean.scanDeviceBean)) {
                            // A false result means the user must still choose Wi-Fi, so the bean
                            // is parked and the list shown. A true result starts the SSID fetch.
                            // In both cases the method returns without reaching
                            // startActiveDevice3.
                            val queryState = shouldPromptWifi(bean)
                            logDebug("startActiveByDevice ssidList queryState: $queryState ")
                            if (!queryState) {
                                pendingBean = bean
                                // In this branch MULT_MODE is already true, so the first argument
                                // reduces to !canActivate4G(). A device with 4G fallback passes
                                // false, one without passes true. The second argument forwards the
                                // scan bean's 5G support.
                                showSearchList(bean.isSupport(ActiveMode.MULT_MODE) && !bean.canActivate4G(), bean.scanDeviceBean.isSupport5G)
                                DdlResult.b(0)
                                DdlResult.a()
                                DdlResult.b(0)
                                DdlResult.a()
                                DdlResult.b(0)
                                DdlResult.a()
                                DdlResult.a()
                                DdlResult.a()
                                DdlResult.b(0)
                                DdlResult.b(0)
                                DdlResult.b(0)
                                DdlResult.a()
                                DdlResult.b(0)
                                DdlResult.b(0)
                                DdlResult.a()
                                DdlResult.a()
                                DdlResult.b(0)
                                DdlResult.a()
                                DdlResult.a()
                                DdlResult.a()
                                DdlResult.b(0)
                                DdlResult.a()
                                DdlResult.b(0)
                                DdlResult.a()
                                DdlResult.a()
                                DdlResult.b(0)
                                DdlResult.b(0)
                                DdlResult.b(0)
                                DdlResult.a()
                                DdlResult.a()
                                DdlResult.b(0)
                                DdlResult.b(0)
                                DdlResult.a()
                                DdlResult.a()
                                DdlResult.b(0)
                                return
                            }
                            // After the fetch starts, control goes to the return below, so
                            // startActiveDevice3 is never called directly on this path.
                            startSsidFetch(bean)
                        } else {
                            // Devices that cannot fetch the Wi-Fi list early are handed to Q0
                            // instead. The following return also skips startActiveDevice3.
                            deviceListView.Q0(arrayListOf(bean))
                        }
                        DdlResult.a()
                        DdlResult.a()
                        DdlResult.b(0)
                        DdlResult.a()
                        DdlResult.b(0)
                        DdlResult.a()
                        DdlResult.b(0)
                        DdlResult.b(0)
                        DdlResult.b(0)
                        DdlResult.a()
                        DdlResult.a()
                        DdlResult.b(0)
                        DdlResult.b(0)
                        DdlResult.a()
                        DdlResult.b(0)
                        DdlResult.b(0)
                        DdlResult.a()
                        DdlResult.a()
                        DdlResult.b(0)
                        DdlResult.b(0)
                        DdlResult.a()
                        DdlResult.b(0)
                        DdlResult.a()
                        DdlResult.b(0)
                        DdlResult.b(0)
                        DdlResult.a()
                        DdlResult.b(0)
                        DdlResult.b(0)
                        DdlResult.a()
                        DdlResult.b(0)
                        DdlResult.b(0)
                        DdlResult.a()
                        DdlResult.b(0)
                        DdlResult.a()
                        DdlResult.b(0)
                        DdlResult.a()
                        DdlResult.b(0)
                        DdlResult.a()
                        DdlResult.b(0)
                        DdlResult.a()
                        DdlResult.a()
                        DdlResult.a()
                        DdlResult.b(0)
                        DdlResult.b(0)
                        DdlResult.a()
                        DdlResult.b(0)
                        DdlResult.a()
                        DdlResult.b(0)
                        DdlResult.b(0)
                        DdlResult.a()
                        DdlResult.b(0)
                        DdlResult.a()
                        DdlResult.a()
                        DdlResult.b(0)
                        DdlResult.b(0)
                        DdlResult.b(0)
                        DdlResult.b(0)
                        DdlResult.a()
                        DdlResult.b(0)
                        DdlResult.a()
                        DdlResult.b(0)
                        DdlResult.a()
                        DdlResult.b(0)
                        return
                    }
                    // While not activating, a multi-mode Wi-Fi device is always parked and shown
                    // the search list, without the list query. The first argument again reduces to
                    // !canActivate4G().
                    pendingBean = bean
                    showSearchList(bean.isSupport(ActiveMode.MULT_MODE) && !bean.canActivate4G(), bean.scanDeviceBean.isSupport5G)
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.b(0)
                    DdlResult.a()
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.b(0)
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.b(0)
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.b(0)
                    DdlResult.b(0)
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.a()
                    DdlResult.a()
                    DdlResult.a()
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.a()
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.b(0)
                    DdlResult.b(0)
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.a()
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.b(0)
                    DdlResult.b(0)
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.b(0)
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.b(0)
                    DdlResult.b(0)
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.a()
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.b(0)
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.b(0)
                    DdlResult.a()
                    return
                }
                // Reached only when B() is true and there is no 4G fallback. The bean goes to m2
                // and then falls through to startActiveDevice3 at the end.
                deviceListView.m2(arrayListOf(bean))
            } else {
                // For a non-MULT_MODE device, isSupport(MULT_MODE) is false here. The first
                // argument to showSearchList is therefore always false, whatever canActivate4G()
                // returns.
                if (!isActivating) {
                    pendingBean = bean
                    showSearchList(bean.isSupport(ActiveMode.MULT_MODE) && !bean.canActivate4G(), bean.scanDeviceBean.isSupport5G)
                    DdlResult.b(0)
                    return
                }
                // Unlike the multi-mode activating path, this one does not return after Q0. The
                // bean then reaches startActiveDevice3 below.
                deviceListView.Q0(arrayListOf(bean))
            }
        } else {
            // Covers devices that do not need Wi-Fi, and Wi-Fi devices for which
            // isWifiSsidRequired() is true. Both go to m2 and then start activation directly.
            deviceListView.m2(arrayListOf(bean))
        }
        // Shared exit for the paths that did not return: the B()-without-4G case, the activating
        // non-multi-mode case and the direct case. Every other route has already returned above.
        startActiveDevice3(bean)
        DdlResult.a()
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.b(0)
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.a()
    }
}
