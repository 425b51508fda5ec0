/*
 * Stand-in for the picker-view element's host view (the mini-app UI framework's, which no registry
 * serves): its columns side by side, sharing the width, with the selection indicator band across
 * the middle and the mask over the rows above and below it.
 */
package com.zenlafen.xelement.pickerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import android.widget.LinearLayout

class PickerViewHostView(context: Context) : LinearLayout(context) {
    private var overlayStyle: PickerViewProps.OverlayStyle? = null
    private val paint = Paint()

    init {
        orientation = HORIZONTAL
        setWillNotDraw(false)
    }

    fun addColumn(column: View, index: Int) {
        addView(column, index.coerceIn(0, childCount), LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
    }

    fun removeColumn(column: View) {
        removeView(column)
    }

    fun applyOverlayStyle(style: PickerViewProps.OverlayStyle) {
        overlayStyle = style
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val style = overlayStyle ?: return
        val bandTop = (height - style.indicatorHeightPx) / 2f
        val bandBottom = bandTop + style.indicatorHeightPx
        paint.color = style.maskColor
        canvas.drawRect(0f, 0f, width.toFloat(), bandTop, paint)
        canvas.drawRect(0f, bandBottom, width.toFloat(), height.toFloat(), paint)
        paint.color = style.indicatorColor
        canvas.drawRect(0f, bandTop, width.toFloat(), bandBottom, paint)
    }
}
