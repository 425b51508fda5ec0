/*
 * Texts of the photo screen's camera permission dialog.
 */
package unnamed

import com.calverex.smart.R

object PhotoStrings {
    @JvmField val permission_dialog_message = R.string.take_photo_permission_message
    @JvmField val permission_dialog_confirm = R.string.take_photo_permission_confirm
}
