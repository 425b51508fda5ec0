/*
 * Listener that reacts only to a RecyclerView child detaching. It looks up that child's view
 * holder and, if the holder implements IItemViewVisibleListener, tells it the item is no longer
 * visible.
 */
package com.calverex.smart.mix.cy

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.space.api.listener.IItemViewVisibleListener

private class ChildAttachListener(private val recyclerView: RecyclerView) : RecyclerView.OnChildAttachStateChangeListener {

    override fun onChildViewAttachedToWindow(view: View) {
        // ignore
    }

    override fun onChildViewDetachedFromWindow(view: View) {
        // A detached view with no adapter position finds no holder, so nothing is reported.
        recyclerView.getChildAdapterPosition(view).let {
            recyclerView.findViewHolderForAdapterPosition(it)
        }?.let {
            (it as? IItemViewVisibleListener)?.onItemViewVisible(false)
        }
    }
}
