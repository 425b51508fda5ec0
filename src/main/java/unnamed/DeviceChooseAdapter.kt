/*
 * Shows a list of device entries, each with an icon and a name, and reports a tap on a row to the
 * supplied ItemClickListener. Callers push whole lists through update. An AsyncListDiffer compares
 * each new list with the old one off the main thread, matching rows by id, and then notifies the
 * adapter. The item count and each binding both read the differ's current list.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.device.management.adapter.ItemClickListener
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.api.bean.DeviceItemUIBean
import com.calverex.smart.home.adv.image.loadHomeAdvDeviceIcon

class DeviceChooseAdapter(
    private val context: Context,
    click: ItemClickListener,
) :
    RecyclerView.Adapter<DeviceChooseAdapter.DeviceViewHolder>() {
    private val clickListener = click
    /**
     * Lazy because the differ needs this adapter, so it is built on first access to the list
     * rather than during construction.
     */
    private val differLazy = lazy {
        createDiffer(this)
    }

    private fun getDiffer(): AsyncListDiffer<DeviceItemUIBean> {
        return differLazy.value
    }

    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        // Reads the same currentList as getItemCount, so a position from the RecyclerView always
        // indexes the list the adapter last reported.
        val data = getDiffer().currentList[position]
        holder.bind(data)
    }

    override fun getItemCount() = getDiffer().currentList.size

    fun update(list: List<DeviceItemUIBean>) {
        // The new list appears in currentList only after the background diff finishes, and passing
        // the same list instance again does nothing.
        getDiffer().submitList(list)
    }

    class DeviceViewHolder(view: View, click: ItemClickListener) :
        RecyclerView.ViewHolder(view) {
        private val listener = click
        private val iconView = view.findViewById<AppCompatImageView>(R.id.imvIcon)
        private val nameView = view.findViewById<TextView>(R.id.tvDevName)

        fun bind(data: DeviceItemUIBean) {
            val size = iconView.resources.getDimensionPixelSize(DimenRes2.iconSize)
            iconView.loadHomeAdvDeviceIcon(
                data.iconUrl,
                R.drawable.homepage_dev_default_icon,
                size,
            )

            nameView.text = data.name

            // Set again on every bind so that a recycled holder reports the item it now shows, not
            // an earlier one.
            itemView.setOnClickListener {
                listener.onItemClick(data, null)
            }
        }
    }

    companion object {
        private fun createDiffer(adapter: DeviceChooseAdapter): AsyncListDiffer<DeviceItemUIBean> {
            val differ =
                AsyncListDiffer(
                    adapter,
                    DeviceDiffCallback(),
                )
            return differ
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): DeviceViewHolder {
        // The row is inflated with attachToRoot false because the RecyclerView adds it to the
        // parent itself.
        val view = LayoutInflater
            .from(context)
            .inflate(
                R.layout.device_dashboard_choose_dev_item,
                parent,
                false,
            )
        return DeviceViewHolder(view, clickListener)
    }

    class DeviceDiffCallback : DiffUtil.ItemCallback<DeviceItemUIBean>() {
        override fun areItemsTheSame(
            oldItem: DeviceItemUIBean,
            newItem: DeviceItemUIBean,
        ): Boolean {
            // Equal ids mean the same row, so a changed device is updated in place instead of
            // being removed and added again.
            return hasSameId(oldItem, newItem)
        }

        override fun areContentsTheSame(
            oldItem: DeviceItemUIBean,
            newItem: DeviceItemUIBean,
        ): Boolean {
            return compareContents(oldItem, newItem)
        }

        private fun hasSameId(
            oldItem: DeviceItemUIBean,
            newItem: DeviceItemUIBean,
        ): Boolean {
            return (
                oldItem.id == newItem.id
            )
        }

        private fun compareContents(
            oldItem: DeviceItemUIBean,
            newItem: DeviceItemUIBean,
        ): Boolean {
            // Only checked for pairs that areItemsTheSame has already matched, and a false result
            // makes that row rebind.
            return DeviceItemComparator.areEqual(oldItem, newItem)
        }
    }
}
