/*
 * Shows a list of devices as rows that report a tapped device to the caller, with an optional
 * footer row after the last device. Attaching a footer changes the item count and makes the slot
 * at index list.size return the footer type, which onCreateViewHolder and onBindViewHolder then
 * use to pick the holder and to skip binding.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.sdk.bean.DeviceBean

class DeviceListAdapter(
    private val context: Context,
    private val list: List<DeviceBean>,
    private val dataCallback: (deviceBean: DeviceBean) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val normalType = 1
    private val footerType = 2

    private var footView: View? = null

    /**
     * Refreshes the whole list, because attaching a footer adds one extra item to the count.
     */
    fun addFootView(footView: View){
        this.footView = footView
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // With 5 devices and a footer, the count is 6 and positions 0 to 4 are devices.
        return if (footView != null) list.size +1 else list.size
    }

    override fun getItemViewType(position: Int): Int {
        // Only the slot right after the last device is the footer, so device positions always
        // index into list.
        return if (footView != null && position == list.size) footerType else normalType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == footerType && footView != null) {
            FootViewHolder(footView!!)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.item_device_layout, parent, false)
            DeviceViewHolder2(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Footer rows are left as passed in, and only device rows get a name and click handler.
        if (getItemViewType(position) == normalType) {
        val deviceBean = list[position]
        (holder as DeviceViewHolder2).tvName.text = deviceBean.name ?: "Device Name"
        holder.itemView.setOnClickListener {
                dataCallback(deviceBean)
        }
        }
    }

}
