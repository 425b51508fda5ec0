/*
 * A device panel's controller. open leaves the activation screen when activation is over: with
 * isOpen set and exactly one device activated, that device's panel is opened first (through the
 * panel caller service). An open panel hears, through PanelEventListener, the results of the
 * screens it started (a pick, a multiple pick, a confirmed screen) and its host's end; the panel
 * runtime that would act on them (a subclass) is not in the tree.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.panelcaller.api.AbsPanelCallerService

open class PanelController {
    /** A pick (requests 3 and 4) came back with this result code. */
    open fun onSelectResult(data: Intent?, resultCode: Int) {}

    /** A multiple pick (request 5) came back with this result code. */
    open fun onMultiSelectResult(data: Intent?, resultCode: Int) {}

    /** A confirmed screen (request 6) came back with RESULT_OK. */
    open fun onResultOk(data: Intent?) {}

    /** The panel's host is gone. */
    open fun onDestroy() {}

    companion object {
        fun open(context: Context, successList: List<ThingDisplayActiveBean>, isOpen: Boolean) {
            val activity = context as? Activity ?: return
            val devId = successList.singleOrNull()?.successDevId
            if (isOpen && devId != null) {
                val device = ThingHomeSdk.getDataInstance().getDeviceBean(devId)
                val extras = Bundle().apply { putString("devId", devId) }
                serviceOf(AbsPanelCallerService::class)?.goUniversalPanel(activity, null, device?.productId, 0L, extras, null)
            }
            activity.finish()
        }
    }
}
