/*
 * Shows a mixed list of room headers and device rows for filtering devices. Each item's type.value
 * is its view type, which decides whether a RoomViewHolder or a DeviceViewHolder is built and
 * bound. ListAdapter uses DeviceFilterDiffUtil to work out row changes when a new list is
 * submitted. Device rows also receive sceneType and the shared click listener.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.home.optimize.OnDeviceClickListener

internal class DeviceFilterAdapter(
    private val sceneType: Int,
    private val deviceClickListener: OnDeviceClickListener,
) : ListAdapter<ComprehensiveDeviceFilterData, RecyclerView.ViewHolder>(DeviceFilterDiffUtil) {

    override fun getItemViewType(position: Int): Int {
        return getItem(position).type.value
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than ROOM_DATA becomes a device row.
        return if (viewType == ViewType.ROOM_DATA.value) {
            RoomViewHolder(RoomDataBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        } else {
            DeviceViewHolder(
                DeviceItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                deviceClickListener
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = getItem(position)
        // Logs every bind with the holder's view, the position and the item.
        L.i(TAG, "onBindViewHolder, holder.itemView: ${holder.itemView}, position: $position, bindData data: $data")
        if (getItemViewType(position) == ViewType.ROOM_DATA.value) {
            // A room item with null roomData is not bound, so the holder keeps its old content.
            data.roomData?.let {
                (holder as RoomViewHolder).bind(it, position)
            }
        } else {
            (holder as DeviceViewHolder).bind(sceneType, data.deviceData!!, position)
        }
    }

    companion object {
        private const val TAG = "DeviceFilterAdapter"
    }
}
