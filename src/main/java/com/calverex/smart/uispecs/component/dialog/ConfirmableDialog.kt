/*
 * Base of the confirm dialogs: inflates the given layout as the content of a plain Dialog and
 * keeps the confirm listener and the provider of the value handed to it. Subclasses wire their own
 * confirm view to these members, and dismiss and drop the dialog when the listener accepts.
 */
package com.calverex.smart.uispecs.component.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View

open class ConfirmableDialog(
    context: Context,
    layoutRes: Int,
    listener: BooleanConfirmAndCancelListener?
) {
    /** Supplies the value passed to the confirm listener, such as what the user picked. */
    interface ValueProvider {
        val value: Any?
    }

    val contentView: View = LayoutInflater.from(context).inflate(layoutRes, null)

    var confirmListener: BooleanConfirmAndCancelListener? = listener

    var valueProvider: ValueProvider? = null

    var dialog: Dialog? = Dialog(context).apply { setContentView(contentView) }
}
