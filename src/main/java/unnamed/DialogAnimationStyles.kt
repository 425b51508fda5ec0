/*
 * The window animation styles of dialogs that slide in from the bottom or the top.
 */
package unnamed

import com.calverex.smart.R

object DialogAnimationStyles {
    @JvmField
    val bottomToTop: Int = R.style.DialogAnimBottomToTop

    @JvmField
    val topToBottom: Int = R.style.DialogAnimTopToBottom
}
