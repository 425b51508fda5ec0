/*
 * Singleton helper that gives a dialog's window a slide animation and gravity chosen by animation
 * type; the single instance is built lazily under a lock.
 */
package unnamed

import android.app.Dialog
import android.view.Gravity
import android.view.ViewGroup
import kotlin.LazyThreadSafetyMode

internal class DialogWindowAnimator private constructor() {

    /**
     * A dialog without a window, or any type other than B2T or T2B, is left unchanged; the elvis
     * makes the result Unit either way.
     */
    fun applyWindowAnimation(dialog: Dialog, type: DialogAnimationType): Unit = dialog.window?.run {
        if (type == DialogAnimationType.B2T) {
            // Only bottom-to-top dialogs are stretched to full width; top-to-bottom ones keep
            // their own layout.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setWindowAnimations(DialogAnimationStyles.bottomToTop)
            setGravity(Gravity.BOTTOM)
        } else if (type == DialogAnimationType.T2B) {
            setWindowAnimations(DialogAnimationStyles.topToBottom)
            this.setGravity(Gravity.TOP)
        }
    } ?: Unit

    companion object {

        val instance: DialogWindowAnimator by lazy(
            LazyThreadSafetyMode.SYNCHRONIZED
        ) { DialogWindowAnimator() }
    }
}
