/*
 * What one build of a room page's rows reads: the room, its record (scenes and camera settings) and
 * its panel devices with the state of their load.
 */
package unnamed

import com.calverex.smart.home.adv.api.bean.PanelDeviceBean
import com.calverex.smart.home.sdk.bean.RoomInfoBean

data class RoomPageSnapshot(
    val roomId: Long,
    val roomInfo: RoomInfoBean,
    val panelDevices: List<PanelDeviceBean>,
    val panelState: PanelState,
)
