/*
 * Stand-in for more of the video element's own parts (a renamed framework that no registry
 * serves), those the host view's danmu board, fullscreen layer and overlays use: the danmu board's
 * listener, the error view, the fullscreen layer and the seek overlay, which shows the position
 * that a drag on the seek bar points at.
 */
package com.zenlafen.xelement.video

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

/** What the control bar's danmu board reports to its host. */
interface VideoDanmuBoardListener {
    /** The preview bubble of the text being typed should show (true) or hide. */
    fun onPreviewChanged(visible: Boolean)

    /** Every comment sent from the board so far, each at the position it was sent. */
    fun onDanmuListChanged(items: List<XVideoDanmuItem>)

    fun onDanmuSendResult(success: Boolean, message: String?)

    /** The board's text field gained (true) or lost focus. */
    fun onEditTextFocusChanged(visible: Boolean)
}

/** A dark layer over the video with the playback error's message in its middle. */
class VideoErrorView(context: Context) : FrameLayout(context) {
    private val text = TextView(context).apply {
        setTextColor(Color.WHITE)
        textSize = 13f
        gravity = Gravity.CENTER
    }

    var message: String? = null
        private set

    init {
        setBackgroundColor(Color.parseColor("#CC000000"))
        addView(text, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        visibility = View.GONE
    }

    fun show(message: String) {
        this.message = message
        text.text = message
        visibility = View.VISIBLE
    }

    fun hide() {
        message = null
        visibility = View.GONE
    }
}

/** The black layer that holds the fullscreen player and its overlays and controls. */
class VideoFullscreenOverlay(context: Context) : FrameLayout(context) {
    init {
        setBackgroundColor(Color.BLACK)
    }
}

/** A box in the middle of the video that shows "position / duration" while the user drags. */
class VideoSeekOverlayView(context: Context) : TextView(context) {
    init {
        setTextColor(Color.WHITE)
        textSize = 18f
        gravity = Gravity.CENTER
        val pad = (12 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad / 2, pad, pad / 2)
        setBackgroundColor(Color.parseColor("#99000000"))
        visibility = View.GONE
    }

    fun show(positionMs: Long, durationMs: Long) {
        text = if (durationMs > 0) "${format(positionMs)} / ${format(durationMs)}" else format(positionMs)
        visibility = View.VISIBLE
    }

    fun hide() {
        visibility = View.GONE
    }

    private fun format(ms: Long): String {
        val seconds = (ms / 1000).coerceAtLeast(0)
        return String.format("%02d:%02d", seconds / 60, seconds % 60)
    }
}
