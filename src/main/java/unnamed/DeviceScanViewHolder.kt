/*
 * Shows one discovered device in a scan list. The name falls back to "New Device" when the bean's
 * name is null or empty, and Glide loads the icon from the bean's icon value into the row's
 * ImageView.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.device.discover.R

class DeviceScanViewHolder(item: View) : RecyclerView.ViewHolder(item) {
    private val iconView: ImageView
    private val nameView: TextView

    init {
        iconView = item.findViewById(ScanIds.icon)
        nameView = item.findViewById(ScanIds.name)
    }

    fun bind(deviceBean: ThingActivatorScanDeviceBean) {
        nameView.setText(if (TextUtils.isEmpty(deviceBean.getName())) "New Device" else deviceBean.getName())
        // The drawable passed to i0 depends on whether the device's supported activator types
        // include ActiveMode.LIGHTNING.
        Glide.with(itemView).load(deviceBean.getIcon()).placeholder(if (deviceBean.getSupprotActivatorTypeList()
                .contains(ActiveMode.LIGHTNING)
        ) R.drawable.config_bitmap else R.drawable.config_popup_default_ble_icon).into(iconView)
    }
}
