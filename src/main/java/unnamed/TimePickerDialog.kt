/*
 * A dialog with the platform's time picker and two buttons. Confirm hands its listener the
 * picked time in 12-hour form; cancel, or closing the dialog, hands its listener null.
 */
package unnamed

import android.app.AlertDialog
import android.content.Context
import android.widget.TimePicker
import com.calverex.smart.widget.common.timepicker.OnTimePickerClickListener
import com.calverex.smart.widget.common.timepicker.bean.ThingCommonTimePickerBean

/**
 * Builder keeps each button's text and listener until show builds an AlertDialog around a platform
 * TimePicker and shows it at once. The cancel button has no handler of its own, so it reaches the
 * cancel listener, like any other way of closing, only through the dismiss listener.
 */
class TimePickerDialog private constructor() {
    class Builder(private val context: Context) {
        private var cancelText: String? = null
        private var confirmText: String? = null
        private var onCancel: OnTimePickerClickListener? = null
        private var onConfirm: OnTimePickerClickListener? = null

        fun setCancelButton(text: String, listener: OnTimePickerClickListener) = apply {
            cancelText = text
            onCancel = listener
        }

        fun setConfirmButton(text: String, listener: OnTimePickerClickListener) = apply {
            confirmText = text
            onConfirm = listener
        }

        fun show(): AlertDialog {
            val picker = TimePicker(context)
            // The button handler runs before the dialog is dismissed, so setting this first stops
            // a confirm from also being reported as a cancel.
            var confirmed = false
            return AlertDialog.Builder(context)
                .setView(picker)
                .setPositiveButton(confirmText) { _, _ ->
                    confirmed = true
                    val hour24 = picker.hour
                    // Hour 0 gives 12 with flag 0, hour 12 gives 12 with flag 1, and hour 13 gives
                    // 1 with flag 1.
                    val hour12 = if (hour24 % 12 == 0) 12 else hour24 % 12
                    onConfirm?.onClick(ThingCommonTimePickerBean(hour12, picker.minute, if (hour24 >= 12) 1 else 0))
                }
                .setNegativeButton(cancelText, null)
                .setOnDismissListener { if (!confirmed) onCancel?.onClick(null) }
                .show()
        }
    }
}
