/*
 * Builds a short toast in one of the app's styles (the text takes the style's colour).
 */
package unnamed

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.Toast

/**
 * A chained toast builder: toast picks the style and msg the text, each returning this; show wraps
 * the message in a SpannableString coloured along its full length and displays it for the short
 * duration. The defaults are the success style and empty text.
 */
class ToastHelper private constructor(private val context: Context) {
    private var style: ToastStyle = ToastStyle.SUCCESS
    private var message: CharSequence = ""

    fun toast(style: ToastStyle): ToastHelper = apply { this.style = style }

    fun msg(message: CharSequence): ToastHelper = apply { this.message = message }

    fun show() {
        val text = SpannableString(message)
        // EXCLUSIVE_EXCLUSIVE keeps the span from spreading over text inserted at either edge;
        // here the text is never changed after the span is set.
        text.setSpan(ForegroundColorSpan(style.textColor), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    companion object {
        @JvmStatic
        fun get(context: Context): ToastHelper = ToastHelper(context)
    }
}
