/*
 * The grid of the panel device management page: one tile per panel device (icon, name, its room's
 * name, picked or not) and, unless hidden, an add tile at the end. A tap on a device asks the
 * click listener, which picks or unpicks it; a tap on the add tile, while it is enabled, asks the
 * add callback to open the room's settings. update(items, false) changes the list without a
 * redraw, for a drag that the caller reports as one move.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.calverex.smart.device.list.management.R
import com.calverex.smart.device.list.management.panel.PanelDeviceAddItemClickCallBack
import com.calverex.smart.device.list.management.panel.PanelDeviceItemClickListener
import com.calverex.smart.home.adv.api.bean.PanelDeviceItemUIBean

class PanelDeviceAdapter(
    private val context: Context,
    private val hideAddItem: Boolean,
    private val itemClickListener: PanelDeviceItemClickListener,
    private val addItemClickCallBack: PanelDeviceAddItemClickCallBack,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: List<PanelDeviceItemUIBean> = emptyList()
    private var roomNames: Map<String, String> = emptyMap()
    private var addItemEnabled = true

    fun getItems(): List<PanelDeviceItemUIBean> = items

    fun setItems(list: List<PanelDeviceItemUIBean>) = update(list, true)

    fun update(list: List<PanelDeviceItemUIBean>, notify: Boolean) {
        items = list
        if (notify) notifyDataSetChanged()
    }

    /** Room id (as text) to room name, for the room line of each tile. */
    fun setRoomNameMap(map: Map<String, String>) {
        roomNames = map
        notifyDataSetChanged()
    }

    fun setAddItemEnabled(enabled: Boolean) {
        if (addItemEnabled == enabled) return
        addItemEnabled = enabled
        if (!hideAddItem) notifyItemChanged(items.size)
    }

    override fun getItemCount(): Int = items.size + if (hideAddItem) 0 else 1

    override fun getItemViewType(position: Int): Int = if (position < items.size) TYPE_DEVICE else TYPE_ADD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        return if (viewType == TYPE_DEVICE) {
            DeviceHolder(inflater.inflate(R.layout.item_panel_device_manage, parent, false))
        } else {
            AddHolder(inflater.inflate(R.layout.item_panel_device_manage_add, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is DeviceHolder -> holder.bind(items[position])
            is AddHolder -> holder.bind()
        }
    }

    private inner class DeviceHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val icon: ImageView = view.findViewById(R.id.iv_icon)
        private val name: TextView = view.findViewById(R.id.tv_name)
        private val room: TextView = view.findViewById(R.id.tv_room)
        private val check: CheckBox = view.findViewById(R.id.cb_select)

        fun bind(item: PanelDeviceItemUIBean) {
            name.text = item.name
            room.text = roomNames[item.roomId].orEmpty()
            check.isChecked = item.isSelect
            itemView.alpha = if (item.online) 1f else 0.5f
            if (!item.icon.isNullOrEmpty()) {
                Glide.with(icon).load(item.icon).placeholder(R.drawable.icon_panel_device_default).into(icon)
            } else {
                Glide.with(icon).clear(icon)
                icon.setImageResource(R.drawable.icon_panel_device_default)
            }
            itemView.setOnClickListener {
                val position = bindingAdapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                itemClickListener.onItemClick(items[position])
                notifyItemChanged(position)
            }
        }
    }

    private inner class AddHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind() {
            itemView.isEnabled = addItemEnabled
            itemView.alpha = if (addItemEnabled) 1f else 0.4f
            itemView.setOnClickListener {
                if (addItemEnabled) addItemClickCallBack.openRoomSettings()
            }
        }
    }

    private companion object {
        const val TYPE_DEVICE = 0
        const val TYPE_ADD = 1
    }
}
