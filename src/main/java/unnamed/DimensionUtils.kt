/*
 * Converts density-independent pixels to this screen's pixels, rounded to the nearest pixel.
 */
package unnamed

import android.content.res.Resources

object DimensionUtils {
    @JvmStatic
    fun dpToPx(dp: Int): Int = Math.round(dp * Resources.getSystem().displayMetrics.density)
}
