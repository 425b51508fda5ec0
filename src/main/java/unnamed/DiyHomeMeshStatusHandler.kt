/*
 * Asks for the current status of the mesh devices that the custom home page shows. The batch
 * status queries are built by MeshStatusQueryHandler (out of the build for now); until it joins,
 * each device is only logged.
 */
package unnamed

import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean
import com.calverex.smart.home.adv.logDHome

class DiyHomeMeshStatusHandler {
    fun updateMeshStatus(items: List<HomeItemUIBean>) {
        for (item in items) {
            logDHome("DiyHomeMeshStatusHandler query ${item.id} dp status")
        }
    }
}
