/*
 * What the data point chooser asks of its view model: a dashboard card's data point cards, the
 * home's devices (all or searched), one device's data points, and edits of the card's data points.
 */
package unnamed

import com.calverex.smart.home.adv.api.bean.datadashboard.DeviceDpDataCardBean

sealed class DpChooserAction {
    /** The data point cards of dashboard card id. */
    data class LoadCards(val id: Long) : DpChooserAction()

    /** The devices of home id. */
    data class LoadItems(val id: Long) : DpChooserAction()

    /** The devices of home id whose name holds conditions. */
    data class SearchItems(val id: Long, val conditions: String) : DpChooserAction()

    /** The data points of device first, marked chosen where dashboard card second shows them. */
    data class SelectDp(val first: String, val second: Long) : DpChooserAction()

    /** Saves cards as the data points of dashboard card id. */
    data class EditCards(val id: Long, val cards: List<DeviceDpDataCardBean>) : DpChooserAction()

    /** Renames the data point card id. */
    data class RenameCard(val id: Long, val name: String) : DpChooserAction()

    /** Saves the chosen data points of bean's device on dashboard card id. */
    data class UpdateDpBean(val id: Long, val bean: DpBean) : DpChooserAction()

    /** Removes the data point card id. */
    data class DeleteCards(val id: Long) : DpChooserAction()

    object Reset : DpChooserAction()
}
