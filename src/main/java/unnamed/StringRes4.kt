/*
 * Strings of the device pairing screens (gateway abilities, the add-all check).
 */
package unnamed

import com.calverex.smart.R

object StringRes4 {
    @JvmField val categoriesSupportedFormat = R.string.gateway_categories_supported
    @JvmField val categoriesUnsupported = R.string.gateway_categories_unsupported
    @JvmField val gatewayAbilityTip = R.string.gateway_ability_tip
    @JvmField val noAddibleDevice = R.string.activator_no_addible_device
    @JvmField val devicesActivating = R.string.activator_devices_activating
}
