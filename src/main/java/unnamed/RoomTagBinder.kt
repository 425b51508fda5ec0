/*
 * Styles each room tag as a TextView, setting the theme text colour, a 14sp size, the tag
 * background and the room's name.
 */
package unnamed

import android.widget.TextView

import com.calverex.smart.family.bean.RoomBean
import com.calverex.smart.home.adv.widget.BindProperty
import com.calverex.smart.light.scene.home.R
import com.calverex.smart.theme.ThingTheme

class RoomTagBinder : BindProperty{
    override fun onCreateBindProperty(view: TextView, data: Any?) {
        // Any data that is not a RoomBean leaves the view unchanged.
        if (data is RoomBean){
            view.setTextColor(ThingTheme.B1().n2)
            view.textSize = 14f
            view.background = view.context?.getDrawable(R.drawable.light_room_list_tag_item_bg)
            view.text = data.roomName
        }
    }

    override fun onUpdateBindProperty(
        view: TextView,
        data: Any?,
        isChecked: Boolean
    ) {
        // Passes updates to the interface default, so the checked state adds no styling here.
        super.onUpdateBindProperty(view, data, isChecked)
    }

}
