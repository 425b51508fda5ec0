/*
 * Stand-in for a picker column's wheel (the mini-app UI framework's, which no registry serves):
 * its options stacked one row (itemHeightPx) each, scrolled so the selected one sits at the top
 * of the content. A drag scrolls it; on release it settles on the nearest option and reports it.
 */
package com.zenlafen.xelement.pickerview

import android.content.Context
import android.view.MotionEvent
import android.widget.LinearLayout
import kotlin.math.roundToInt

class PickerViewColumnView(context: Context) : LinearLayout(context) {
    interface Listener {
        fun onScrollStart()
        fun onSettled(index: Int)
        fun onScrollEnd()
    }

    var listener: Listener? = null
    var itemHeightPx: Int = 1
        set(value) {
            field = value.coerceAtLeast(1)
            select(selectedIndex)
        }
    var selectedIndex: Int = 0
        private set
    private var lastY = 0f

    init {
        orientation = VERTICAL
    }

    fun select(index: Int) {
        selectedIndex = index.coerceIn(0, (childCount - 1).coerceAtLeast(0))
        scrollTo(0, selectedIndex * itemHeightPx)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastY = event.y
                listener?.onScrollStart()
            }
            MotionEvent.ACTION_MOVE -> {
                scrollBy(0, (lastY - event.y).toInt())
                lastY = event.y
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                select((scrollY.toFloat() / itemHeightPx).roundToInt())
                listener?.onSettled(selectedIndex)
                listener?.onScrollEnd()
            }
        }
        return true
    }
}
