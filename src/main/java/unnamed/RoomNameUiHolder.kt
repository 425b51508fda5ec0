/*
 * Holder of the room-name header row: shows the name and keeps the bean as the view's tag, where
 * the delegate's shared click listener finds it.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class RoomNameUiHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val name: TextView = view.findViewById(R.id.uispec_room_name)

    fun bind(bean: RoomNameUiBean) {
        name.text = bean.roomName
        itemView.tag = bean
    }
}
