/*
 * Shows device action details in a RecyclerView list, diffing list updates through
 * DeviceActionDiffCallback and passing the click handler down to each view holder.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.model.device.DeviceActionDetailBean

class DeviceActionAdapter(
    private val onFunctionClickInvoke: (DeviceActionDetailBean) -> Unit
) : ListAdapter<DeviceActionDetailBean, RecyclerView.ViewHolder>(DeviceActionDiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = DeviceActionItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        // Every row shares the one click callback given to the adapter.
        return DeviceActionViewHolder(binding, onFunctionClickInvoke)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only DeviceActionViewHolder is ever created here, so the cast holds.
        val item = getItem(position)
        (holder as DeviceActionViewHolder).bind(item!!)
    }
}
