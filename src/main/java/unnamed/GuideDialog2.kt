/*
 * The photo screen's guide: a dialog with the guide text and a button that closes it.
 */
package unnamed

import android.app.AlertDialog
import android.content.Context

class GuideDialog2(context: Context, private val content: String?) {
    private val dialog = AlertDialog.Builder(context)
        .setMessage(content.orEmpty())
        .setPositiveButton(android.R.string.ok, null)
        .create()

    fun show() = dialog.show()
}
