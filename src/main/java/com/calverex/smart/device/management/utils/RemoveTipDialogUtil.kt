/*
 * The remove-tip dialog's helpers: the listener that the dialog asks, with the index of the chosen
 * option, whether it may close.
 */
package com.calverex.smart.device.management.utils

object RemoveTipDialogUtil {
    interface SingleChooseListener {
        /** Called with the chosen option's index; true lets the dialog close. */
        fun b(index: Int): Boolean
    }
}
