/*
 * Gives a view a filled background with a soft shadow drawn under it, shifted by an offset.
 */
package unnamed

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View

object ViewShadow {

    /**
     * The fill (corner radius [radius]) sits over a shadow of [shadowColor] that is [shadowRadius]
     * wider on each side and moved by ([dx], [dy]).
     */
    @JvmStatic
    fun setShadow(view: View, color: Int, radius: Int, shadowColor: Int, shadowRadius: Int, dx: Int, dy: Int) {
        val shadow = GradientDrawable().apply {
            setColor(shadowColor)
            cornerRadius = (radius + shadowRadius).toFloat()
        }
        val fill = GradientDrawable().apply {
            setColor(color)
            cornerRadius = radius.toFloat()
        }
        val layers = LayerDrawable(arrayOf(shadow, fill))
        layers.setLayerInset(0, dx - shadowRadius, dy - shadowRadius, -dx - shadowRadius, -dy - shadowRadius)
        view.background = layers
    }
}
