/*
 * Shows one device or group of a room page on a device card: its icon, name and whether it is
 * online. The card's views are found through CardViewRegistry.
 */
package unnamed

import android.view.View
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.api.bean.room.RoomDeviceItemBean
import com.calverex.smart.home.adv.image.loadHomeAdvDeviceIcon
import com.calverex.smart.iternal.IRoomDevicesViewModel

class DeviceItemView(
    itemView: View,
    uiBean: HomeItemUIBean,
    private var position: Int,
    val item: RoomDeviceItemBean,
    val viewModel: IRoomDevicesViewModel?,
) {
    private val views = CardViewRegistry(itemView)

    init {
        update(uiBean)
    }

    fun updatePosition(position: Int) {
        this.position = position
    }

    fun update(uiBean: HomeItemUIBean) {
        views.iconView()?.loadHomeAdvDeviceIcon(uiBean.iconUrl, R.drawable.homepage_dev_default_icon)
        views.nameView()?.text = uiBean.title
        views.statusView()?.setText(if (uiBean.isOnline) R.string.home_adv_device_online else R.string.home_adv_device_offline)
    }
}
