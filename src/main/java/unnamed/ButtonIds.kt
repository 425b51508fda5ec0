/*
 * View ids of the login buttons: a social login button's text and icon, a dialog's confirm button.
 */
package unnamed

import com.calverex.smart.R

object ButtonIds {
    @JvmField val text = R.id.social_login_text
    @JvmField val icon = R.id.social_login_icon
    @JvmField val confirmButton = R.id.confirm_button
}
