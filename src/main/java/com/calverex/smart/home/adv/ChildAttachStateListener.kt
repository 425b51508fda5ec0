/*
 * Reports an item as no longer visible when its view leaves the window; attaching is ignored.
 */
package com.calverex.smart.home.adv

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.space.api.listener.IItemViewVisibleListener

class ChildAttachStateListener(private val recyclerView: RecyclerView) : RecyclerView.OnChildAttachStateChangeListener {
    override fun onChildViewAttachedToWindow(view: View) {

    }

    /**
     * Only holders implementing IItemViewVisibleListener are told; a holder that is not found
     * gives null and is skipped.
     */
    override fun onChildViewDetachedFromWindow(view: View) {
        (recyclerView.getChildViewHolder(view) as? IItemViewVisibleListener)?.onItemViewVisible(false)
    }
}
