/*
 * Tints a drawable by wrapping it, mutating the result, and then setting the tint mode and tint
 * list. tintDrawable is the single-color shortcut.
 */
package unnamed

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.DrawableCompat

object DrawableTint {

    fun tintDrawable(drawable: Drawable, @ColorInt tintColor: Int): Drawable? {
        val tint = ColorStateList.valueOf(tintColor)
        // SRC_IN keeps the drawable's alpha shape and fills it with the tint color.
        return applyTint(drawable, tint, PorterDuff.Mode.SRC_IN)
    }

    fun applyTint(
        drawable: Drawable,
        tintColors: ColorStateList?,
        tintMode: PorterDuff.Mode
    ): Drawable? {
        var drawable: Drawable = DrawableCompat.wrap(drawable)
        // Mutating keeps the tint from reaching other drawables that share the same constant
        // state.
        drawable = drawable.mutate()
        DrawableCompat.setTintMode(drawable, tintMode)
        DrawableCompat.setTintList(drawable, tintColors)
        return drawable
    }
}
