/*
 * Puts drawables around a text view (start, top, end, bottom; null for none), each tinted with
 * the given colours.
 */
package unnamed

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat

object DrawableTinter {
    @JvmStatic
    fun setCompoundDrawablesTint(view: TextView, drawables: Array<Drawable?>, tint: ColorStateList) {
        val tinted = drawables.map { d ->
            d?.mutate()?.let { DrawableCompat.wrap(it) }?.also {
                DrawableCompat.setTintList(it, tint)
                it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
            }
        }
        view.setCompoundDrawablesRelative(tinted.getOrNull(0), tinted.getOrNull(1), tinted.getOrNull(2), tinted.getOrNull(3))
    }
}
