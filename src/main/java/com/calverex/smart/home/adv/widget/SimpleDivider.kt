/*
 * A RecyclerView decoration that paints a solid colour bar under each child, using a colour,
 * height and side inset read from resources once at construction. It paints in onDraw, beneath
 * item content, and reserves no item offsets, so the layout itself must leave room for the bar to
 * show.
 */
package com.calverex.smart.home.adv.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import unnamed.BannerDimens
import unnamed.ColorRes2
import unnamed.DividerRes
import unnamed.ViewChildren

class SimpleDivider(context: Context) : RecyclerView.ItemDecoration() {

    private val drawable = ColorDrawable(ContextCompat.getColor(context, ColorRes2.dividerColor))

    private val dividerHeight = context.resources.getDimensionPixelSize(DividerRes.height)

    private val padding = context.resources.getDimensionPixelSize(BannerDimens.padding)

    // Draws a line under every child, inset by the padding on both sides
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        ViewChildren.children(parent)
            .forEach {
                val left = padding
                // With a child bottom of 200, a height of 1, a width of 1080 and padding of 32,
                // the bar covers 32..1048 horizontally and 200..201 vertically.
                val top = it.bottom
                val right = parent.width - padding
                val bottom = it.bottom + dividerHeight
                drawable.bounds = Rect(left, top, right, bottom)
                drawable.draw(c)
            }
    }
}
