/*
 * Layouts of the panel's list items and overlay card.
 */
package unnamed

import com.calverex.smart.R

object PanelConstants {
    @JvmField
    val itemLayout: Int = R.layout.panel_list_item

    @JvmField
    val overlayCard: Int = R.layout.overlay_card
}
