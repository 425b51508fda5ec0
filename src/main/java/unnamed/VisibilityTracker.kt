/*
 * The room page's item interaction log, written to the app's log under one tag: an item shown on
 * screen (exposure) and an item tapped, each with its position, room and what the tap led to.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.home.adv.api.InteractionType
import com.calverex.smart.home.adv.api.bean.room.RoomDeviceItemBean
import com.calverex.smart.iternal.IRoomDevicesViewModel

class VisibilityTracker {

    fun reportExposure(position: Int, adapter: RecyclerView.Adapter<*>?, viewModel: IRoomDevicesViewModel) {
        if (adapter == null || position < 0 || position >= adapter.itemCount) return
        L.i(TAG, "exposure room=${viewModel.getRoomId()} position=$position")
    }

    fun dispatch(
        position: Int,
        item: RoomDeviceItemBean,
        roomId: Long,
        viewModel: IRoomDevicesViewModel,
        type: InteractionType,
        extra: String?,
        source: String?,
    ) {
        L.i(TAG, "click room=$roomId position=$position id=${item.uiBean.id} type=$type extra=$extra source=$source")
    }

    private companion object {
        const val TAG = "HomeRoomItem"
    }
}
