/*
 * Stand-in for the scroll-view element's parts of the mini-app UI component framework (a renamed
 * framework that no registry serves): the pending scroll command that the scroll-left, scroll-top
 * and scroll-into-view properties build up, the pull-to-refresh header and the horizontal
 * scrollbar indicator that the element draws over its view.
 */
package com.zenlafen.xelement.scrollview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import kotlin.math.max

/** A scroll waiting to be applied; it is pending from a setter until consumed. */
data class GZLScrollCommand(
    val scrollTopPx: Int = 0,
    val scrollLeftPx: Int = 0,
    val scrollIntoViewId: String? = null,
    val scrollIntoViewOffsetPx: Int = 0,
    val pending: Boolean = false,
) {
    fun withScrollTop(px: Int) = copy(scrollTopPx = px, scrollIntoViewId = null, pending = true)
    fun withScrollLeft(px: Int) = copy(scrollLeftPx = px, scrollIntoViewId = null, pending = true)
    fun withScrollIntoView(id: String?) = copy(scrollIntoViewId = id, pending = !id.isNullOrBlank())
    fun withScrollIntoViewOffset(px: Int) = copy(scrollIntoViewOffsetPx = px)
    fun consume() = copy(pending = false)

    /** A scroll into a view that isn't laid out yet waits for a later pass. */
    fun shouldRetryForMissingTarget(childStartPx: Int?): Boolean = !scrollIntoViewId.isNullOrBlank() && childStartPx == null
}

/** The pull-to-refresh header: a label on the refresher background. */
class GZLScrollViewRefreshHeaderView(context: Context) : FrameLayout(context) {
    private val label = TextView(context).apply { gravity = Gravity.CENTER }
    private var active = false

    init {
        addView(label, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setActive(value: Boolean) {
        active = value
        visibility = if (value) View.VISIBLE else View.INVISIBLE
    }

    fun getPreferredHeightPx(): Int = (resources.displayMetrics.density * 45).toInt()

    fun applyStyle(style: GZLRefresherStyle, background: Int) {
        setBackgroundColor(background)
        label.visibility = if (style == GZLRefresherStyle.NONE) View.GONE else View.VISIBLE
        label.setTextColor(if (style == GZLRefresherStyle.WHITE) Color.WHITE else Color.DKGRAY)
    }

    fun applyLabel(text: String) {
        label.text = text
    }
}

/** A thin thumb along the bottom edge showing where the horizontal viewport is. */
class GZLScrollBarIndicatorView(context: Context) : View(context) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x66000000 }
    private var axis = GZLScrollAxis.NONE
    private var thumbStart = 0f
    private var thumbLength = 0f
    private var thickness = 0f

    fun bindAxis(value: GZLScrollAxis) {
        axis = value
        invalidate()
    }

    fun updateThumb(contentExtent: Int, viewportExtent: Int, offset: Int, trackExtent: Int, trackThickness: Int) {
        if (contentExtent <= 0 || viewportExtent <= 0 || contentExtent <= viewportExtent) {
            thumbLength = 0f
        } else {
            thumbLength = max(trackExtent * viewportExtent.toFloat() / contentExtent, resources.displayMetrics.density * 8)
            thumbStart = (trackExtent - thumbLength) * offset / (contentExtent - viewportExtent).toFloat()
        }
        thickness = minOf(resources.displayMetrics.density * 3, trackThickness.toFloat())
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (axis != GZLScrollAxis.HORIZONTAL || thumbLength <= 0f) return
        val bottom = height.toFloat()
        canvas.drawRoundRect(thumbStart, bottom - thickness, thumbStart + thumbLength, bottom, thickness / 2, thickness / 2, paint)
    }
}
