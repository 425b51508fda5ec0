/*
 * Builds a confirmation dialog on top of ConfirmableDialog, using the dialogConfirm layout and
 * passing the listener to the base class. Construction runs setupViews once. That call puts the
 * confirm label into the tvConfirm text view, routes its clicks to onConfirmClick and, when
 * isPrimaryColor is true, recolors it. A click reads the inherited confirmListener and
 * valueProvider and asks the listener to accept the value. The base class's dialog is dismissed
 * and its reference dropped only when the listener returns true.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.TextView

import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.smart.uispecs.component.dialog.ConfirmableDialog

/**
 * context is kept as a property as well as passed to the base class because setupViews needs its
 * resources for the primary color. confirm is the label placed on the confirm view.
 */
class ConfirmDialog2(
    private val context: Context,
    listener: BooleanConfirmAndCancelListener,
    private val isPrimaryColor: Boolean,
    private val confirm: String
) : ConfirmableDialog(context, LayoutRes4.dialogConfirm, listener) {

    init {
        // Runs after the base class constructor has finished, because Kotlin always completes the
        // superclass constructor first. This matters because setupViews reads the inherited
        // contentView.
        setupViews()
    }

    /**
     * tvConfirm is cast to TextView, so the view under that id in the layout must be a TextView or
     * the cast throws ClassCastException. With isPrimaryColor false, the color from the layout is
     * left untouched.
     */
    private fun setupViews() {
        FlowMarker.mark()
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark(0)
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark()
        FlowMarker.mark()
        FlowMarker.mark()
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark()
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark(0)
        val textView = contentView.findViewById<View>(IdRes3.tvConfirm) as TextView
        textView.text = confirm
        // The lambda forwards the clicked view to onConfirmClick, which is the only path to
        // confirmation in this class.
        ViewBinder.setOnClick(textView) { view -> onConfirmClick(view) }
        if (isPrimaryColor) {
            textView.setTextColor(context.resources.getColor(ColorRes2.primaryColor))
        }
    }

    /**
     * confirmListener is read into a local once, so the null check and the call use the same
     * reference. With no listener set, a click does nothing and the dialog stays open.
     */
    private fun onConfirmClick(view: View) {
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark(0)
        val listener = confirmListener
        if (listener != null) {
            // Falls back to an empty value when no input is available
            val value: Any = valueProvider?.value ?: ""
            // Dismissal depends on the listener's return value. Returning false leaves the dialog
            // visible and the reference in place, so a later click can try again.
            if (listener.onConfirm(value)) {
                dialog?.dismiss()
                // Clearing the reference means a later click that reaches here finds dialog null,
                // and the safe call skips a second dismiss.
                dialog = null
            }
        }
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark(0)
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark()
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark(0)
    }
}
