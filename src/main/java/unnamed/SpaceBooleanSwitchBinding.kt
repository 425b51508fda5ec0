/*
 * The views of a space page's switch tile (layout space_boolean_switch): the container, the
 * switcher (its round background, icon box, icon and frame) and the name.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.calverex.smart.R

class SpaceBooleanSwitchBinding private constructor(val root: View) {
    val clContainer: LinearLayout = root.findViewById(R.id.space_switch_container)
    val tvName: TextView = root.findViewById(R.id.space_switch_name)
    val viewSwitcher = Switcher(root)

    class Switcher(root: View) {
        val flSwitcher: FrameLayout = root.findViewById(R.id.space_switch_frame)
        val viewBg: View = root.findViewById(R.id.space_switch_bg)
        val clIcon: FrameLayout = root.findViewById(R.id.space_switch_icon_box)
        val ivIcon: IconFontView = root.findViewById(R.id.space_switch_icon)
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): SpaceBooleanSwitchBinding =
            SpaceBooleanSwitchBinding(inflater.inflate(R.layout.space_boolean_switch, parent, attach))
    }
}
