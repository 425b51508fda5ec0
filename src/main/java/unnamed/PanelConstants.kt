/*
 * Layouts of the panel's list items, overlay card and tab panel.
 */
package unnamed

import com.calverex.smart.R

object PanelConstants {
    @JvmField
    val itemLayout: Int = R.layout.panel_list_item

    @JvmField
    val overlayCard: Int = R.layout.overlay_card

    @JvmField
    val TAB_PANEL_LAYOUT: Int = R.layout.tab_panel
}
