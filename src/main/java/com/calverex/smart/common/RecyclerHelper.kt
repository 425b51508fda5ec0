/*
 * Makes a list lay itself out again now, also when a layout pass is already pending.
 */
package com.calverex.smart.common

import androidx.recyclerview.widget.RecyclerView

object RecyclerHelper {
    @JvmStatic
    fun forceRequestLayout(recyclerView: RecyclerView) {
        recyclerView.layoutManager?.requestLayout()
        recyclerView.requestLayout()
        recyclerView.invalidateItemDecorations()
    }
}
