/*
 * A bottom-sheet dialog shows discovered devices through a DiscoverPopupController and reacts when
 * one is picked. A pick flows from the controller's callback into selectDevice. That method may
 * send the user to a user-information page, try single-device pairing, or fall through to
 * goConnect. goConnect runs the injected callback, or opens the search result page with the whole
 * list. refreshDeviceList pushes the adapter's current devices into the controller while the sheet
 * is shown. Every close path goes through the overridden dismiss, which releases the controller
 * first.
 */
package com.calverex.smart.activator.ui.kit.dialog

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.ui.kit.dialog.discover.DiscoverPopupController
import com.calverex.smart.activator.ui.kit.singlepair.SinglePairTargetRouter
import java.io.Serializable
import unnamed.ActivatorConfig
import unnamed.DeviceAdapter
import unnamed.ResourceIds7
import unnamed.ResourceLayouts
import unnamed.Router2
import unnamed.SinglePairSupport
import unnamed.ThingCommonUtil2

/**
 * Bottom dialog that lists newly discovered devices and lets the user pick one to continue
 * pairing.
 *
 * 搜索到新设备后展示的底部弹窗，负责列出可选设备并驱动后续配网逻辑。
 */
class ScanDeviceDialog(
    host: Activity,
    private val adapter: DeviceAdapter,
    private val onGoConnect: ((List<ThingActivatorScanDeviceBean>) -> Unit)? = null
) : BaseBottomDialog(host) {

    /**
     * Kept as a field because host is only a constructor parameter; navigation and finish() need
     * it after init.
     */
    private val activity: Activity = host
    private val discoverPopup: DiscoverPopupController

    init {
        /**
         * Inflate the device selection sheet and bind the interactive controls.
         * 生成结果弹窗容器，并绑定交互控件。
         */
        val v = LayoutInflater.from(host).inflate(ResourceLayouts.dialog_scan_device, null, false)
        setContentView(v)

        fitBottomSheet(
            v.findViewById(ResourceIds7.cl_root),
            window,
            366
        )

        /**
         * Route device selection from the popup back into this dialog.
         * 设备选择的交互统一回到弹窗内部处理。
         */
        discoverPopup = DiscoverPopupController(
            v,
            DiscoverPopupController.Callback { uniqueId ->
                selectDevice(uniqueId)
            }
        )

        v.findViewById<ImageView>(ResourceIds7.iv_close).apply {
            setOnClickListener { view ->
                dismiss()
            }
        }
    }

    /**
     * Launches the search result page with the given devices as a serializable list.
     * 携带可序列化的设备列表启动搜索结果页面。
     */
    private fun defaultGoConnect(beans: List<ThingActivatorScanDeviceBean>) {
        val ctx = activity
        val bundle = Bundle().apply {
            // The cast succeeds only if the runtime list class implements Serializable; otherwise
            // it throws ClassCastException.
            putSerializable(
                "scan_device_list",
                beans as Serializable
            )

            putBoolean("is_open_result_page_search_ble", true)
        }
        Router2.open(
            Router2.buildUrlWithBundle(
                ctx,
                "activator-search-result",
                bundle
            )
        )
    }

    /**
     * Invokes the injected navigation callback (or the default one) and dismisses the dialog.
     * 触发外部注入的跳转回调（或默认回调），随后关闭弹窗。
     */
    private fun goConnect(beans: List<ThingActivatorScanDeviceBean>) {
        // A null onGoConnect falls back to opening the search result page. Either way dismiss()
        // follows, so the sheet closes after the callback returns.
        val callback = onGoConnect ?: ::defaultGoConnect
        callback.invoke(beans)
        dismiss()
    }

    /**
     * Coordinates the selection flow: it reads device data, applies business rules
     * (user information completion or single-pair routing) and either stops here or
     * delegates to [goConnect].
     * 负责处理设备选择流程：读取数据、应用业务逻辑（补全用户信息或单设备配对），
     * 否则交由 [goConnect] 继续后续处理。
     */
    private fun selectDevice(uniqueId: String) {
        val list = discoverPopup.deviceList()
        // The whole discovered list is checked, not only the picked device. One bean with
        // bindLevel 3 is enough to abandon the selection, close the sheet and finish the host
        // activity.
        if (ActivatorConfig.isCompleteUserInfoEnabled()) {
            val needUserInfo = list.any { bean ->
                bean.bindLevel == 3
            }
            if (needUserInfo) {
                Router2.open(Router2.buildUrl(activity, "complete_user_information"))
                dismiss()
                activity.finish()
                return
            }
        }

        val bean = discoverPopup.findDevice(uniqueId)
        // Single pairing is tried only when both checks pass and the picked id resolves to a bean.
        // Otherwise the flow goes straight to goConnect.
        val singlePairEligible = ThingCommonUtil2.isAvailable(activity) &&
                SinglePairSupport.isSupported()

        if (bean != null && singlePairEligible) {
            // The first lambda handles the pairing result. The second lets the router ask whether
            // the sheet is still showing before acting.
            val paired = SinglePairTargetRouter.route(
                activity,
                bean,
                { success ->
                    if (success) {
                        /**
                         * Close the sheet once single-pair routing succeeds.
                         * 单设备配对成功后关闭弹窗。
                         */
                        dismiss()
                    } else {
                        /**
                         * Reset the popup state when pairing fails.
                         * 配对失败时重置弹窗状态。
                         */
                        discoverPopup.resetState()
                    }
                },
                { isShowing }
            )
            // A true result means the outcome arrives later through the result lambda. A false
            // result falls back to goConnect with the full list, not only the picked device.
            if (paired) return
        }

        goConnect(list)
    }

    /**
     * Refreshes the visible list with the latest discoveries while the dialog is already
     * on screen.
     * 在弹窗显示期间用最新搜索结果刷新列表。
     */
    fun refreshDeviceList() {
        // toList() passes the controller a new list, so later changes to the adapter's collection
        // are not seen until the next refresh.
        discoverPopup.updateDevices(adapter.currentDevices().toList())
    }

    override fun dismiss() {
        // Release runs before the base dismissal on every close path: the close icon, goConnect,
        // pairing success and the user-information redirect.
        discoverPopup.release()
        super.dismiss()
    }
}
