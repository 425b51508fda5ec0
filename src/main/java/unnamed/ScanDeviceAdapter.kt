/*
 * Shows scanned devices as one row of icons sized to the screen width. When more devices exist
 * than fit, the last visible slot becomes a text cell with the total count. The row capacity is
 * computed once at construction. getItemCount and getItemViewType both compare the list size
 * against it, so the slot cut from the count is the one rendered as text. onCreateViewHolder
 * inflates a layout by that type and onBindViewHolder fills it, while updateDevices and
 * clearDevices replace the whole list and redraw every item.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.home.entrance.R.drawable

class ScanDeviceAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), DeviceAdapter {

    private var deviceList = emptyList<ThingActivatorScanDeviceBean>()
    /**
     * Computed once from the screen width at construction, so a later width change does not alter
     * how many slots the row shows.
     */
    private val singleLineLimit = getSingleLineLimitSize(context)

    override fun getItemCount(): Int {
        // Caps the visible count at the row capacity; for example, with a limit of 5 and 8
        // devices, 5 items are shown.
        return if (deviceList.size <= singleLineLimit) {
            deviceList.size
        } else {
            singleLineLimit
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Only the last slot of an overflowing row is text; with a limit of 5 and 8 devices,
        // position 4 shows "8" and positions 0 to 3 show icons.
        return if (deviceList.size > singleLineLimit && position + 1 == singleLineLimit) {
            VIEW_TYPE_TEXT
        } else {
            VIEW_TYPE_IMG
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewType = getItemViewType(position)
        if (itemViewType == VIEW_TYPE_TEXT && holder is TextViewHolder) {
            // Totals above 99 are shown as "99+", and smaller totals as the exact count.
            var content = "99+"
            if (deviceList.size <= 99) {
                content = deviceList.size.toString()
            }
            holder.getTextView()?.text = content
        } else if (holder is ImageViewHolder) {
            val deviceBean = deviceList[position]
            val iconUrl = deviceBean.icon

            // 蓝牙直连品类图片展示
            if (TextUtils.isEmpty(iconUrl)) {
                // Without an icon URL, only devices whose scan types include Bluetooth get the
                // bundled icon, and every such device returns before any image load.
                holder.getImageView()?.let { Glide.with(context).clear(it) }
                if (deviceBean.scanDeviceTypeList.contains(ActivationMode.BLUETOOTH)) {
                    holder.getImageView()?.setImageResource(drawable.bluetooth_device_icon)
                } else {
                    holder.getImageView()?.setImageDrawable(null)
                }
                return
            }

            // Loads the icon URL into the holder's image, naming the same placeholder resource in
            // both chained calls.
            val error =
                Glide.with(context).load(iconUrl)
                    .placeholder(drawable.config_device_all_placeholder)
            val errorRequest =
                error.error(drawable.config_device_all_placeholder)
            errorRequest.into(holder.getImageView()!!)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_TEXT) {
            TextViewHolder(
                LayoutInflater.from(context)
                    .inflate(LayoutConstants.SCAN_DEVICE_ITEM_TEXT_VIEW, parent, false)
            )
        } else {
            ImageViewHolder(
                LayoutInflater.from(context)
                    .inflate(LayoutConstants.SCAN_DEVICE_ITEM_IMG_VIEW, parent, false)
            )
        }
    }

    override fun currentDevices(): List<ThingActivatorScanDeviceBean> = deviceList

    fun clearDevices() {
        deviceList = emptyList()
        notifyDataSetChanged()
    }

    fun updateDevices(list: List<ThingActivatorScanDeviceBean>) {
        // Holds when the previous list had at least singleLineLimit items; it is only logged.
        val beforeDataOverLimit = this.deviceList.size > singleLineLimit - 1
        AppLogger.log("notifyDeviceChanged : singleLineLimit = $singleLineLimit,beforeDataOverLimit = $beforeDataOverLimit ,listSize = ${list.size}")
        this.deviceList = list
        notifyDataSetChanged()
    }

    class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var imageView = itemView.findViewById<ImageView>(R.id.scan_device_item_img)
        fun getImageView(): ImageView? {
            return imageView
        }
    }

    class TextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var textView = itemView.findViewById<TextView>(R.id.scan_device_item_text)
        fun getTextView(): TextView? {
            return textView
        }
    }

    // Number of device icons that fit in one line of the screen
    private fun getSingleLineLimitSize(context: Context): Int {
        val itemPadding = context.resources.getDimension(R.dimen.core_lib_size_18)
        val itemImgSize = context.resources.getDimension(R.dimen.core_lib_size_48)
        val itemImgMargin = context.resources.getDimension(R.dimen.core_lib_size_12)
        val screenWidth = ScreenUtils.getScreenWidth(context)
        // Width minus padding, divided by one icon plus its margin, then truncated; for example,
        // 1080 px wide, 18 px padding, 48 + 12 px per icon gives 1062 / 60 = 17.
        val singleLineSize = ((screenWidth - itemPadding) / (itemImgSize + itemImgMargin)).toInt()
        AppLogger.log("measureDisplayLimitSize = $singleLineSize")
        return singleLineSize
    }

    companion object {
        private const val VIEW_TYPE_TEXT = 13
        private const val VIEW_TYPE_IMG = 12
    }
}
