/*
 * Sends a room request for a found device and keeps the result, builds the text shown for a failed
 * pairing, and checks a few list-wide conditions. Which handler belongs to which key is kept in
 * activeSessions, under the same string passed to bindDeviceToRoom. Every successful change sets
 * the bean's deviceRoomName first and then passes the bean to listView.s0, so the row shows the
 * new value. The anonymous callbacks read the map, context and view through the companion and
 * helper getters when the reply arrives, not when the request is sent.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.activator.search.result.ui.inter.ISearchDeviceListView
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.sdk.api.IResultCallback

class ActiveDevicePresenter {
    private val context: Context
    private val listView: ISearchDeviceListView
    private var batchFlag = false
    private var allStarting = false
    private var isForce = false

    private val errorCodes: Set<Int>
    /**
     * Holds one handler per key. Entries are added in the first and third branches of
     * bindDeviceToRoom and are never removed in this class.
     */
    private var activeSessions: MutableMap<String, ActivatorHandler>

    // The message is not passed on to Exception.
    class ActivatorException @JvmOverloads constructor(msg: String = "") : Exception()

    class ActivatorStateException @JvmOverloads constructor(msg: String = "") : Exception()

    private fun bindDeviceToRoom(activatorHandler: ActivatorHandler?, str: String, bean: ThingDisplayActiveBean) {
        // The !! throws at once when the handler is null, before any request is sent. There are
        // three branches: the handler's b() flag, an existing entry for str, and otherwise a
        // local-only update.
        if (activatorHandler!!.b()) {
            ActivatorConfig.c(activatorHandler.a().id, str, object : IResultCallback {
                public override fun onError(code: String, error: String) {
                    // A failure shows the StringRes4.Y text followed by the reported error. The
                    // bean and the map are left unchanged.
                    ToastUtils.c(getAppContext(this@ActiveDevicePresenter), getAppContext(this@ActiveDevicePresenter).getString(StringRes4.Y) + " " + error)
                }

                public override fun onSuccess() {
                    // The map is written only once the remote call succeeds, so a failed request
                    // leaves no entry behind.
                    ActiveDevicePresenter.getDeviceRoomMap(this@ActiveDevicePresenter).put(str, activatorHandler)
                    ToastUtils.c(getAppContext(this@ActiveDevicePresenter), getAppContext(this@ActiveDevicePresenter).getString(StringRes4.C0))
                    bean.deviceRoomName = activatorHandler.a().name
                    getListView(this@ActiveDevicePresenter).s0(bean)
                }
            })
        } else if (activeSessions.get(str) != null) {
            ActivatorConfig.g(activatorHandler.a().id, str, object : IResultCallback {
                public override fun onError(code: String, error: String) {
                    ToastUtils.c(getAppContext(this@ActiveDevicePresenter), getAppContext(this@ActiveDevicePresenter).getString(StringRes4.Y) + " " + error)
                }

                public override fun onSuccess() {
                    val map: ActivatorHandler? = ActiveDevicePresenter.getDeviceRoomMap(this@ActiveDevicePresenter).get(str)
                    // The stored handler is looked up again when the reply arrives. A null result
                    // skips c(false) without error.
                    map?.c(false)
                    ToastUtils.c(getAppContext(this@ActiveDevicePresenter), getAppContext(this@ActiveDevicePresenter).getString(StringRes4.C0))
                    bean.deviceRoomName = ""
                    getListView(this@ActiveDevicePresenter).s0(bean)
                }
            })
        } else {
            // No remote call is made on this path. The handler is only remembered, and the row is
            // refreshed with an empty room name.
            activeSessions.put(str, activatorHandler!!)
            bean.deviceRoomName = ""
            listView.s0(bean)
        }
    }

    private fun appendErrorMessage(thingDisplayActiveBean: ThingDisplayActiveBean, sb: StringBuilder) {
        val errorCode = thingDisplayActiveBean.errorCode
        // Two error codes use ResourceUtils.b, not context.getString, for their text.
        if ("207026" == errorCode || PairErrorCode.SUB_DEV_OVER_LIMIT.errorCode == errorCode) {
            sb.append(ResourceUtils.b(StringRes4.l2))
        } else if (PairErrorCode.WIFI_PASSWORD_ERROR.errorCode == errorCode || PairErrorCode.REPLACE_PID_INVALID.errorCode == errorCode) {
            // These two codes append nothing, so the caller's builder stays as it was.
            return
        } else {
            // Several branches build the same layout: a StringRes4.O0 heading, then ":", then two
            // lines, each starting with "·".
            if (PairErrorCode.NOT_FOUND_ROUTER.errorCode == errorCode) {
                sb.append(context.getString(StringRes4.O0))
                sb.append(":\n")
                sb.append("·")
                sb.append(context.getString(StringRes4.i1))
                sb.append("\n")
                sb.append("·")
                sb.append(context.getString(StringRes4.j1))
                return
            } else if (PairErrorCode.CANNOT_NOT_CONNECT_ROUTER.errorCode == errorCode) {
                sb.append(context.getString(StringRes4.O0))
                sb.append(":\n")
                sb.append("·")
                sb.append(context.getString(StringRes4.Z0))
                sb.append("\n")
                sb.append("·")
                sb.append(context.getString(StringRes4.k1))
                return
            } else if ("GUEST_NOT_SUPPORT_STRONG_BIND" == errorCode) {
                sb.append(context.getString(StringRes4.d2))
                return
            } else if ("device_double_scan_check_failure" == errorCode) {
                sb.append(context.getString(StringRes4.O0))
                sb.append(":\n")
                sb.append("·")
                sb.append(context.getString(StringRes4.c1))
                sb.append("\n")
                sb.append("·")
                sb.append(context.getString(StringRes4.a1))
                return
            } else if ("420" == errorCode) {
                sb.append(context.getString(StringRes4.g))
                return
            } else if ("UUID_APPLY_FAIL" == errorCode) {
                // This branch has no return, but no code follows the if-chain, so the result is
                // the same.
                sb.append(context.getString(StringRes4.U))
            } else if (!TextUtils.isEmpty(thingDisplayActiveBean.errorDesc)) {
                sb.append(thingDisplayActiveBean.errorDesc)
                return
            } else {
                // The fallback heading lists three bullet lines instead of two.
                sb.append(context.getString(StringRes4.O0))
                sb.append(":\n")
                sb.append("·")
                sb.append(context.getString(StringRes4.j2))
                sb.append("\n")
                sb.append("·")
                sb.append(context.getString(StringRes4.a1))
                sb.append("\n")
                sb.append("·")
                sb.append(context.getString(StringRes4.c1))
            }
        }
    }

    companion object {
        @JvmStatic
        fun getDeviceRoomMap(presenter: ActiveDevicePresenter): MutableMap<String, ActivatorHandler> {
            return presenter.activeSessions
        }

        @JvmStatic
        fun isRoomBindPending(presenter: ActiveDevicePresenter): Boolean {
            return presenter.batchFlag
        }
    }
}
