/*
 * A device action row: shows the action's name, and a tap hands the action to the click callback.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.model.device.DeviceActionDetailBean

class DeviceActionViewHolder(
    private val binding: DeviceActionItemBinding,
    private val onClick: (DeviceActionDetailBean) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: DeviceActionDetailBean) {
        binding.actionName.text = item.name
        binding.root.setOnClickListener { onClick(item) }
    }
}
