/*
 * Fills one device list row by storing the bean and letting the given IDeviceCard populate
 * itemView, so this holder works with any card implementation.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.device.list.management.adapter.IDeviceCard
import com.calverex.smart.home.adv.api.bean.DeviceItemUIBean

class DeviceCardViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var data: DeviceItemUIBean? = null
    
    fun bind(deviceCard: IDeviceCard, data: DeviceItemUIBean) {
        this.data = data
        deviceCard.setData(itemView, data)
    }
}
