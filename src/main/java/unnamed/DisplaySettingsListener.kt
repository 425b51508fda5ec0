/*
 * Handles infrared sub-device display-setting events. On a change, onDisplaySettingsChanged calls
 * uiUpdater.refreshCache() only when homeId equals the relation manager's current relation id. On a
 * removal, onDisplaySettingsRemoved changes no state.
 */
package unnamed

import com.calverex.smart.device.list.api.bean.DeviceListConfig
import com.calverex.smart.device.list.data.ICacheUpdater
import com.calverex.smart.infraredsubdev_storage_api.OnInfraredSubDevDisplaySettingsListener

internal class DisplaySettingsListener(
    private val uiUpdater: ICacheUpdater,
    private val relationManager: DeviceListConfig.RelationManager?,
) : OnInfraredSubDevDisplaySettingsListener {

    override fun onDisplaySettingsChanged(homeId: Long?, gwId: String?, shown: Boolean?) {
        "onDisplaySettingsChanged, homeId: $homeId, gwId: $gwId, shown: $shown"
        // With a null relationManager the right side is null, so only a null homeId passes this
        // check.
        if (homeId == relationManager?.currentRelationId) {
            uiUpdater.refreshCache()
        }
    }

    override fun onDisplaySettingsRemoved(homeId: Long?, gwId: String?) {
        "onDisplaySettingsRemoved, homeId: $homeId, gwId: $gwId"
    }

}
