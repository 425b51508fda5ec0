/*
 * Shows a room's edit button, its text formatted from a string resource with the room name, and
 * forwards taps to the view model's editRoom.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.api.bean.room.RoomNameItemBean
import com.calverex.smart.iternal.IRoomDevicesViewModel

internal class RoomNameViewHolder(itemView: View, iRoomDevicesViewModel: IRoomDevicesViewModel?) : BaseRoomDeviceHolder(itemView, iRoomDevicesViewModel) {
    private val editText: TextView = itemView.findViewById(R.id.edit)

    override fun onBind(bean: Any?) {
        bindData(bean as RoomNameItemBean)
    }

    fun bindData(data: RoomNameItemBean) {
        editText.text = String.format(editText.context.getString(R.string.room_edit_button), data.name)
        // Replaced on every bind, so a recycled row edits the room it now shows.
        editText.setOnClickListener { onEditClick(this, data, it) }
    }

    companion object {
        private fun onEditClick(holder: RoomNameViewHolder, bean: RoomNameItemBean, view: View) {
            // Without a view model the tap does nothing.
            val model = holder.viewModel
            model?.editRoom(holder.editText.context, bean.roomId.toLong())
        }
    }
}
