/*
 * Draws a line of one colour and height under each row of a vertical list but the last. The
 * Builder takes the colour and the height (a dimension resource).
 */
package com.calverex.smart.uispecs.component.recyclerView.decorator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Reserves a gap of height pixels under each row that comes before the adapter's last, then onDraw
 * paints a rectangle of the paint's colour into that gap, spanning the list's width inside its
 * side padding; Builder gathers the colour and height and passes them to the private constructor.
 */
class HorizontalDividerItemDecoration private constructor(color: Int, private val height: Int) :
    RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // With 5 items last is 4, so rows 0 to 3 get the gap; with no adapter last is -1 and no
        // row does.
        val last = (parent.adapter?.itemCount ?: 0) - 1
        outRect.set(0, 0, 0, if (parent.getChildAdapterPosition(view) < last) height else 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val last = (parent.adapter?.itemCount ?: 0) - 1
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) >= last) continue
            // The strip starts at the child's bottom edge, where getItemOffsets left room.
            val top = child.bottom.toFloat()
            c.drawRect(parent.paddingLeft.toFloat(), top, (parent.width - parent.paddingRight).toFloat(), top + height, paint)
        }
    }

    class Builder(private val context: Context) {
        private var color = 0
        private var height = 1

        fun color(color: Int) = apply { this.color = color }

        fun sizeResId(dimenRes: Int) = apply { height = context.resources.getDimensionPixelSize(dimenRes) }

        fun build() = HorizontalDividerItemDecoration(color, height)
    }
}
