/*
 * Strings of the device pairing screens (gateway abilities).
 */
package unnamed

import com.calverex.smart.R

object StringRes4 {
    @JvmField val categoriesSupportedFormat = R.string.gateway_categories_supported
    @JvmField val categoriesUnsupported = R.string.gateway_categories_unsupported
    @JvmField val gatewayAbilityTip = R.string.gateway_ability_tip
}
