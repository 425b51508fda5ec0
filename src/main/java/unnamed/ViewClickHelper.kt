/*
 * Sets a view's click action.
 */
package unnamed

import android.view.View

object ViewClickHelper {
    @JvmStatic
    fun setClick(view: View, action: (View) -> Unit) {
        view.setOnClickListener { action(it) }
    }
}
