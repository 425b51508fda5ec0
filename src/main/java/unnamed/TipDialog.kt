/*
 * A plain tip: a message with one button that closes it.
 */
package unnamed

import android.app.AlertDialog
import android.content.Context

/**
 * A small builder for a one-button alert: setMessage stores the text and returns the same instance
 * so calls chain, and show builds and displays the dialog from it.
 */
class TipDialog private constructor(private val context: Context) {
    private var message: CharSequence? = null

    fun setMessage(message: CharSequence?): TipDialog {
        this.message = message
        return this
    }

    /**
     * The OK button has a null listener, so pressing it only dismisses the dialog.
     */
    fun show(): AlertDialog = AlertDialog.Builder(context)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, null)
        .show()

    companion object {
        fun with(context: Context): TipDialog = TipDialog(context)
    }
}
