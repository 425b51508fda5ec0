/*
 * Lays out one TextView tag per item, left to right, wrapping onto new rows. setTags makes the
 * tags and lets a BindProperty style each one; a tap selects or clears the tag when the layout is
 * checkable (and lets the BindProperty restyle it), then tells the OnTagItemChecked listener.
 * clearData removes every tag.
 */
package com.calverex.smart.home.adv.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView

class TextTagLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

    /**
     * Read at tap time, so changing it also changes how tags that already exist behave.
     */
    var isCheckable = true
    private var listener: OnTagItemChecked? = null
    /**
     * An 8dp gap, in pixels, between tags in a row and between rows.
     */
    private val gap = (8 * resources.displayMetrics.density).toInt()

    fun clearData() {
        // Only the tags are removed; the listener and isCheckable stay as they were.
        removeAllViews()
    }

    fun setTags(tags: List<*>?, property: BindProperty) {
        // A null list changes nothing; otherwise the tags are appended after any that exist, so
        // call clearData first to replace them.
        tags ?: return
        // Positions run on from the existing tags; with 3 tags present, the first new item reports
        // position 3.
        val start = childCount
        tags.forEachIndexed { i, item ->
            val view = TextView(context)
            property.onCreateBindProperty(view, item)
            view.setOnClickListener {
                if (isCheckable) {
                    view.isSelected = !view.isSelected
                    property.onUpdateBindProperty(view, item, view.isSelected)
                }
                // The listener is told even when the layout is not checkable, in which case
                // isSelected is unchanged.
                listener?.onItemClick(view, start + i, item, view.isSelected)
            }
            addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }
    }

    fun setOnItemChecked(listener: OnTagItemChecked) {
        this.listener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxWidth = MeasureSpec.getSize(widthMeasureSpec).let {
            // An UNSPECIFIED width sets no wrap limit, so every tag stays on one row.
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE else it
        } - paddingLeft - paddingRight
        var x = 0
        var rowHeight = 0
        var height = 0
        var widest = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            // The x > 0 test places a tag wider than the row alone on its own row, instead of
            // wrapping before it onto an empty row.
            if (x > 0 && x + child.measuredWidth > maxWidth) {
                height += rowHeight + gap
                x = 0
                rowHeight = 0
            }
            x += child.measuredWidth + gap
            // x carries a trailing gap, which widest removes; for example, tags 100 and 50 wide
            // with a 16px gap give x = 116, then 182, and widest = 166.
            widest = maxOf(widest, x - gap)
            rowHeight = maxOf(rowHeight, child.measuredHeight)
        }
        // The last row's height is added without a gap after it.
        height += rowHeight
        setMeasuredDimension(
            resolveSize(widest + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(height + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Layout repeats the wrapping used in onMeasure, with the final width, so the rows match
        // the measured height when that width equals the measured width.
        val maxWidth = r - l - paddingLeft - paddingRight
        var x = 0
        var y = 0
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (x > 0 && x + child.measuredWidth > maxWidth) {
                y += rowHeight + gap
                x = 0
                rowHeight = 0
            }
            child.layout(
                paddingLeft + x, paddingTop + y,
                paddingLeft + x + child.measuredWidth, paddingTop + y + child.measuredHeight
            )
            x += child.measuredWidth + gap
            rowHeight = maxOf(rowHeight, child.measuredHeight)
        }
    }
}
