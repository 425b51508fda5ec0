/*
 * Texts shared by many screens.
 */
package unnamed

import com.calverex.smart.R

object CommonStrings {
    @JvmField val cancel = R.string.cancel
}
