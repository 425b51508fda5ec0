/*
 * An icon drawn as a glyph in a colour (the space tiles' icons).
 */
package unnamed

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

class IconFontView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    init {
        gravity = Gravity.CENTER
    }

    fun setIcon(glyph: String, color: Int) {
        text = glyph
        setTextColor(color)
    }
}
