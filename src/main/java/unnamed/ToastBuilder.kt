/*
 * Builds and shows a short toast: its text, in the colour of its style.
 */
package unnamed

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.Toast

/**
 * A chained builder for a short toast: style and text each set one field and return this, and show
 * colours the whole text with the style's colour and displays it. Unless they are set, the style
 * is success and the text is empty.
 */
class ToastBuilder private constructor(private val context: Context) {
    private var style = ToastStyle.SUCCESS
    private var text: CharSequence = ""

    fun style(style: ToastStyle) = apply { this.style = style }

    fun text(text: CharSequence) = apply { this.text = text }

    fun show() {
        val colored = SpannableString(text).apply {
            // The span runs from 0 to length, so every character takes the style's colour; with
            // empty text the span has zero width.
            setSpan(ForegroundColorSpan(style.textColor), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        Toast.makeText(context, colored, Toast.LENGTH_SHORT).show()
    }

    companion object {
        fun create(context: Context) = ToastBuilder(context)
    }
}
