/*
 * The views of the activation screen's device edit dialog: b the name field, c the home's rooms,
 * d and e the label and chip that put the device into the batch, f the rooms' title.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.R

class RoomViewHolder private constructor(val root: View) {
    val b: EditText = root.findViewById(R.id.activator_edit_name)
    val c: RecyclerView = root.findViewById(R.id.activator_edit_rooms)
    val d: TextView = root.findViewById(R.id.activator_edit_choose_label)
    val e: TextView = root.findViewById(R.id.activator_edit_choose)
    val f: TextView = root.findViewById(R.id.activator_edit_room_title)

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
