/*
 * Shows a room card's device function entries in a RecyclerView, choosing one of two row layouts
 * for each item. Items arrive through update, which hands a non-empty list to an
 * AsyncDiffSimpleList tied to this adapter. The count and the items used for binding are then read
 * back from that list. FunctionDiffCallback matches items by id and compares their contents by
 * string form. The width, listeners and room data given to the constructor are passed unchanged
 * into every view holder the adapter creates.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean
import com.calverex.smart.device.list.api.ui.IDeviceListController
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.api.bean.room.RoomDeviceItemBean
import com.calverex.smart.iternal.IRoomDevicesViewModel
import com.calverex.smart.uibizcomponents.homedevicefunction.bean.HomeDeviceFunctionDataBean

class RoomFunctionAdapter(
    private val inflater: LayoutInflater,
    private var editMode: Boolean,
    private val parentViewWidth: Int,
    private val deviceListController: IDeviceListController?,
    private val clickListener: (View) -> Unit,
    private val longClickListener: (View) -> Boolean,
    private val parentPosition: Int,
    private val roomDeviceBean: RoomDeviceItemBean,
    private val roomDevicesViewModel: IRoomDevicesViewModel?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Two view type codes; any code other than childViewType is built as a FunctionDpViewHolder.
     */
    private val parentViewType = 1
    private val childViewType = 2
    
    /**
     * Built on first access, which also binds the diff list to this adapter, so binding happens at
     * the first count, item or update call.
     */
    private val listLazy = lazy {
        AsyncDiffSimpleList<HomeDeviceFunctionDataBean>(FunctionDiffCallback()).apply {
            bindAdapter(this@RoomFunctionAdapter)
        }
    }
    
    private val list: AsyncDiffSimpleList<HomeDeviceFunctionDataBean>
        get() = listLazy.value
    
    override fun getItemCount(): Int {
        return list.getItemCount()
    }

    // Items with a parent id use the function layout, the others the sensor layout
    override fun getItemViewType(position: Int): Int {
        val parentId = list.getItem(position).parentId
        return if (parentId != null && parentId.isNotEmpty()) parentViewType else childViewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left unbound.
        when (holder) {
            is SensorDpViewHolder -> {
                holder.bind(list.getItem(position), editMode)
            }
            is FunctionDpViewHolder -> {
                // Function rows also receive the current item count, read at bind time.
                holder.bind(list.getItemCount(), list.getItem(position), editMode)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == childViewType) {
            val itemView = inflater.inflate(R.layout.home_adv_card_largedev_sensor_dp_item, parent, false)
            SensorDpViewHolder(itemView, parentViewWidth, clickListener, longClickListener)
        } else {
            val itemView = inflater.inflate(R.layout.home_adv_card_largedev_function_dp_item, parent, false)
            FunctionDpViewHolder(itemView, parentViewWidth, deviceListController, longClickListener, parentPosition, roomDeviceBean, roomDevicesViewModel)
        }
    }

    fun update(roomlists: ArrayList<HomeDeviceFunctionDataBean>, bean: HomeItemUIBean, editMode: Boolean) {
        // A mode change rebinds the rows shown, as the diff sees no change in them.
        if (this.editMode != editMode) {
            this.editMode = editMode
            notifyDataSetChanged()
        }
        // An empty roomlists is never submitted, so the rows already shown stay in place.
        if (roomlists.isNotEmpty()) {
            list.submitList(roomlists)
        }
    }
    
    class FunctionDiffCallback : DiffUtil.ItemCallback<HomeDeviceFunctionDataBean>() {
        override fun areItemsTheSame(
            oldItem: HomeDeviceFunctionDataBean,
            newItem: HomeDeviceFunctionDataBean
        ): Boolean {
            // Items with equal id count as the same row, so DiffUtil reports a change to that id
            // as an update rather than a removal plus an insertion.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: HomeDeviceFunctionDataBean,
            newItem: HomeDeviceFunctionDataBean
        ): Boolean {
            // Contents match only when both toString results are equal; two items with the same id
            // but different toString output are reported as changed and rebound.
            return oldItem.toString() == newItem.toString()
        }
    }
}
