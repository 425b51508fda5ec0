/*
 * View helpers of the photo screen: a blurred still over the preview while the camera switches,
 * a short pulse, the review buttons coming in over the shutter, and the white flash of a shot.
 */
package unnamed

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView

object ImageViewUtils {
    /** Shows a coarse (downscaled) copy of the bitmap, which reads as a blur. */
    @JvmStatic
    fun showBlur(view: ImageView, bitmap: Bitmap) {
        val w = maxOf(1, bitmap.width / 16)
        val h = maxOf(1, bitmap.height / 16)
        view.setImageBitmap(Bitmap.createScaledBitmap(bitmap, w, h, true))
    }

    @JvmStatic
    fun setClickListener(view: View, action: () -> Unit) {
        view.setOnClickListener { action() }
    }

    @JvmStatic
    fun pulse(view: View) {
        view.animate().scaleX(1.15f).scaleY(1.15f).setDuration(120)
            .withEndAction { view.animate().scaleX(1f).scaleY(1f).setDuration(120).start() }
            .start()
    }

    /** Shows the view, coming in from the anchor (the shutter) when that is laid out. */
    @JvmStatic
    fun showIfReady(view: View, anchor: View) {
        view.visibility = View.VISIBLE
        if (anchor.width > 0) {
            view.translationX = (anchor.x - view.x) / 2
            view.animate().translationX(0f).setDuration(200).start()
        }
    }

    /** Hides the view while the anchor (the shutter) is on screen; otherwise leaves it. */
    @JvmStatic
    fun hideIfReady(view: View, anchor: View) {
        if (anchor.isShown) {
            view.visibility = View.GONE
        }
    }

    /** Flashes the overlay white and fades it out; end runs once the flash is over. */
    @JvmStatic
    fun playFlash(overlay: View, end: () -> Unit) {
        overlay.visibility = View.VISIBLE
        overlay.alpha = 1f
        overlay.animate().alpha(0f).setDuration(150).withEndAction {
            overlay.visibility = View.GONE
            end()
        }.start()
    }
}
