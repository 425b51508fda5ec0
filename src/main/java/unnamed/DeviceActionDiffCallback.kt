/*
 * Tells device action rows apart by data point, and redraws a row when its action changes.
 */
package unnamed

import androidx.recyclerview.widget.DiffUtil
import com.calverex.smart.scene.model.device.DeviceActionDetailBean

object DeviceActionDiffCallback : DiffUtil.ItemCallback<DeviceActionDetailBean>() {
    override fun areItemsTheSame(oldItem: DeviceActionDetailBean, newItem: DeviceActionDetailBean) = oldItem.dpId == newItem.dpId

    override fun areContentsTheSame(oldItem: DeviceActionDetailBean, newItem: DeviceActionDetailBean) = oldItem == newItem
}
