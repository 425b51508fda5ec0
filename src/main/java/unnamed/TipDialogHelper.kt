/*
 * Shows a tip (a message with one button that closes it) on an activity.
 */
package unnamed

import android.app.Activity

object TipDialogHelper {
    @JvmStatic
    fun showTip(activity: Activity, message: String) {
        TipDialog.with(activity).setMessage(message).show()
    }
}
