/*
 * Shows a failed request's error as a toast: its message, or its code when it has none.
 */
package unnamed

import android.content.Context

object ErrorToastUtil {
    @JvmStatic
    fun showError(context: Context, errorCode: String?, error: String?) {
        val text = if (error.isNullOrEmpty()) errorCode else error
        if (!text.isNullOrEmpty()) ToastUtil2.showToast(context, text)
    }
}
