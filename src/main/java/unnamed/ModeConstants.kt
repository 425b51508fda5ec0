/*
 * The icons of the security modes.
 */
package unnamed

import com.calverex.smart.R

object ModeConstants {
    val disarmedResId = R.drawable.security_mode_disarmed
    val stayResId = R.drawable.security_mode_stay
    val awayResId = R.drawable.security_mode_away
    val hour24ResId = R.drawable.security_mode_24hour
}
