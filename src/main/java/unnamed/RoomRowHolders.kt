/*
 * The row holders of a room page besides the list-style device, scene and room name rows: the grid
 * device card, the hints that open or close the hidden devices or the other scenes, a hint the
 * room light module adds, the empty room, the gaps between sections, the loading row, the room's
 * camera card and the split-screen panel devices.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.api.bean.room.RoomDeviceItemBean
import com.calverex.smart.home.adv.api.bean.room.RoomEmptyItemBean
import com.calverex.smart.home.adv.api.bean.room.RoomHintItemBean
import com.calverex.smart.home.adv.api.bean.room.RoomIpcCardItemBean
import com.calverex.smart.home.adv.api.bean.room.RoomPanelDeviceItemBean
import com.calverex.smart.home.adv.card.PanelDeviceSwitchBinder
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.iternal.IRoomDevicesViewModel

/** A device or group as a grid card. */
internal class RoomDeviceViewHolder(itemView: View, viewModel: IRoomDevicesViewModel?) : BaseRoomDeviceHolder(itemView, viewModel) {
    private var deviceView: DeviceItemView? = null

    override fun onBind(bean: Any?) {
        val item = bean as RoomDeviceItemBean
        deviceView?.also { it.updatePosition(bindingAdapterPosition); it.update(item.uiBean) }
            ?: run { deviceView = DeviceItemView(itemView, item.uiBean, bindingAdapterPosition, item, viewModel) }
        // Hidden devices shown on request stand out from the visible ones.
        itemView.alpha = if (item.visible) 1f else 0.5f
    }
}

/** "Show all" / "show fewer" under the scenes or the devices; a tap toggles it (the view model reloads). */
internal class RoomHintViewHolder(itemView: View, viewModel: IRoomDevicesViewModel?) : BaseRoomDeviceHolder(itemView, viewModel) {
    private val text: TextView = itemView.findViewById(R.id.hint)

    override fun onBind(bean: Any?) {
        text.text = (bean as RoomHintItemBean).text
    }
}

/** A hint row of the room light module's. */
internal class RoomSpecialHintViewHolder(itemView: View, viewModel: IRoomDevicesViewModel?) : BaseRoomDeviceHolder(itemView, viewModel) {
    private val text: TextView = itemView.findViewById(R.id.hint)

    override fun onBind(bean: Any?) {
        text.text = (bean as? RoomHintItemBean)?.text
    }
}

/** A room without devices or scenes; where rooms are in relation, its name row edits the room. */
internal class RoomEmptyViewHolder(itemView: View, viewModel: IRoomDevicesViewModel?) : BaseRoomDeviceHolder(itemView, viewModel) {
    private val edit: TextView = itemView.findViewById(R.id.edit)

    override fun onBind(bean: Any?) {
        val item = bean as RoomEmptyItemBean
        edit.visibility = if (item.relationEnabled) View.VISIBLE else View.GONE
        edit.text = itemView.context.getString(R.string.room_edit_button, item.roomName.orEmpty())
        edit.setOnClickListener { viewModel?.editRoom(it.context, item.roomId) }
    }
}

/** The gap after a section. */
internal class RoomSpaceViewHolder(itemView: View, viewModel: IRoomDevicesViewModel?) : BaseRoomDeviceHolder(itemView, viewModel)

/** The room's first load. */
internal class RoomLoadingViewHolder(itemView: View, viewModel: IRoomDevicesViewModel?) : BaseRoomDeviceHolder(itemView, viewModel)

/** The room's camera card: the camera it shows. */
internal class RoomIpcCardViewHolder(itemView: View, viewModel: IRoomDevicesViewModel?) : BaseRoomDeviceHolder(itemView, viewModel) {
    private val name: TextView = itemView.findViewById(R.id.camera_name)

    override fun onBind(bean: Any?) {
        val devId = (bean as RoomIpcCardItemBean).devIds.firstOrNull()
        val device = ThingHomeSdk.getDataInstance().getDeviceBean(devId)
        name.text = itemView.context.getString(R.string.home_adv_room_camera, device?.name ?: devId.orEmpty())
    }
}

/** A split-screen panel device with its switch. */
internal class RoomPanelViewHolder(itemView: View, viewModel: IRoomDevicesViewModel?) : BaseRoomDeviceHolder(itemView, viewModel) {
    override fun onBind(bean: Any?) {
        val card = (itemView as? android.view.ViewGroup)?.getChildAt(0) ?: itemView
        PanelDeviceSwitchBinder.bind(itemView.context, CardViewRegistry(card), card, (bean as RoomPanelDeviceItemBean).panelDevice)
    }
}
