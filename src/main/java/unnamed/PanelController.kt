/*
 * Leaves the activation screen when activation is over. With isOpen set and exactly one device
 * activated, that device's panel is opened first (through the panel caller service).
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.panelcaller.api.AbsPanelCallerService

object PanelController {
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
