/*
 * Shows one arrow ImageView at a given position inside a RelativeLayout and passes clicks to the
 * callback with the corner it was shown for. Each show first starts fading out any current button,
 * then adds a fresh one that fades in over 300 ms. Hiding fades over 200 ms and removes the view
 * when the animation ends. The arrowButton field tracks the newest button, and removal clears it
 * only if it still points to the faded one.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.calverex.smart.camera.sdk.R
import com.calverex.smart.ipc.yuv.monitor.utils.log.L

import kotlin.Pair

/**
 * Manages the arrow button shown at a corner of the content view
 */
class ArrowButtonManager(
    private val onArrowClicked: (Corner) -> Unit
) {
    /**
     * Newest button created by showArrowButton. It is null before the first show and after that
     * button's fade-out ends.
     */
    private var arrowButton: ImageView? = null

    fun showArrowButton(contentView: RelativeLayout, corner: Corner, position: Pair<Float, Float>) {
        // The old button is not removed at once, so it can sit beside the new one for up to 200
        // ms.
        hideArrowButton(contentView)

        val context = contentView.context

        arrowButton = ImageView(context).apply {
            id = View.generateViewId()
            setImageResource(R.drawable.middleware_floating_window_hide_icon)
            // Mirror the icon horizontally for left-side corners
            if (corner == Corner.TOP_LEFT || corner == Corner.BOTTOM_LEFT) {
                scaleX = -1f
            }
            setOnClickListener {
                handleArrowClick(corner)
            }
        }

        // Size: 15dp x 50dp
        val width = (15 * context.resources.displayMetrics.density).toInt()
        // Pixel size is dp times density, truncated. At density 3.0 this gives 45 x 150 px.
        val height = (50 * context.resources.displayMetrics.density).toInt()
        val params = RelativeLayout.LayoutParams(width, height)
        contentView.addView(arrowButton, params)

        arrowButton?.apply {
            x = position.first
            y = position.second
            // Starts transparent so the animation fades it in. bringToFront keeps it above earlier
            // children.
            alpha = 0f
            bringToFront()
            animate().alpha(1f).setDuration(300).start()
        }

        L.i(TAG, "Arrow button shown at corner $corner, position ${position}")
    }

    /**
     * Does nothing when no button is tracked.
     */
    fun hideArrowButton(contentView: RelativeLayout) {
        arrowButton?.let { btn ->
            btn.animate()
                .alpha(0f)
                .setDuration(200)
                .withEndAction {
                    // Here this is the manager, passed so the end action can compare against its
                    // current field.
                    removeArrowButton(btn, contentView, this)
                }
                .start()
        }
    }

    private fun removeArrowButton(
        btn: ImageView,
        rootLayout: RelativeLayout,
        manager: ArrowButtonManager
    ) {
        // Removes only while the button is still a child of this layout, so a repeated end action
        // is harmless.
        if (btn.parent == rootLayout) {
            rootLayout.removeView(btn)
        }
        // Keep a newer button that was shown while this one faded out
        if (manager.arrowButton === btn) {
            manager.arrowButton = null
        }
    }

    private fun handleArrowClick(corner: Corner) {
        onArrowClicked(corner)
    }

    companion object {
        private const val TAG = "[IPC][MultiCamera][ArrowButtonManager]"
    }
}
