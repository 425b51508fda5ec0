/*
 * Styles one tag TextView for a room: if the bound item is a RoomBean, it sets the theme text
 * colour, 14sp text, the room tag background and the room's name.
 */
package unnamed

import android.widget.TextView

import com.calverex.smart.family.bean.RoomBean
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.widget.BindProperty
import com.calverex.smart.theme.ThingTheme

class RoomTagBindProperty : BindProperty {
    override fun onCreateBindProperty(view: TextView, data: Any?) {
        if (data is RoomBean) {
            view.setTextColor(ThingTheme.B1().n2)
            view.textSize = 14f
            view.background = view.context?.getDrawable(R.drawable.homeadv_room_tag_item_bg)
            view.text = data.roomName
        }
    }
}
