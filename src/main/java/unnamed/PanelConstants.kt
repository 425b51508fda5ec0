/*
 * Layouts of the panel's list items.
 */
package unnamed

import com.calverex.smart.R

object PanelConstants {
    @JvmField
    val itemLayout: Int = R.layout.panel_list_item
}
