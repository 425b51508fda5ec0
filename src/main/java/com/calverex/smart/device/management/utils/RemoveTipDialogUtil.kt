/*
 * The remove-tip dialog's helpers: the dialog (a tip over a list of options) and the listener that
 * it asks, with the index of the chosen option, whether it may close.
 */
package com.calverex.smart.device.management.utils

import android.app.AlertDialog
import android.content.Context

object RemoveTipDialogUtil {
    interface SingleChooseListener {
        /** Called with the chosen option's index; true lets the dialog close. */
        fun onChoose(index: Int): Boolean
    }

    /** Shows the tip and its options; a tapped option closes the dialog when the listener agrees. */
    fun show(context: Context, tip: String, options: Array<String>, listener: SingleChooseListener): AlertDialog {
        val dialog = AlertDialog.Builder(context).setTitle(tip).setItems(options, null).create()
        dialog.show()
        dialog.listView.setOnItemClickListener { _, _, index, _ ->
            if (listener.onChoose(index)) {
                dialog.dismiss()
            }
        }
        return dialog
    }
}
