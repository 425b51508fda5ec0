/*
 * Loads a drawable resource for the given context's theme.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

object DrawableLoader {
    fun getDrawable(context: Context, resId: Int): Drawable? = ContextCompat.getDrawable(context, resId)
}
