/*
 * The banner's page dots: one circle per page, the current one filled white, the others grey.
 */
package com.calverex.smart.advertisement.banner.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View

/**
 * Draws count dots in one row, their centres 4 radii apart. setCount hides the view for at most
 * one page and resets the current dot to 0, while setCurrent only redraws.
 */
class CircleIndicator(context: Context) : View(context) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var radius = 3 * context.resources.displayMetrics.density
        set(value) {
            field = value
            requestLayout()
        }
    var count = 0
        private set
    var current = 0
        private set

    fun setCount(count: Int) {
        this.count = count
        current = 0
        visibility = if (count > 1) VISIBLE else GONE
        requestLayout()
    }

    fun setCurrent(position: Int) {
        current = position
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val d = (radius * 2).toInt()
        // Width is 4 radii per dot and height is 4 radii; with a 3 px radius and 4 dots, d is 6,
        // giving 48 by 12 px.
        setMeasuredDimension(d * (count * 2), d * 2)
    }

    override fun onDraw(canvas: Canvas) {
        for (i in 0 until count) {
            paint.color = if (i == current) Color.WHITE else Color.GRAY
            canvas.drawCircle(radius * 2 + i * radius * 4, radius * 2, radius, paint)
        }
    }
}
