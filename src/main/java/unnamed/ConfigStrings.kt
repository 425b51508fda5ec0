/*
 * String resources that hold the personal center's defaults for its feature switches.
 */
package unnamed

import com.calverex.smart.R

object ConfigStrings {
    @JvmField val customerServiceHotline = R.string.personal_customer_service_hotline
    @JvmField val bindStatusDefault = R.string.personal_bind_status_default
    @JvmField val portraitEditMode = R.string.personal_portrait_edit_mode
    @JvmField val customManufactoryIntroLink = R.string.personal_custom_manufactory_intro_link
}
