/*
 * Asks for the current status of the mesh devices that the custom home page shows: for each item,
 * MeshStatusQueryHandler adds the batch status queries that the item is flagged for, and the
 * handler keeps the last list built and sends it to the device plug-in's batch query.
 */
package unnamed

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean
import com.calverex.smart.home.adv.logDHome
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.sdk.bean.BatchQuery
import java.util.concurrent.CopyOnWriteArrayList

class DiyHomeMeshStatusHandler {
    val queries = CopyOnWriteArrayList<BatchQuery>()

    fun updateMeshStatus(items: List<HomeItemUIBean>) {
        queries.clear()
        for (item in items) {
            MeshStatusQueryHandler.startDpStatusQuery(item, queries)
        }
        logDHome("DiyHomeMeshStatusHandler ${items.size} items, ${queries.size} dp status queries")
        if (queries.isNotEmpty()) PluginManager.service(IThingDevicePlugin::class.java)?.batchQuery(ArrayList(queries))
    }
}
