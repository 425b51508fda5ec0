/*
 * Texts of the pairing Wi-Fi pick list.
 */
package unnamed

import com.calverex.smart.activator.ui.kit.R

object StringResources2 {
    val app_module_wifi_not_listed = R.string.app_module_wifi_not_listed
    val system_wifi_setting = R.string.system_wifi_setting
}
