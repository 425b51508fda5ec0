/*
 * The views of the activation screen's device edit dialog: the name field, the home's rooms, the
 * label and chip that put the device into the batch, and the rooms' title.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.R

class RoomViewHolder private constructor(val root: View) {
    val nameEdit: EditText = root.findViewById(R.id.activator_edit_name)
    val roomsView: RecyclerView = root.findViewById(R.id.activator_edit_rooms)
    val chooseLabel: TextView = root.findViewById(R.id.activator_edit_choose_label)
    val chooseView: TextView = root.findViewById(R.id.activator_edit_choose)
    val roomsTitle: TextView = root.findViewById(R.id.activator_edit_room_title)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): RoomViewHolder =
            RoomViewHolder(inflater.inflate(R.layout.activator_device_edit, null))
    }
}

/** Whether the user may change the text. */
fun EditText.setEnable(enabled: Boolean) {
    isEnabled = enabled
}

fun EditText.setEditTextStr(text: String?) {
    setText(text)
}
