/*
 * A popup of the mini-app pages: a rounded card (background colour, corner radius, shadow,
 * content padding) with an optional arrow on its top edge that points at the anchor it is shown
 * under. The theme style picks the default card colour (0 light, else dark).
 */
package com.zenlanex.smart.gzlminiapp.core.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow

/**
 * The setters only store values. showAtAnchor applies the padding and elevation each time it runs,
 * and onDraw reads the colour, radius, arrow and shadow again on every draw, so set everything
 * before showing the popup.
 */
class MiniAppPopArrow(private val context: Context) {
    private var bgColor = Color.WHITE
    /**
     * The zero defaults give square corners, no arrow and no shadow.
     */
    private var cornerRadius = 0
    private var arrowSize = 0
    private var arrowOffset = 0
    private var shadowSize = 0
    private var showArrow = false
    /**
     * Holds left, top, right and bottom, in that order.
     */
    private val padding = IntArray(4)
    private var contentView: View? = null
    private val card = CardView(context)
    private val popup = PopupWindow(card, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
        // The card paints its own shape, so a transparent window background leaves the corners and
        // the area beside the arrow see-through.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    val isShowing: Boolean
        get() = popup.isShowing

    fun setThemeStyle(style: Int) {
        bgColor = if (style == 0) Color.WHITE else Color.rgb(0x2C, 0x2C, 0x2E)
    }

    fun setDismissOnTouchOutside(dismiss: Boolean) {
        // The same flag drives both settings, so a touch outside closes the popup only when both
        // are on.
        popup.isOutsideTouchable = dismiss
        popup.isFocusable = dismiss
    }

    fun setShowArrow(show: Boolean) {
        showArrow = show
    }

    fun setCornerRadius(radius: Int) {
        cornerRadius = radius
    }

    fun setContentPadding(left: Int, top: Int, right: Int, bottom: Int) {
        padding[0] = left; padding[1] = top; padding[2] = right; padding[3] = bottom
    }

    fun setArrowSize(size: Int) {
        arrowSize = size
    }

    fun setArrowOffset(offset: Int) {
        arrowOffset = offset
    }

    fun setShadowSize(size: Int) {
        shadowSize = size
    }

    fun setBgColor(color: Int) {
        bgColor = color
    }

    fun setContentView(view: View) {
        contentView = view
        // Removing the old views first keeps at most one content view in the card.
        card.removeAllViews()
        card.addView(view)
    }

    fun setOnDismissListener(listener: PopupWindow.OnDismissListener) {
        popup.setOnDismissListener(listener)
    }

    /** Shows the card under the anchor, its arrow arrowOffset from the card's left edge. */
    fun showAtAnchor(anchor: View) {
        val arrow = if (showArrow) arrowSize else 0
        // For example, padding 8 on each side, shadow 4 and arrow 10 give 12, 22, 12 and 12, which
        // keeps the content inside the shadow inset and below the arrow strip.
        card.setPadding(
            padding[0] + shadowSize, padding[1] + shadowSize + arrow,
            padding[2] + shadowSize, padding[3] + shadowSize
        )
        card.elevation = shadowSize.toFloat()
        card.invalidate()
        // The drop-down lines up the popup's left edge with the anchor's left edge. For an anchor
        // 100 wide with arrowOffset 20 and shadow 4, x is 26, and the arrow tip at 26 + 4 + 20 =
        // 50 lands on the anchor's centre.
        popup.showAsDropDown(anchor, anchor.width / 2 - arrowOffset - shadowSize, 0)
    }

    fun dismiss() {
        popup.dismiss()
    }

    private inner class CardView(context: Context) : FrameLayout(context) {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val path = Path()
        private val rect = RectF()

        init {
            // Without this call a FrameLayout skips onDraw, and the card would never be painted.
            setWillNotDraw(false)
        }

        override fun onDraw(canvas: Canvas) {
            paint.color = bgColor
            val arrow = if (showArrow) arrowSize.toFloat() else 0f
            val inset = shadowSize.toFloat()
            // For a card 200 by 100 with inset 4 and arrow 10, the rectangle runs from (4, 14) to
            // (196, 96), leaving the strip above it for the arrow.
            rect.set(inset, inset + arrow, width - inset, height - inset)
            canvas.drawRoundRect(rect, cornerRadius.toFloat(), cornerRadius.toFloat(), paint)
            if (arrow > 0f) {
                // The triangle's base, twice the arrow size wide, sits on the rectangle's top
                // edge, and its tip reaches up to the shadow inset at the same x the popup offset
                // uses.
                val tip = inset + arrowOffset
                path.reset()
                path.moveTo(tip - arrow, inset + arrow)
                path.lineTo(tip, inset)
                path.lineTo(tip + arrow, inset + arrow)
                path.close()
                canvas.drawPath(path, paint)
            }
            super.onDraw(canvas)
        }
    }
}
