/*
 * Makes loading toasts: each a small undismissable dialog with a spinner, shown over one screen.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.widget.ProgressBar
import com.calverex.smart.widget.loading.api.IThingLoadingToastController

object LoadingToast {
    @JvmStatic
    fun create(): IThingLoadingToastController = object : IThingLoadingToastController {
        private var dialog: Dialog? = null

        override fun show(activity: Activity) {
            // Nothing happens for a finishing activity or while this controller's dialog is still
            // up, so repeated calls don't stack spinners.
            if (activity.isFinishing || dialog?.isShowing == true) return
            dialog = Dialog(activity).apply {
                setCancelable(false)
                setContentView(ProgressBar(activity))
                show()
            }
        }

        override fun dismiss() {
            // Clearing the field lets the next show build a fresh dialog. With no dialog, this
            // does nothing.
            dialog?.dismiss()
            dialog = null
        }
    }
}
