/*
 * Stand-in for the video element's own parts that the tree uses and doesn't hold (a renamed
 * framework that no registry serves): the object-fit values, the rules that turn the element's
 * property values into the host view's (VideoProps), and the danmu overlay, which shows each
 * comment as a line of text that crosses the video from right to left in one of a few rows,
 * halts while playback is paused and is removed once it has crossed; it also shows a preview
 * bubble of the comment being typed on the control bar's danmu board.
 */
package com.zenlafen.xelement.video

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import com.zenlafen.react.bridge.Dynamic
import com.zenlafen.react.bridge.ReadableType

enum class VideoObjectFit { CONTAIN, COVER, FILL }

object VideoProps {
    /** Negative, NaN or infinite durations count as none (0). */
    fun normalizeDurationSeconds(value: Double): Double =
        if (value.isFinite() && value > 0.0) value else 0.0

    /** "contain" (also the fallback), "cover" or "fill". */
    fun normalizeObjectFit(value: String?): VideoObjectFit = when (value?.trim()?.lowercase()) {
        "cover" -> VideoObjectFit.COVER
        "fill" -> VideoObjectFit.FILL
        else -> VideoObjectFit.CONTAIN
    }

    fun normalizeBorderRadius(value: Double): Double =
        if (value.isFinite() && value > 0.0) value else 0.0

    /** "#RGB", "#RRGGBB" or "#AARRGGBB"; anything else gives the fallback. */
    fun parseColor(value: String?, fallback: Int): Int {
        val s = value?.trim() ?: return fallback
        val hex = if (s.length == 4 && s.startsWith("#")) "#" + s.drop(1).map { "$it$it" }.joinToString("") else s
        return try {
            Color.parseColor(hex)
        } catch (e: IllegalArgumentException) {
            fallback
        }
    }

    /**
     * The danmu-list property: an array of {text, color, time}, time in seconds. Entries without
     * text are skipped; a missing time counts as 0.
     */
    fun parseDanmuList(value: Dynamic?): List<VideoDanmuItem> {
        if (value == null || value.type != ReadableType.Array) return emptyList()
        val array = value.asArray()
        val items = ArrayList<VideoDanmuItem>()
        for (i in 0 until array.size()) {
            if (array.getType(i) != ReadableType.Map) continue
            val map = array.getMap(i) ?: continue
            val text = if (map.hasKey("text")) map.getString("text") else null
            if (text.isNullOrEmpty()) continue
            val color = parseColor(if (map.hasKey("color")) map.getString("color") else null, Color.WHITE)
            val time = if (map.hasKey("time") && map.getType("time") == ReadableType.Number) map.getDouble("time") else 0.0
            items.add(VideoDanmuItem(text, color, (time.coerceAtLeast(0.0) * 1000).toLong()))
        }
        return items
    }
}

class VideoDanmuOverlayView(context: Context) : FrameLayout(context) {
    private val running = ArrayList<ObjectAnimator>()
    private var nextRow = 0
    private var paused = false
    private var previewBubble: TextView? = null

    init {
        isClickable = false
        isFocusable = false
    }

    /** Adds one comment at the right edge, in the next row, and sends it across. */
    fun submit(text: String, color: Int) {
        val line = TextView(context).apply {
            this.text = text
            setTextColor(color)
            textSize = 14f
            setShadowLayer(2f, 1f, 1f, Color.BLACK)
            isSingleLine = true
        }
        val rowHeight = (20 * resources.displayMetrics.density).toInt()
        val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        lp.topMargin = rowHeight * nextRow
        nextRow = (nextRow + 1) % ROWS
        addView(line, lp)
        line.translationX = width.toFloat()
        val startX = width.toFloat()
        val animator = ObjectAnimator.ofFloat(line, View.TRANSLATION_X, startX, -startX.coerceAtLeast(rowHeight * 10f))
        animator.duration = CROSSING_MS
        animator.interpolator = LinearInterpolator()
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                running.remove(animator)
                removeView(line)
            }
        })
        running.add(animator)
        animator.start()
        if (paused) animator.pause()
    }

    /** Comments halt where they are while playback is paused and go on when it resumes. */
    fun setPlaybackPaused(paused: Boolean) {
        this.paused = paused
        for (animator in running.toList()) {
            if (paused) animator.pause() else animator.resume()
        }
    }

    /** Removes every comment on screen. */
    fun clearAll() {
        for (animator in running.toList()) {
            animator.cancel()
        }
        running.clear()
        for (i in childCount - 1 downTo 0) {
            if (getChildAt(i) !== previewBubble) removeViewAt(i)
        }
        nextRow = 0
    }

    /** Shows the text being typed as a bubble at the bottom left, where it will be sent from. */
    fun productPreviewDanmu(text: String) {
        val bubble = previewBubble ?: TextView(context).apply {
            setTextColor(Color.WHITE)
            textSize = 14f
            isSingleLine = true
            setBackgroundColor(Color.parseColor("#66000000"))
            val pad = (4 * resources.displayMetrics.density).toInt()
            setPadding(pad * 2, pad, pad * 2, pad)
            previewBubble = this
            addView(this, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                android.view.Gravity.BOTTOM or android.view.Gravity.START))
        }
        bubble.text = text
        bubble.visibility = View.VISIBLE
    }

    /** Shows the bubble again (with the last text) or hides it. */
    fun setPreviewVisible(visible: Boolean) {
        previewBubble?.visibility = if (visible && !previewBubble?.text.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    fun hidePreview() {
        previewBubble?.text = ""
        setPreviewVisible(false)
    }

    fun hidePreviewBubble() = hidePreview()

    /** While locked (the board's text field has focus), taps on the video stop at the overlay. */
    fun setViewportInteractionLocked(locked: Boolean) {
        isClickable = locked
    }

    /** Taps pass through the overlay to the video below; the comments don't react to them. */
    fun onUserInteraction() {
    }

    private companion object {
        const val ROWS = 4
        const val CROSSING_MS = 8000L
    }
}
