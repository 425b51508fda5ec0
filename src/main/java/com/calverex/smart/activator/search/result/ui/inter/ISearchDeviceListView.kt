/*
 * The search result screen as the activation presenter sees it: the rows of found devices, the
 * Wi-Fi the user entered, and the calls that move rows between states (found, processing,
 * activating, activated, failed) or open the Wi-Fi input.
 */
package com.calverex.smart.activator.search.result.ui.inter

import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import unnamed.ActiveMode

interface ISearchDeviceListView {
    /** Every row not yet activated, in list order. */
    fun getNotActivatedList(): List<ThingDisplayActiveBean>

    /** Every row of the list, in list order. */
    fun getAllList(): List<ThingDisplayActiveBean>

    /** The rows activated successfully. */
    fun getActivatedList(): List<ThingDisplayActiveBean>

    /** True once the user skipped the Wi-Fi input. */
    fun isWifiSkipped(): Boolean

    /** The Wi-Fi name the user entered (null or empty when none). */
    fun getWifiSsid(): String?

    /** The Wi-Fi password the user entered (null or empty when none). */
    fun getWifiPassword(): String?

    /** The pairing token of this session. */
    fun getToken(): String?

    /** The mode of the batch running now, if any. */
    fun getCurrentActiveMode(): ActiveMode?

    /** Queues the rows: they wait for their turn to activate (processing). */
    fun showProcessing(list: List<ThingDisplayActiveBean>)

    /** Puts the rows back to found (addable). */
    fun showAddable(list: List<ThingDisplayActiveBean>)

    /** Shows the rows as activating. */
    fun showActivating(list: List<ThingDisplayActiveBean>)

    /** Shows the rows as activating, with the time limit in seconds. */
    fun showActivatingWithTimeout(list: List<ThingDisplayActiveBean>, timeoutSeconds: Int)

    /** Shows the rows as reading the device's Wi-Fi information (first step). */
    fun showReadingWifiInfo(list: List<ThingDisplayActiveBean>)

    /** Shows the rows as failed, with their error text. */
    fun showFailed(list: List<ThingDisplayActiveBean>)

    /** Shows the rows as failed with a retry offered. */
    fun showFailedWithRetry(list: List<ThingDisplayActiveBean>)

    /** Redraws one row (name, room, result). */
    fun refreshItem(bean: ThingDisplayActiveBean)

    /** Hides the progress of the step that ended. */
    fun hideProgress()

    /** Shows the done button once activation is over. */
    fun showDoneButton(finished: Boolean)

    /** Opens the Wi-Fi input; isPnp: the devices can go on without it, is5G: they take 5 GHz. */
    fun showWifiInput(isPnp: Boolean, is5G: Boolean)

    /** Lets the user choose how a wired BLE device activates (over BLE Wi-Fi or by cable). */
    fun showActiveModeChooser()
}
