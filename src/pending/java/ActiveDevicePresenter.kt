/*
 * Tracks the state of one device activation session and updates the search list view and a pending
 * dialog from it. The private methods share the flags isActivating and plugPlayDisabled, and
 * listView must be assigned before showSearchList runs.
 */
import android.text.TextUtils
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.activator.search.result.ui.inter.ISearchDeviceListView
import com.calverex.smart.android.blemesh.api.IThingBlueMeshDevice
import com.calverex.smart.widget.common.dialog.ThingCommonDialog

class ActiveDevicePresenter {

    private var activeBean: ThingDisplayActiveBean? = null
    private var isActivating: Boolean = false
    private var plugPlayDisabled: Boolean = false //本次会话内是否已禁用配网。
    private var currentDevId: String? = null
    private var blueMeshDevice: IThingBlueMeshDevice? = null
    private var pendingBean: ThingDisplayActiveBean? = null
    /**
     * Pairs a device uniqueId with the dialog shown for it, so that a later matching bean can
     * close that dialog.
     */
    private var pendingDialog: kotlin.Pair<String, ThingCommonDialog>? = null

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    private lateinit var listView: ISearchDeviceListView
    private lateinit var errorCodes: Set<Int>

    // 传入的消息不会交给 Exception
    class ActivatorException(msg: String = "") : Exception()

    private fun disablePlugPlay(reason: String) {
        // Only the first call sets the flag and logs, and the reasons given to later calls are
        // dropped.
        if (plugPlayDisabled) {
            return
        }
        plugPlayDisabled = true
        printLog("plugPlay disabled for the rest of this session: $reason")
    }

    /**
     * Matter 设备与弹窗对应时关闭该弹窗
     */
    private fun dismissMatchingDialog(bean: ThingDisplayActiveBean) {
        if (bean.isMatterDevice && pendingDialog != null) {
            // TextUtils.equals treats two nulls as equal.
            if (TextUtils.equals(bean.uniqueId, pendingDialog!!.first)) {
                val dialog = pendingDialog?.second
                if (dialog != null) {
                    dialog.dismiss()
                    // The pair is cleared only after a dismiss, so a pair holding a null dialog
                    // stays pending.
                    pendingDialog = null
                }
            }
        }
    }

    private fun showSearchList(isPnp: Boolean, is5G: Boolean) {
        isActivating = true
        listView.b(isPnp, is5G)
    }

    /**
     * 通过 runDeferred 更新面板展开状态
     */
    private fun showPanel(isOpen: Boolean = true) {
        runDeferred {
            setPanelOpen(isOpen)
        }
    }

}
